/*
 * Records microphone audio into an AAC/MPEG-4 temp file in the audio cache folder and plays audio
 * files back, reporting each step through AudioStatusListener. recordAudioBegin creates the temp
 * file, posts mRunnable so that recordAudioEnd runs after MAX_RECORD_TIME, and moves mStatus from
 * ePrepare to eStart. recordAudioEnd cancels that timer, stops the recorder, measures the file
 * with a MediaPlayer and reports either the file name with whole seconds or "too short".
 * cancelAudio stops without reporting and deletes the temp file. Playback keeps at most one
 * MediaPlayer, and mAudioOnPlay records which path it plays.
 */
package com.quatelix.basiclib.widget.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.quatelix.basiclib.widget.audio.file.FileManager;
import com.quatelix.basiclib.widget.audio.listener.AudioStatusListener;

import java.io.File;
import java.io.IOException;

/**
 * 音频操作工具
 */
public class AudioUtility {

    private static final String TAG = "AudioUtility";

    /**
     * mStatus passes through these values: ePrepare just before prepare(), eStart once start()
     * runs, and eStop whenever recordAudioEnd runs.
     */
    public enum RecordAudioStatus {
        ePrepare,
        eStart,
        eStop
    }

    /**
     * 61 * 1000 = 61000 ms, the delay for mRunnable, so a recording ends on its own after 61
     * seconds.
     */
    private static final int MAX_RECORD_TIME = 61 * 1000;//最长录音时长

    /**
     * 10 * 1024 = 10240, passed to setAudioEncodingBitRate as bits per second.
     */
    private static final int BIT_RATE = 10 * 1024;
    private static final String TEMP_FILE_PREFIX = "xueChineseTemp_";
    /**
     * Despite the constant's name, the suffix is ".m4a", which matches the MPEG_4 output format
     * set in recordAudioBegin.
     */
    private static final String TEMP_FILE_SUFFIX_AMR = ".m4a";

    private Handler mHandler;
    private Context mContext;

    private AudioStatusListener mStatusListener;
    private MediaRecorder mMediaRecorder;
    private MediaPlayer mMediaPlayer;
    private File mRecAudioFileM4a;

    private RecordAudioStatus mStatus = RecordAudioStatus.eStop;
    /**
     * Becomes false only after onRecordStart has been delivered; recordAudioEnd and cancelAudio
     * stop the recorder only while it is false.
     */
    private boolean isStopRecord = true;
    /**
     * Path handed to the running MediaPlayer, or null when nothing plays; playAudio compares
     * against it to toggle.
     */
    private String mAudioOnPlay = null;

    public AudioUtility(Context context, AudioStatusListener listener) {
        mContext = context;
        mStatusListener = listener;
        // A Handler built with no arguments binds to the constructing thread's Looper, so
        // mRunnable later runs on that thread.
        mHandler = new Handler();
    }

    //delete audio file
    public static void deleteAudio(Context context, String audio) {
        // audio is a bare file name inside the audio cache folder, such as the name given to
        // onRecordStop; a null or empty name does nothing.
        if (audio != null && !audio.equals("")) {
            String folderPath = FileManager.getAudioCachePath(context);
            File audioFile = new File(folderPath + File.separator + audio);
            if (audioFile.exists()) {
                audioFile.delete();
            }
        }
    }

    //达到最长录音时长后自动结束录音
    Runnable mRunnable = () -> recordAudioEnd();

    //取消录音操作
    public void cancelAudio() {
        // stop() can throw a RuntimeException when called too soon after start(), so both catches
        // let release() still run.
        if (!isStopRecord && mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
            Log.e(TAG, "结束录音...");
            isStopRecord = true;

        }
        // 删除生成的临时文件
        if (mRecAudioFileM4a != null && mRecAudioFileM4a.exists()) {
            mRecAudioFileM4a.delete();
        }
    }

    public String getAudioOnPlay() {
        return mAudioOnPlay;
    }

    //播放录音
    public void playAudio(final String audioPath) {
        // Any current player is stopped and released first, with onPlayCompletion reported. For
        // the same path this is a toggle: calling playAudio("a") twice starts "a", then stops it
        // without replaying.
        if (mMediaPlayer != null) {
            if (mAudioOnPlay != null && mAudioOnPlay.equals(audioPath)) {
                if (mStatusListener != null) {
                    mStatusListener.onPlayCompletion();
                }
                mAudioOnPlay = null;
                try {
                    mMediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mMediaPlayer.release();
                mMediaPlayer = null;
                return;
            } else {
                if (mStatusListener != null) {
                    mStatusListener.onPlayCompletion();
                }
                mAudioOnPlay = null;
                try {
                    mMediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }

        mMediaPlayer = new MediaPlayer();
        boolean prepared = false;
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(audioPath);
            mMediaPlayer.prepare();
            prepared = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On any setup failure the player is released and no listener callback is made, so
        // mAudioOnPlay stays null.
        if (!prepared) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            return;
        }
        mMediaPlayer.start();
        if (mStatusListener != null) {
            mStatusListener.onPlayStart();
        }
        mAudioOnPlay = audioPath;
        // This clears mAudioOnPlay but not mMediaPlayer, so a later playAudio with the same path
        // takes the else branch and plays it again instead of toggling off.
        mMediaPlayer.setOnCompletionListener(mp -> {
            if (mStatusListener != null) {
                mStatusListener.onPlayCompletion();
            }
            mAudioOnPlay = null;
            mp.stop();
            mp.release();
        });
    }

    //开始录音操作
    public void recordAudioBegin() {
        Log.e(TAG, "开始录音");
        // A second begin while a recording is still marked active and not stopped reports
        // onRecordError and leaves the running recording alone.
        if (!isStopRecord) {
            if (mStatus != RecordAudioStatus.eStop) {
                if (mStatusListener != null) {
                    mStatusListener.onRecordError();
                }
                return;
            }
        }
        try {
            String folderPath = FileManager.getAudioCachePath(mContext);
            File folderFile = new File(folderPath);
            if (!folderFile.exists()) {
                folderFile.mkdirs();
            }
            // The timer is posted before the file and recorder are created, which is why both
            // catch blocks remove it again.
            mHandler.postDelayed(mRunnable, MAX_RECORD_TIME);
            mRecAudioFileM4a = File.createTempFile(TEMP_FILE_PREFIX, TEMP_FILE_SUFFIX_AMR, folderFile);
            Log.e(TAG, "创建临时文件amr :" + mRecAudioFileM4a.getAbsolutePath());

            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setAudioEncodingBitRate(BIT_RATE);
            mMediaRecorder.setOutputFile(mRecAudioFileM4a.getAbsolutePath());
            mStatus = RecordAudioStatus.ePrepare;
            mMediaRecorder.prepare();

            if (mStatusListener != null) {
                mStatusListener.onRecordPrepare();
            }
            // onRecordPrepare may lead to recordAudioEnd, which sets eStop; start() is then
            // skipped and onRecordTooShort is reported instead of onRecordStart.
            if (mStatus == RecordAudioStatus.ePrepare) {
                mStatus = RecordAudioStatus.eStart;
                mMediaRecorder.start();
                Log.e(TAG, "开始录音...");
            }
            // 如果长按后立刻松开，此时状态就是eStop
            if (mStatusListener != null) {
                if (mStatus == RecordAudioStatus.eStart) {
                    mStatusListener.onRecordStart();
                    isStopRecord = false;
                } else {
                    mStatusListener.onRecordTooShort();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.removeCallbacks(mRunnable);
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            if (mStatusListener != null) {
                mStatusListener.onRecordError();
            }
        } catch (Exception e) {
            Log.e(TAG, "录音失败，可能是权限原因");
            mHandler.removeCallbacks(mRunnable);
            if (mMediaRecorder != null) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
            if (mStatusListener != null) {
                mStatusListener.onRecordError();
            }
        }
    }

    //完成录音操作
    public void recordAudioEnd() {
        // Removing the timer first means a manual end is not followed by a second, timed end.
        mHandler.removeCallbacks(mRunnable);
        mStatus = RecordAudioStatus.eStop;
        if (!isStopRecord && mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
            Log.e(TAG, "结束录音...");
            isStopRecord = true;
            if (mStatusListener != null) {
                // From here on the listener is non-null, so each branch below reports exactly one
                // result.
                if (mRecAudioFileM4a == null) {
                    mStatusListener.onRecordError();
                    return;
                }
                MediaPlayer mp = new MediaPlayer();
                try {
                    mp.setDataSource(mContext, Uri.fromFile(mRecAudioFileM4a));
                    mp.prepare();
                    // getDuration gives milliseconds and integer division floors them: 999 ms
                    // gives 0, which counts as too short and deletes the file; 61000 ms gives 61.
                    int duration = mp.getDuration() / 1000;
                    if (duration < 1) {
                        if (mRecAudioFileM4a.exists()) {
                            mRecAudioFileM4a.delete();
                        }
                        mStatusListener.onRecordTooShort();
                    } else {
                        mStatusListener.onRecordStop(mRecAudioFileM4a.getName(), duration);
                    }
                    mp.release();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    mStatusListener.onRecordError();
                    if (mRecAudioFileM4a.exists()) {
                        mRecAudioFileM4a.delete();
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                    mStatusListener.onRecordError();
                    if (mRecAudioFileM4a.exists()) {
                        mRecAudioFileM4a.delete();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    mStatusListener.onRecordError();
                    if (mRecAudioFileM4a.exists()) {
                        mRecAudioFileM4a.delete();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    mStatusListener.onRecordError();
                    if (mRecAudioFileM4a.exists()) {
                        mRecAudioFileM4a.delete();
                    }
                }
            }
        }
    }

    //停止播放录音操作
    public void stopPlayAudio() {
        // onPlayCompletion is reported even when nothing is playing; finally makes release() run
        // even if stop() throws.
        if (mStatusListener != null) {
            mStatusListener.onPlayCompletion();
        }
        mAudioOnPlay = null;
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mMediaPlayer.release();
            }
        }
        mMediaPlayer = null;
    }
}
