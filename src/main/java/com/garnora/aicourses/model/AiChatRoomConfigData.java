package com.garnora.aicourses.model;

import com.google.gson.annotations.SerializedName;
import com.quatelix.basiclib.api.entity.IApiRespDoExtra;

/** The set-up of a new AI chat, as the server answers it: its session and the tutor's opening message. */
public class AiChatRoomConfigData implements IApiRespDoExtra {
    @SerializedName("sessionId")
    private String sessionId = "";
    /**
     * This is null when the reply has no "aiMessage"; the chat then opens with no tutor message.
     */
    @SerializedName("aiMessage")
    private AiChatMsgData firstMsg;

    public String getSessionId() {
        return sessionId;
    }

    public AiChatMsgData getFirstMsg() {
        return firstMsg;
    }

    @Override
    public void doExtra() {
    }
}
