// Stand-in for kingbogo SuperPlayer's com.kingbogo.superplayer.view.SuperPlayerView (not served).
// A plain video view holding the player state (current model, state); it decodes and renders nothing.
// Each change of state is told to the model's listener.
package com.kingbogo.superplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.kingbogo.superplayer.model.SuperPlayerModel;
import com.kingbogo.superplayer.model.SuperPlayerState;

import unnamed.StudyBreakHintListener;

public class SuperPlayerView extends FrameLayout {
    private SuperPlayerModel currentPlayerModel;
    private SuperPlayerState playState = SuperPlayerState.IDLE;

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
        changeState(SuperPlayerState.PREPARING);
        changeState(SuperPlayerState.PLAYING);
    }

    public void pause() {
        if (isPlaying()) changeState(SuperPlayerState.PAUSED);
    }

    public void resume() {
        if (playState == SuperPlayerState.PAUSED) changeState(SuperPlayerState.PLAYING);
    }

    public void replay() {
        if (currentPlayerModel != null) play(currentPlayerModel);
    }

    public void stop(boolean clearFrame) {
        if (playState != SuperPlayerState.IDLE) changeState(SuperPlayerState.STOPPED);
    }

    public void release() {
        playState = SuperPlayerState.IDLE;
        currentPlayerModel = null;
    }

    private void changeState(SuperPlayerState state) {
        playState = state;
        SuperPlayerModel model = currentPlayerModel;
        StudyBreakHintListener listener = model == null ? null : model.getPlayerListener();
        if (listener != null) listener.onSuperPlayerStateChanged(model, state);
    }
}
