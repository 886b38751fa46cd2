// Stand-in for kingbogo SuperPlayer's com.kingbogo.superplayer.model.SuperPlayerModel (not served).
// Holds what is to be played (url) with its options and the listener told of its progress and state.
package com.kingbogo.superplayer.model;

import unnamed.StudyBreakHintListener;

public class SuperPlayerModel {
    private String url;
    private boolean needProgressCallback;
    private int renderMode;
    private boolean isLoop;
    private StudyBreakHintListener playerListener;

    public SuperPlayerModel() {
    }

    public SuperPlayerModel(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isNeedProgressCallback() {
        return needProgressCallback;
    }

    public void setNeedProgressCallback(boolean needProgressCallback) {
        this.needProgressCallback = needProgressCallback;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public boolean isLoop() {
        return isLoop;
    }

    public void setLoop(boolean loop) {
        isLoop = loop;
    }

    public StudyBreakHintListener getPlayerListener() {
        return playerListener;
    }

    public void setPlayerListener(StudyBreakHintListener playerListener) {
        this.playerListener = playerListener;
    }

    @Override
    public String toString() {
        return "SuperPlayerModel{url=" + url + "}";
    }
}
