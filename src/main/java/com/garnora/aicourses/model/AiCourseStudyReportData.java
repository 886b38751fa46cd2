package com.garnora.aicourses.model;

import com.google.gson.annotations.SerializedName;
import com.quatelix.basiclib.api.entity.IApiRespDoExtra;

/** The study report of an AI chat, as the server answers it: the messages sent, the score and a comment. */
public class AiCourseStudyReportData implements IApiRespDoExtra {
    /**
     * A missing count or score reads as 0, and the chat page shows the score as it is.
     */
    @SerializedName("msgCount")
    private int msgCount;
    @SerializedName("score")
    private int score;
    /**
     * This stays "" if the reply has no comment, so the report text can be set without a null
     * check.
     */
    @SerializedName("comment")
    private String comment = "";

    public int getMsgCount() {
        return msgCount;
    }

    public int getScore() {
        return score;
    }

    public String getComment() {
        return comment;
    }

    @Override
    public void doExtra() {
    }
}
