package com.garnora.aicourses.viewmodel

import androidx.lifecycle.viewModelScope
import com.drake.net.internal.NetDeferred
import com.drake.net.utils.scopeNetLife
import com.garnora.aicourses.model.AiChatMsgData
import com.garnora.aicourses.model.AiChatRoomConfigData
import com.garnora.aicourses.model.AiCourseStudyReportData
import com.garnora.aicourses.model.ContentInfos
import com.garnora.aicourses.model.UserMsgEvaluateResultData
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.BaseViewModel

/**
 * The AI chat's view model: the chat session, the words and translations asked for, the scores of the user's
 * spoken messages (assessed here from the recording, reported to the server) and the feature switches.
 */
class AiCourseStudyViewMode : BaseViewModel() {

    /** the chat session the messages belong to */
    var sessionId: String = ""

    /** the voice input and its pronunciation evaluator */
    val speechHelper = AiSpeechHelper()

    /** the meaning of [word] in the message [messageId]; [callback] gets (infos, server message) */
    fun clickWord(messageId: String, word: String, callback: (ContentInfos?, String?) -> Unit) {
        // The callback gets the exception's message, which may be null.
        scopeNetLife {
            AiCourseStudyViewModeClickWordResultClosure(word, callback, messageId).invoke(this)
        }.catch { callback(null, it.message) }
    }

    /** the translation of the message [messageId] ([content]); [result] gets (translation, server message) */
    fun translateText(messageId: String, content: String, result: (String?, String?) -> Unit) {
        scopeNetLife {
            AiCourseStudyViewModeTranslateTextClosure(result, messageId, content).invoke(this)
        }.catch { result(null, it.message) }
    }

    /** assesses the user's spoken message [data] from its recording; [callback] gets (scores, null) or (null, why) */
    fun evaluateUserMsg(data: AiChatMsgData, callback: (UserMsgEvaluateResultData?, String?) -> Unit) {
        // Unlike the requests here, this runs in viewModelScope with no catch attached.
        viewModelScope.launch(block = AudioEvaluationJob(data, this, callback))
    }

    /** the server's score report of the user's message [data]; [callback] gets (scores, server message) */
    fun getMsgEvaluateReport(data: AiChatMsgData, callback: (UserMsgEvaluateResultData?, String?) -> Unit) {
        scopeNetLife {
            AiCourseStudyViewModeGetMsgEvaluateReportClosure(callback, this@AiCourseStudyViewMode, data).invoke(this)
        }.catch { callback(null, it.message) }
    }

    /** saves the feature switches given (null: unchanged); [function] gets the server's message ("" when saved) */
    fun saveAiConfigSetting(openTran: Boolean?, openScore: Boolean?, openTips: Boolean?, function: ((String) -> Unit)?) {
        scopeNetLife {
            // If the exception has no message, the listener gets "error".
            AiCourseStudyViewModeSaveAiConfigSettingClosure(openTran, openScore, openTips, function).invoke(this)
        }.catch { function?.invoke(it.message ?: "error") }
    }

    /** starts the chat of the course [courseId] ([courseType] "1" bilingual, "2" scene); keeps its session */
    fun createAiChat(courseType: String, courseId: String, callback: (AiChatRoomConfigData?, String?) -> Unit) = post(callback, {
        // On success, onData keeps the new session id before the callback runs. Every later
        // request here sends sessionId, so it sends "" until a chat has been created.
        AiCourseStudyViewModeCreateAiChatInvokeSuspendInlinedPostDefaultClosure1x1("$AI/createChat", null) {
            it.json("courseType" to courseType, "courseId" to courseId)
        }
    }) { sessionId = it.sessionId }

    /** sends the user's message ([audioUrl]: its recording, when spoken); [callback] gets the tutor's reply */
    fun sendMsg(content: String, audioUrl: String?, audioTime: Long, callback: (AiChatMsgData?, String?) -> Unit) = post(callback, {
        // sessionId is read when the request is built, so a message sent before createAiChat
        // succeeds goes with "".
        AiCourseStudyViewModeSendMsgInvokeSuspendInlinedPostDefaultClosure1x1("$AI/sendMsg", null) {
            json("sessionId" to sessionId, "content" to content, "audioUrl" to audioUrl, "audioTime" to audioTime)
        }
    })

    /** a reply the user could give to the tutor's last message */
    fun getAiReplyHint(callback: (ContentInfos?, String?) -> Unit) = post(callback, {
        AiCourseStudyViewModeGetAiReplyHintInvokeSuspendInlinedPostDefaultClosure1x1("$AI/replyHint", null) {
            it.json("sessionId" to sessionId)
        }
    })

    /** the tutor's message on a new topic */
    fun changeChatTopic(callback: (AiChatMsgData?, String?) -> Unit) = post(callback, {
        AiCourseStudyViewModeChangeChatTopicInvokeSuspendInlinedPostDefaultClosure1x1("$AI/changeTopic", null) {
            it.json("sessionId" to sessionId)
        }
    })

    /** ends the chat: its study report */
    fun getStudyReport(callback: (AiCourseStudyReportData?, String?) -> Unit) = post(callback, {
        AiCourseStudyViewModeGetStudyReportInvokeSuspendInlinedPostDefaultClosure1x1("$AI/studyReport", null) {
            it.json("sessionId" to sessionId)
        }
    })

    /** runs the request [closure] as Post does (on IO); [callback] gets (data, null) or (null, the error) */
    private fun <T> post(callback: (T?, String?) -> Unit, closure: () -> suspend (CoroutineScope) -> BaseApiRespBean<T>?,
                         onData: (T) -> Unit = {}) {
        scopeNetLife {
            // The SupervisorJob becomes the request's parent, so the request is not a child of
            // this scope. A failure is not passed up to the scope as a child's failure: it is
            // rethrown by await() and reaches the catch below. Cancelling the scope does not
            // cancel the request itself.
            val resp = NetDeferred(async(Dispatchers.IO + SupervisorJob(), block = closure())).await()
            val data = resp?.data
            // A success with null data counts as a failure, reported with the server's message, or
            // "error" when there is none.
            if (resp?.isSuc() == true && data != null) {
                // This runs before the callback, so state it sets (such as sessionId) is in place
                // when the callback runs.
                onData(data)
                callback(data, null)
            } else callback(null, resp?.msg ?: "error")
        }.catch { callback(null, it.message ?: "error") }
    }

    private companion object {
        /**
         * The base path of every chat request here.
         */
        const val AI = "/api/study-home/v1/ai"
    }
}
