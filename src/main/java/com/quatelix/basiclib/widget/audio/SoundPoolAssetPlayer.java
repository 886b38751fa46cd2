package com.quatelix.basiclib.widget.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaMetadataRetriever;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import com.quatelix.basiclib.utils.LogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class SoundPoolAssetPlayer {

    private static final String TAG = "SoundPoolAssetPlayer";

    /**
     * Completion delay used when the asset's duration cannot be read.
     */
    private static final long DEFAULT_COMPLETE_DELAY_MS = 800L;

    private final Context appContext;
    private final SoundPool soundPool;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Keyed by lower-cased asset name, as is each map below except pendingPlays, which is keyed by
     * the sample id returned from load.
     */
    private final Map<String, Integer> soundIds = new HashMap<>();
    private final Map<String, Boolean> loadedStates = new HashMap<>();
    private final Map<String, Long> durationMs = new HashMap<>();
    private final Map<Integer, PendingPlay> pendingPlays = new HashMap<>();

    /**
     * Zero means no current stream, which is also what SoundPool.play returns on failure.
     */
    private int curStreamId = 0;
    private String curUrl = "";
    private Callback callback;

    public interface Callback {
        void onStart(String url);

        void onComplete(String url);

        void onError(String url);
    }

    public static boolean isSupportedUrl(String url) {
        String assetName = getAssetName(url);
        return "suc.mp3".equals(assetName)
                || "error.mp3".equals(assetName)
                || "unconspicuous_suc.mp3".equals(assetName);
    }

    public SoundPoolAssetPlayer(Context context) {
        // 短音效走 SoundPool，长音乐不要走这里。
        this.appContext = context.getApplicationContext();
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        this.soundPool = new SoundPool.Builder()
                .setMaxStreams(4)
                .setAudioAttributes(attributes)
                .build();

        // Status 0 means success. If stop() cleared pendingPlays before the load finished, nothing
        // is recorded, the asset stays marked unloaded, and the next play loads it again.
        this.soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
            PendingPlay pendingPlay = pendingPlays.remove(sampleId);
            if (pendingPlay == null) return;

            loadedStates.put(pendingPlay.assetName, status == 0);
            if (status == 0) {
                mainHandler.post(() -> {
                    // load 完成后在主线程触发播放和回调。
                    playLoaded(pendingPlay.assetName, pendingPlay.url, pendingPlay.callback);
                });
            } else {
                LogUtils.e(TAG, "--> load asset sound failed, url = " + pendingPlay.url + ", status = " + status);
                mainHandler.post(() -> pendingPlay.callback.onError(pendingPlay.url));
            }
        });
    }

    // ---------------------------------- 对外接口方法 ----------------------------------

    public void play(String url, Callback callback) {
        String assetName = getAssetName(url);
        // A URL outside the asset scheme fails at once on the caller's thread, before stop(), so
        // any current sound keeps playing.
        if (assetName == null) {
            callback.onError(url);
            return;
        }

        stop();

        this.callback = callback;
        this.curUrl = url;

        Integer soundId = soundIds.get(assetName);
        // Both the id and a true flag are needed; if a load was still in flight, stop() has just
        // dropped its pending entry, so the asset is loaded again under a new sample id.
        if (soundId != null && Boolean.TRUE.equals(loadedStates.get(assetName))) {
            // assets 音效同一个文件只 load 一次，后面复用 SoundPool sampleId。
            playLoaded(assetName, url, callback);
            return;
        }

        AssetFileDescriptor afd = null;
        try {
            afd = appContext.getAssets().openFd(assetName);
            // The duration is read from the same descriptor before load; if it fails, the catch
            // below reports onError.
            durationMs.put(assetName, readDurationMs(afd));
            int newSoundId = soundPool.load(afd, 1);
            soundIds.put(assetName, newSoundId);
            loadedStates.put(assetName, false);
            pendingPlays.put(newSoundId, new PendingPlay(assetName, url, callback));
        } catch (Exception e) {
            LogUtils.e(TAG, "--> play() load asset occur, url = " + url, e);
            callback.onError(url);
        } finally {
            // The descriptor is closed on every path, including when openFd or load throws.
            if (afd != null) {
                try {
                    afd.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void stop() {
        // A null token removes every pending post on mainHandler, both posted load results and
        // completion timers, so a stopped sound never reports onComplete.
        mainHandler.removeCallbacksAndMessages(null);
        pendingPlays.clear();
        if (curStreamId != 0) {
            soundPool.stop(curStreamId);
            curStreamId = 0;
        }
        curUrl = "";
        callback = null;
    }

    /**
     * After soundPool.release() the pool cannot be used again, so this must be the last call.
     */
    public void release() {
        stop();
        pendingPlays.clear();
        soundIds.clear();
        loadedStates.clear();
        durationMs.clear();
        soundPool.release();
    }

    // ---------------------------------- 对内实现方法 ----------------------------------

    private void playLoaded(String assetName, String url, Callback callback) {
        Integer soundId = soundIds.get(assetName);
        if (soundId == null) {
            callback.onError(url);
            return;
        }

        // 记录 streamId，stop() 时用它停止当前音效。
        int streamId = soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        curStreamId = streamId;
        if (streamId == 0) {
            LogUtils.e(TAG, "--> playLoaded() play failed, url = " + url);
            callback.onError(url);
            return;
        }

        callback.onStart(url);
        // The delay comes from readDurationMs, for example a 500 ms asset waits 580 ms.
        long delay = durationMs.containsKey(assetName) ? durationMs.get(assetName) : DEFAULT_COMPLETE_DELAY_MS;
        mainHandler.postDelayed(() -> {
            // 只处理当前 url 的结束回调。
            if (!url.equals(curUrl)) return;
            curStreamId = 0;
            curUrl = "";
            // The callback is read from the field rather than the parameter, so a stop() in
            // between, which nulls it, suppresses onComplete.
            Callback currentCallback = SoundPoolAssetPlayer.this.callback;
            SoundPoolAssetPlayer.this.callback = null;
            if (currentCallback != null) currentCallback.onComplete(url);
        }, delay);
    }

    private long readDurationMs(AssetFileDescriptor afd) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // 同样使用 assets fd 的 offset/length，让 retriever 只解析 assets 里的这段音频。
            retriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) return DEFAULT_COMPLETE_DELAY_MS;
            // 80 ms is added and the result is at least 120: "500" gives 580, "30" gives 120; a
            // non-numeric value throws and falls back to 800.
            return Math.max(120, Long.parseLong(duration) + 80);
        } catch (Exception e) {
            LogUtils.info(TAG, "--> readDurationMs() occur: " + e);
            return DEFAULT_COMPLETE_DELAY_MS;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Strips the asset prefix, cuts the name at '?', and lower-cases with Locale.US so the result
     * does not depend on the device language; openFd receives this lower-cased name.
     */
    private static String getAssetName(String url) {
        if (url == null) return null;
        // 只接受 file:///android_asset/xxx.mp3 形式的地址。
        if (!url.startsWith("file:///android_asset/")) return null;

        String assetName = url.substring("file:///android_asset/".length());
        int queryIndex = assetName.indexOf('?');
        if (queryIndex >= 0) {
            assetName = assetName.substring(0, queryIndex);
        }
        return assetName.toLowerCase(Locale.US);
    }

    /**
     * Keeps a play request until SoundPool reports that its sample finished loading.
     */
    public static class PendingPlay {
        final String assetName;
        final String url;
        final Callback callback;

        public PendingPlay(String assetName, String url, Callback callback) {
            this.assetName = assetName;
            this.url = url;
            this.callback = callback;
        }
    }

}
