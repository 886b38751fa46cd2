// Stand-in for kingbogo SuperPlayer's com.kingbogo.superplayer.view.SuperPlayerView (not served).
// A plain video view holding the player state (current model, state); it decodes and renders nothing.
// Each change of state is told to the model's listener; while playing, the position advances with the
// clock (times the play speed) and is told to the listener of a model that asks for progress. The media's
// length is asked of the host (MediaMetadataRetriever on the model's address; 0 when it can't tell).
package com.kingbogo.superplayer.view;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.kingbogo.superplayer.model.SuperPlayerModel;
import com.kingbogo.superplayer.model.SuperPlayerState;

import unnamed.StudyBreakHintListener;

public class SuperPlayerView extends FrameLayout {
    private SuperPlayerModel currentPlayerModel;
    private SuperPlayerState playState = SuperPlayerState.IDLE;
    private final Handler ticker = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private long position;
    private long duration;
    private long lastTickAt;
    private float playSpeed = 1f;
    private boolean isLoop;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperPlayerModel getCurrentPlayerModel() {
        return currentPlayerModel;
    }

    public SuperPlayerState getPlayState() {
        return playState;
    }

    public boolean isPlaying() {
        return playState == SuperPlayerState.PLAYING || playState == SuperPlayerState.BUFFERED;
    }

    public void play(SuperPlayerModel model) {
        currentPlayerModel = model;
        if (model == null || model.getUrl() == null || model.getUrl().isEmpty()) {
            changeState(SuperPlayerState.ERROR);
            return;
        }
        position = 0;
        duration = lengthOf(model.getUrl());
        changeState(SuperPlayerState.PREPARING);
        changeState(SuperPlayerState.PLAYING);
    }

    public void pause() {
        if (isPlaying()) changeState(SuperPlayerState.PAUSED);
    }

    public void resume() {
        if (playState == SuperPlayerState.PAUSED) changeState(SuperPlayerState.PLAYING);
    }

    public long getCurrentPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    /** the length in ms of the media at [url], as the host's metadata reader tells it; 0: unknown */
    private static long lengthOf(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url);
            String length = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return length == null ? 0 : Long.parseLong(length);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void seekTo(long positionMs) {
        position = Math.max(0, positionMs);
        lastTickAt = SystemClock.uptimeMillis();
        reportProgress();
    }

    public void setPlaySpeed(float speed) {
        playSpeed = speed;
    }

    /** a looping player starts again from the beginning at the end */
    public void setLoop(boolean loop) {
        isLoop = loop;
    }

    public float getPlaySpeed() {
        return playSpeed;
    }

    private void tick() {
        if (!isPlaying()) return;
        long now = SystemClock.uptimeMillis();
        position += (long) ((now - lastTickAt) * playSpeed);
        lastTickAt = now;
        if (duration > 0 && position >= duration) {
            position = isLoop ? 0 : duration;
            reportProgress();
            if (isLoop) {
                ticker.postDelayed(tick, 200);
                return;
            }
            changeState(SuperPlayerState.COMPLETED);
            return;
        }
        reportProgress();
        ticker.postDelayed(tick, 200);
    }

    private void reportProgress() {
        SuperPlayerModel model = currentPlayerModel;
        StudyBreakHintListener listener = model == null ? null : model.getPlayerListener();
        if (listener != null && model.isNeedProgressCallback()) listener.onSuperPlayerProgress(model, position, duration);
    }

    public void replay() {
        if (currentPlayerModel != null) play(currentPlayerModel);
    }

    public void stop(boolean clearFrame) {
        if (playState != SuperPlayerState.IDLE) changeState(SuperPlayerState.STOPPED);
    }

    public void release() {
        ticker.removeCallbacks(tick);
        playState = SuperPlayerState.IDLE;
        currentPlayerModel = null;
    }

    private void changeState(SuperPlayerState state) {
        playState = state;
        ticker.removeCallbacks(tick);
        if (isPlaying()) {
            lastTickAt = SystemClock.uptimeMillis();
            ticker.postDelayed(tick, 200);
        }
        SuperPlayerModel model = currentPlayerModel;
        StudyBreakHintListener listener = model == null ? null : model.getPlayerListener();
        if (listener != null) listener.onSuperPlayerStateChanged(model, state);
    }
}
