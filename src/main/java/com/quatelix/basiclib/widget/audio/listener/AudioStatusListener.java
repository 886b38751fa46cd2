package com.quatelix.basiclib.widget.audio.listener;

/**
 * @Description: 录音的声明周期，开始录音、录音准备、录音完成、录音失败、录音时长过短、播送开始、播放完成
 */
public interface AudioStatusListener {

    /**
     * 开始录音
     */
    void onRecordStart();

    /**
     * 录音准备
     */
    void onRecordPrepare();

    /**
     * 录音完成
     *
     * @param audioFile 音频路径
     * @param duration 音频时长
     */
    void onRecordStop(String audioFile, int duration);

    /**
     * 录音失败
     */
    void onRecordError();

    /**
     * 录音时长过短
     */
    void onRecordTooShort();

    /**
     * 播送开始
     */
    void onPlayStart();

    /**
     * 播放完成
     */
    void onPlayCompletion();
}
