package com.quatelix.maincourse.viewmodel

import com.drake.net.utils.scopeNet
import com.quatelix.basiclib.model.GainExpInfosData

/**
 * The study reports shared by the course pages: video play progress, and the words learned since a word list
 * was last shown. A listener hears when a report has gone through.
 */
class LessonStudyRepo {

    /** Told the state a report reached, e.g. "report_learn_time_suc". */
    fun interface StateListener {
        fun onStateFinish(state: String)
    }

    var stateListener: StateListener? = null

    private var learnedWordCount = 0

    private var isNeedHintNotify = false

    /** whether the study-notify pop is to be offered (set when a word study ends) */
    fun isNeedHintNotify(): Boolean = isNeedHintNotify

    fun setNeedHintNotify(isNeed: Boolean) {
        isNeedHintNotify = isNeed
    }

    /** Reports the HSK word (or course, by [type]) [id] learned; [callback] gets the experience gained. */
    fun reportHskWordStudyFinish(id: String, type: Int, callback: ((GainExpInfosData?) -> Unit)? = null) {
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

    companion object {
        private val repo by lazy { LessonStudyRepo() }

        @JvmStatic
        fun getInstance(): LessonStudyRepo = repo
    }
}
