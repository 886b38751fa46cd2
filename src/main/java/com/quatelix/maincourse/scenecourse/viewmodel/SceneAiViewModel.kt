package com.quatelix.maincourse.scenecourse.viewmodel

import com.drake.net.utils.scopeNetLife
import com.quatelix.maincourse.scenecourse.model.SceneAiGuideConfigData
import unnamed.BaseViewModel

/** The scene course's AI dialogue: the lesson it belongs to and its configuration (AI role, target, tokens). */
class SceneAiViewModel : BaseViewModel() {
    private var mLessonId = ""

    /** the scene lesson the AI dialogue belongs to */
    fun initLessonId(lessonId: String) {
        mLessonId = lessonId
    }

    fun getSceneId(): String = mLessonId

    /** loads the AI dialogue's configuration; [callback] gets the data, or the error (a code or message) */
    fun loadAiGuideConfig(callback: (data: SceneAiGuideConfigData?, message: String?) -> Unit) {
        scopeNetLife {
            SceneAiViewModelQueryAiDialogueConfigsClosure(callback, this@SceneAiViewModel).invoke(this)
        }.catch { callback(null, it.message ?: "error") }
    }

    companion object {
        /** the large-model settings of the last configuration loaded, for the dialogue */
        var llmExtraInfo: String = ""
            private set

        fun updateLlmExtraInfo(info: String) {
            llmExtraInfo = info
        }
    }
}
