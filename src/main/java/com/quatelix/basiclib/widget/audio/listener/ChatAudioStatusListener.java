/*
 * Drives a play animation on an ImageView from playback callbacks: onPlayStart puts the drawable
 * on the view and starts it, and onPlayCompletion stops it. The recording callbacks do nothing.
 * init switches to a new view and drawable, first stopping the previous animation and any audio
 * that is playing.
 */
package com.quatelix.basiclib.widget.audio.listener;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.quatelix.basiclib.widget.audio.AudioUtility;

/**
 * @Description: 自定义监听音播放音频的开始、完成动画
 */
public class ChatAudioStatusListener implements AudioStatusListener {

    ImageView mPlayView;
    AnimationDrawable animationDrawable;
    AudioUtility mAudioUtility;

    public ChatAudioStatusListener(Context context) {
    }

    public ImageView getPlayView() {
        return mPlayView;
    }

    public void setPlayView(ImageView mPlayView) {
        this.mPlayView = mPlayView;
    }

    public void init(ImageView view, AnimationDrawable animationDrawable) {
        // This stops the old animation while the fields still point at the previous view, before
        // they are replaced.
        onPlayCompletion();
        // mAudioUtility is dereferenced here when view and drawable are non-null, so
        // setAudioUtility must be called first.
        if (view != null && animationDrawable != null &&
                mAudioUtility.getAudioOnPlay() != null) {
            mAudioUtility.stopPlayAudio();
        }
        this.mPlayView = view;
        this.animationDrawable = animationDrawable;
    }

    public void setAudioUtility(AudioUtility audioUtility) {
        this.mAudioUtility = audioUtility;
    }

    @Override
    public void onRecordStart() {

    }

    @Override
    public void onRecordPrepare() {

    }

    @Override
    public void onRecordStop(String audioFile, int duration) {
    }

    @Override
    public void onRecordError() {
    }

    @Override
    public void onRecordTooShort() {
    }

    @Override
    public void onPlayStart() {
        if (mPlayView != null && animationDrawable != null) {
            mPlayView.setImageDrawable(animationDrawable);
            animationDrawable.start();
        }
    }

    @Override
    public void onPlayCompletion() {
        if (mPlayView != null && animationDrawable != null) {
            // The drawable stays set on the view, only halted.
            animationDrawable.stop();
        }
    }
}
