package com.garnora.aicourses.viewmodel

import androidx.lifecycle.viewModelScope
import com.drake.net.utils.scopeNetLife
import com.garnora.aicourses.model.AiChatMsgData
import com.garnora.aicourses.model.ContentInfos
import com.garnora.aicourses.model.UserMsgEvaluateResultData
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
            AiCourseStudyViewModeSaveAiConfigSettingClosure(openTran, openScore, openTips, function).invoke(this)
        }.catch { function?.invoke(it.message ?: "error") }
    }
}
