package com.quatelix.maincourse.viewmodel

import com.drake.net.utils.scopeNet
import com.quatelix.basiclib.model.GainExpInfosData

/**
 * The study reports shared by the course pages: video play progress, time learned, free-trial time used, a lesson's
 * stages and finish, and the words learned since a word list was last shown. A listener hears when a report has gone
 * through.
 */
class LessonStudyRepo {

    /** Told the state a report reached, e.g. "report_learn_time_suc". */
    fun interface StateListener {
        fun onStateFinish(state: String)
    }

    /**
     * There is a single listener, and setting one replaces the last.
     */
    var stateListener: StateListener? = null

    /**
     * These are the words learned since a word list was last shown. Callers both set and read the
     * count.
     */
    private var learnedWordCount = 0

    private var isNeedHintNotify = false

    /** whether the study-notify pop is to be offered (set when a word study ends) */
    fun isNeedHintNotify(): Boolean = isNeedHintNotify

    fun setNeedHintNotify(isNeed: Boolean) {
        isNeedHintNotify = isNeed
    }

    /** Reports the HSK word (or course, by [type]) [id] learned; [callback] gets the experience gained. */
    fun reportHskWordStudyFinish(id: String, type: Int, callback: ((GainExpInfosData?) -> Unit)? = null) {
        // These reports run in scopeNet rather than scopeNetLife, so they are not cancelled with
        // the page that sent them.
        scopeNet { LessonStudyRepoReportHskWordStudyFinishClosure(callback, id, type).invoke(this) }
    }

    fun getLearnedWordCount(): Int = learnedWordCount

    fun setLearnedWordCount(count: Int) {
        learnedWordCount = count
    }

    /** Saves how far ([time], ms) the video [id] of [duration] ms was played. */
    fun reportStudyProgress(id: String, time: Long, duration: Long) {
        scopeNet { LessonStudyRepoReportVideoPlayProgressClosure(id, time, duration).invoke(this) }
    }

    /** Reports [learnTimes] (seconds) studied in the lesson [lessonId]. */
    fun reportLearnedTime(lessonId: String, learnTimes: Long) {
        scopeNet { LessonStudyRepoReportLearnedTimeClosure(null, this@LessonStudyRepo, lessonId, learnTimes).invoke(this) }
    }

    /** Reports [decrTime] (ms) of the free trial used up; the answer gives the time left. */
    fun reportFreeTrialLearnedTime(decrTime: Long) {
        scopeNet { LessonStudyRepoReportFreeTrialLearnedTimeClosure(false, this@LessonStudyRepo, null, decrTime).invoke(this) }
    }

    /** Reports that the [stage] (LessonStudyData's STAGE_STUDY_*) of the lesson [lessonId] was studied. */
    fun reportLessonStudyStage(lessonId: String, stage: String) {
        scopeNet {
            LessonStudyRepoReportLessonStudyStageInvokeSuspendInlinedPostDefaultClosure1x1(
                "/api/study-home/v1/learn/reportStage", null
            ) { it.json("lessonId" to lessonId, "stage" to stage) }.invoke(this)
        }
    }

    /** Reports that the lesson [lessonId] was studied to its end. */
    fun reportStudyFinishState(lessonId: String) {
        scopeNet {
            LessonStudyRepoReportStudyFinishStateInvokeSuspendInlinedPostDefaultClosure1x1(
                "/api/study-home/v1/learn/reportFinishState", null
            ) { it.json("lessonId" to lessonId) }.invoke(this)
        }
    }

    companion object {
        /**
         * There is one repo per process, built on first use. by lazy is synchronized by default,
         * so every thread gets the same instance, and the word count and notify flag are shared by
         * all course pages.
         */
        private val repo by lazy { LessonStudyRepo() }

        @JvmStatic
        fun getInstance(): LessonStudyRepo = repo
    }
}
