package com.quatelix.maincourse.scenecourse

import com.quatelix.maincourse.viewmodel.LessonStudyRepo

/** Reports the time a study room was shown for its lesson, in whole seconds (nothing before a lesson is bound). */
class StudyTimeReporter {
    private var mLessonId = ""

    fun bindLessonId(lessonId: String): StudyTimeReporter {
        mLessonId = lessonId
        return this
    }

    fun report(durationMs: Long) {
        val lessonId = mLessonId
        // The time is truncated to whole seconds: 1999 ms is 1 s, and anything under 1000 ms
        // reports nothing.
        val learnTimes = durationMs / 1000
        if (lessonId.isBlank() || learnTimes <= 0L) return
        LessonStudyRepo.getInstance().reportLearnedTime(lessonId, learnTimes)
    }
}
