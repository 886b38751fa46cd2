package com.garnora.aicourses.model;

import com.quatelix.basiclib.api.entity.IApiRespDoExtra;

/** The study report of an AI chat, as the server answers it. */
public class AiCourseStudyReportData implements IApiRespDoExtra {
    @Override
    public void doExtra() {
    }
}
