package com.garnora.aicourses.model;

import com.google.gson.annotations.SerializedName;
import com.quatelix.basiclib.api.entity.IApiRespDoExtra;

/** A message of an AI chat: its text, its voice recording (path and length), and the score of the user's speech. */
public class AiChatMsgData implements IApiRespDoExtra {
    /**
     * Each string starts empty, so a key missing from the server's JSON reads as "" rather than
     * null.
     */
    @SerializedName("messageId")
    private String msgId = "";
    @SerializedName("content")
    private String msgContent = "";
    @SerializedName("audioUrl")
    private String audioUrl = "";
    @SerializedName("audioTime")
    private long audioTime;
    /**
     * Stays null until a score is set; the chat page then shows a blank score under the message.
     */
    private UserMsgEvaluateResultData userMsgEvaluateResult;
    /** in a reply: the id the server gave the user's message it answers */
    @SerializedName("userMessageId")
    private String userMsgId = "";
    /** shown on the chat page: whether the user sent it, and its translation once asked for */
    public transient boolean isFromUser;
    /**
     * Gson skips transient fields, so these two are never read from or written to the server's
     * JSON.
     */
    public transient String translation;

    public String getUserMsgId() {
        return userMsgId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        // The chat page sets a user message's id from the reply's userMsgId, so later calls with
        // this message carry the server's id.
        this.msgId = msgId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public long getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(long audioTime) {
        // In milliseconds when the chat page derives it from the size of the recording.
        this.audioTime = audioTime;
    }

    public UserMsgEvaluateResultData getUserMsgEvaluateResult() {
        return userMsgEvaluateResult;
    }

    public void setUserMsgEvaluateResult(UserMsgEvaluateResultData userMsgEvaluateResult) {
        this.userMsgEvaluateResult = userMsgEvaluateResult;
    }

    @Override
    public void doExtra() {
    }
}
