package com.garnora.aicourses.model;

import com.quatelix.basiclib.api.entity.IApiRespDoExtra;

/** The set-up of a new AI chat, as the server answers it. */
public class AiChatRoomConfigData implements IApiRespDoExtra {
    @Override
    public void doExtra() {
    }
}
