package com.quatelix.maincourse.scenecourse

import com.drake.net.Post
import com.drake.net.utils.scopeNet
import com.quatelix.basiclib.api.entity.BaseApiRespBean

/** Reports the time a study room was shown for its lesson (nothing before a lesson is bound). */
class StudyTimeReporter {
    private var mLessonId = ""

    fun bindLessonId(lessonId: String): StudyTimeReporter {
        mLessonId = lessonId
        return this
    }

    fun report(durationMs: Long) {
        val lessonId = mLessonId
        if (lessonId.isBlank() || durationMs <= 0L) return
        scopeNet {
            Post<BaseApiRespBean<Any>>("/api/study-home/v1/learn/reportTime") {
                json("lessonId" to lessonId, "duration" to durationMs)
            }.await()
        }
    }
}
