// Stand-in for the SingSound (先声) SDK's com.xs.BaseSingEngine (vendor AAR, not served; the real engine scores
// with SingSound's servers or libssound.so). It records the microphone (16 kHz mono PCM, saved as WAV when a
// path is given) and scores the reading from the recording itself: the share of the expected speaking time
// (0.3 s for each Chinese character or other word, such as a pinyin syllable, of the reference text; a bracketed
// pinyin, "存(cun)", belongs to the character before it) that holds voice. With VAD on, 2 s of silence after
// speech ends the recording. Everything reaches the subclass's ssoundCallBack as the SDK's JSON, as the real
// engine does.
package com.xs;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.constraint.CoreProvideTypeEnum;
import com.xs.utils.LocalLog;
import com.xs.utils.UnzipCheckInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.BitSet;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseSingEngine {

    /** told the final result, then the end of the session (code 0 on success) */
    public interface ResultListener {
        void onResult(JSONObject result);

        void onEnd(int code, String msg, String sessionId);
    }

    private static final int SAMPLE_RATE = 16000;
    private static final int FRAMES_PER_SECOND = 50;
    private static final int FRAME = SAMPLE_RATE / FRAMES_PER_SECOND;
    private static final double VOICE_RMS = 500;
    private static final int MAX_FRAMES = 60 * FRAMES_PER_SECOND;
    private static final int VAD_SILENT_FRAMES = 2 * FRAMES_PER_SECOND;
    private static final double SECONDS_PER_CHAR = 0.3;
    private static final int ERROR_RECORD = 70200;
    private static final Pattern SPEAKING_UNIT = Pattern.compile("\\p{IsHan}|[\\p{L}\\p{N}&&[^\\p{IsHan}]]+(?![^(]*\\))");

    protected final Context mContext;
    protected String mResultTag = CoreProvideTypeEnum.CLOUD.getValue();
    protected long mEngineState;
    protected volatile boolean mIsRecording;
    private volatile boolean mIsCancelled;
    private ResultListener mListener;
    private String mSessionId = "";

    protected BaseSingEngine(Context context) {
        mContext = context;
    }

    protected BaseSingEngine(Context context, UnzipCheckInterface unzipCheckInterface) {
        this(context);
    }

    public abstract void ssoundCallBack(String sessionId, String resultString);

    public void setListener(ResultListener listener) {
        mListener = listener;
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    /** starts recording for {refText, audioPath (may be empty), vadEnable}; returns the session id */
    public String start(JSONObject request) {
        final String sessionId = UUID.randomUUID().toString();
        final String refText = request.optString("refText");
        final String audioPath = request.optString("audioPath");
        final boolean vadEnable = request.optBoolean("vadEnable");
        mSessionId = sessionId;
        mIsCancelled = false;
        mIsRecording = true;
        new Thread(() -> record(sessionId, refText, audioPath, vadEnable), "SingEngine-record").start();
        return sessionId;
    }

    /** ends the recording; the result follows */
    public void stop() {
        mIsRecording = false;
    }

    /** ends the recording with no result */
    public void cancel() {
        mIsCancelled = true;
        mIsRecording = false;
    }

    private void record(String sessionId, String refText, String audioPath, boolean vadEnable) {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        int frames = 0;
        int voicedFrames = 0;
        BitSet voicedAt = new BitSet();
        int silentAfterVoice = 0;
        AudioRecord recorder = null;
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, FRAME * 2 * 4);
            recorder.startRecording();
            short[] frame = new short[FRAME];
            ByteBuffer bytes = ByteBuffer.allocate(FRAME * 2).order(ByteOrder.LITTLE_ENDIAN);
            while (mIsRecording && frames < MAX_FRAMES) {
                int read = recorder.read(frame, 0, FRAME);
                if (read <= 0) {
                    throw new IllegalStateException("microphone read " + read);
                }
                double sum = 0;
                bytes.clear();
                for (int i = 0; i < read; i++) {
                    sum += (double) frame[i] * frame[i];
                    bytes.putShort(frame[i]);
                }
                pcm.write(bytes.array(), 0, read * 2);
                double rms = Math.sqrt(sum / read);
                frames++;
                if (rms >= VOICE_RMS) {
                    voicedAt.set(frames - 1);
                    voicedFrames++;
                    silentAfterVoice = 0;
                } else if (voicedFrames > 0) {
                    silentAfterVoice++;
                }
                if (frames % 5 == 0) {
                    int vadStatus = vadEnable && silentAfterVoice >= VAD_SILENT_FRAMES ? 2 : 1;
                    ssoundCallBack(sessionId, new JSONObject().put("vad_status", vadStatus)
                            .put("sound_intensity", (int) (20 * Math.log10(rms + 1))).toString());
                }
            }
        } catch (RuntimeException | JSONException e) {
            mIsRecording = false;
            if (!mIsCancelled) {
                ssoundCallBack(sessionId, "{\"errId\":" + ERROR_RECORD + ",\"error\":\"record failed: " + e.getMessage() + "\"}");
            }
            return;
        } finally {
            if (recorder != null) {
                if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    recorder.stop();
                }
                recorder.release();
            }
        }
        mIsRecording = false;
        if (mIsCancelled) {
            return;
        }
        if (!audioPath.isEmpty()) {
            writeWav(audioPath, pcm.toByteArray());
        }
        double expected = Math.max(1, speakingUnits(refText)) * SECONDS_PER_CHAR;
        double voiced = (double) voicedFrames / FRAMES_PER_SECOND;
        long overall = Math.round(100 * Math.min(voiced, expected) / expected);
        try {
            JSONObject result = new JSONObject().put("overall", overall).put("duration", (double) frames / FRAMES_PER_SECOND)
                    .put("details", unitScores(refText, voicedAt));
            ssoundCallBack(sessionId, new JSONObject().put("eof", 1).put("audioUrl", audioPath).put("result", result).toString());
        } catch (JSONException e) {
            buildEndResult(70001, e.getMessage(), sessionId);
        }
    }

    /**
     * what is read aloud one beat each: every Chinese character, and every other word (a pinyin syllable "ma1") but a
     * bracketed one, which is the pinyin of the character before it ("存(cun)")
     */
    private static int speakingUnits(String refText) {
        Matcher unit = SPEAKING_UNIT.matcher(refText);
        int units = 0;
        while (unit.find()) {
            units++;
        }
        return units;
    }

    /**
     * each speaking unit scored by itself: the units are read one beat each from the first voiced frame on, and a
     * unit's score is the share of its beat that holds voice ([{char, score}], in the reference text's order)
     */
    private static JSONArray unitScores(String refText, BitSet voicedAt) throws JSONException {
        JSONArray details = new JSONArray();
        int beat = (int) Math.round(SECONDS_PER_CHAR * FRAMES_PER_SECOND);
        int first = voicedAt.nextSetBit(0);
        Matcher unit = SPEAKING_UNIT.matcher(refText);
        for (int i = 0; unit.find(); i++) {
            int heard = first < 0 ? 0 : voicedAt.get(first + i * beat, first + (i + 1) * beat).cardinality();
            details.put(new JSONObject().put("char", unit.group()).put("score", Math.round(100.0 * heard / beat)));
        }
        return details;
    }

    private static void writeWav(String path, byte[] pcm) {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(pcm.length);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(header.array());
            out.write(pcm);
        } catch (IOException e) {
            LocalLog.e("BaseSingEngine", "audio not saved: " + e.getMessage());
        }
    }

    protected void notifyResult(JSONObject result) {
        if (mListener != null) {
            mListener.onResult(result);
        }
    }

    /** this stand-in gives no partial results */
    protected void notifyRealTimeEval(JSONObject result) {
    }

    protected void notifyUpdateVolume(int volume) {
        LocalLog.w("BaseSingEngine", "volume " + volume);
    }

    protected void notifyBackVadTimeOut() {
        LocalLog.w("BaseSingEngine", "silence after speech: recording ended");
    }

    protected void notifyFrontVadTimeOut() {
        LocalLog.w("BaseSingEngine", "no speech yet");
    }

    /** the real engine moves to another server here; this one has none */
    protected void updateWssUrl(String result) {
    }

    protected void buildEndResult(int code, String msg, String sessionId) {
        if (mListener != null) {
            mListener.onEnd(code, msg, sessionId);
        }
    }

    protected void buildEndResult(int code, String msg) {
        buildEndResult(code, msg, mSessionId);
    }

    /** an error result ({errId, error}) ends the session */
    protected void buildEndResult(String sessionId, String errorResult) {
        try {
            JSONObject error = new JSONObject(errorResult);
            buildEndResult(error.optInt("errId"), error.optString("error"), sessionId);
        } catch (JSONException e) {
            buildEndResult(70001, errorResult, sessionId);
        }
    }
}
