package com.quatelix.maincourse.scenecourse.viewmodel

import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.maincourse.scenecourse.model.AiPromptData
import com.quatelix.maincourse.scenecourse.model.SceneAiGuideConfigData
import com.quatelix.maincourse.scenecourse.model.TextAndTranslateData
import unnamed.BaseViewModel

/** The scene course's AI dialogue: the lesson it belongs to and its configuration (AI role, target, tokens). */
class SceneAiViewModel : BaseViewModel() {
    private var mLessonId = ""
    private var mPackageChoice = ""

    /** the scene lesson the AI dialogue belongs to */
    fun initLessonId(lessonId: String) {
        mLessonId = lessonId
    }

    fun getSceneId(): String = mLessonId

    /** loads the AI dialogue's configuration; [callback] gets the data, or the error (a code or message) */
    fun loadAiGuideConfig(callback: (data: SceneAiGuideConfigData?, message: String?) -> Unit) {
        scopeNetLife {
            SceneAiViewModelQueryAiDialogueConfigsClosure({ data, message ->
                mPackageChoice = data?.llmModelType ?: mPackageChoice
                callback(data, message)
            }, this@SceneAiViewModel).invoke(this)
        }.catch { callback(null, it.message ?: "error") }
    }

    /** the large model the loaded configuration chose for the dialogue */
    fun getPackageChoice(): String = mPackageChoice

    /** prepares the AI dialogue [lessonId] on the backend; [callback] gets whether it went through */
    fun prepareAiChat(lessonId: String, packageChoice: String, callback: (Boolean) -> Unit) {
        // Kept so that later requestAiReply calls go to this lesson and model.
        mLessonId = lessonId
        mPackageChoice = packageChoice
        scopeNetLife {
            val resp = SceneAiViewModelPrepareAiChatInvokeSuspendInlinedPostDefaultClosure1x1("/api/study-home/v1/scene/prepareAiChat", null) {
                json("id" to lessonId, "model" to packageChoice)
            }.invoke(this)
            // A null reply or one that is not a success gives false.
            callback(resp?.isSuc() == true)
        }.catch { callback(false) }
    }

    /** checks [text] may be sent; [callback] gets whether it may, and the backend's message */
    fun checkText(text: String, callback: (Boolean, String?) -> Unit) {
        scopeNetLife { SceneAiViewModelCheckTextRiskClosure(callback, text).invoke(this) }.catch { callback(false, it.message) }
    }

    /** the AI's answer to the dialogue so far ([messages], oldest first); [callback] gets it, or null */
    fun requestAiReply(messages: List<AiPromptData>, callback: (TextAndTranslateData?) -> Unit) {
        scopeNetLife {
            val resp = Post<BaseApiRespBean<TextAndTranslateData>>("/api/study-home/v1/scene/aiChat") {
                // aiConfig comes from the companion, shared by every instance, and is "" until
                // updateLlmExtraInfo is called.
                json("id" to mLessonId, "model" to mPackageChoice, "aiConfig" to llmExtraInfo,
                    "messages" to messages.map { mapOf("role" to it.role, "name" to it.name, "content" to it.content) })
            }.await()
            // Null when the reply has no data.
            callback(resp.data)
        }.catch { callback(null) }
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
