package com.garnora.chinesia.settings

import com.drake.net.utils.scopeNetLife
import com.garnora.chinesia.model.StudyStatisticsData
import unnamed.BaseViewModel

/** The signed-in user's settings requests: reminders, study statistics, feedback, account deletion, unbinding. */
class UserViewModel : BaseViewModel() {

    /** turns the study reminder on or off for [timeRange]; [callback] gets null or blank when it is saved */
    fun updateRemind(isEnable: Boolean, timeRange: String, callback: (msg: String?) -> Unit) {
        // A failure in the request reaches the callback as its message, or "error" when the
        // exception has none. Callers treat any non-blank message as failure.
        scopeNetLife {
            UserViewModelSetupStudyRemindInfoClosure(callback, null, isEnable, timeRange).invoke(this)
        }.catch { callback(it.message ?: "error") }
    }

    /** the user's study statistics (of a topic, or of all when [topicId] is null) */
    fun queryStudyStatisticsDatas(topicId: String?, callback: (data: StudyStatisticsData?, msg: String?) -> Unit) {
        scopeNetLife {
            // A failure gives no data, so callers show the message instead.
            UserViewModelQueryStudyStatisticsDatasClosure(callback, topicId).invoke(this)
        }.catch { callback(null, it.message ?: "error") }
    }

    /** sends the user's feedback; [callback] gets null or blank when it is received */
    fun feedback(issueType: Int, issueDesc: String, issueImages: List<String?>?, sceneLessonId: String,
                 hardLevel: Int, callback: (msg: String?) -> Unit) {
        scopeNetLife {
            // issueImages may be null and may hold null entries. They are passed on unchanged.
            UserViewModelFeedbackClosure(callback, issueType, issueDesc, issueImages, sceneLessonId, hardLevel).invoke(this)
        }.catch { callback(it.message ?: "error") }
    }

    /** asks the server to delete the user's account; [callback] gets null or blank when it is done */
    fun deleteAccount(reasonDesc: String, reason: Int, callback: (msg: String?) -> Unit) {
        scopeNetLife {
            // This is only the request. SettingsView clears the local user and signs out after
            // success.
            UserViewModelDeleteAccountClosure(callback, reasonDesc, reason).invoke(this)
        }.catch { callback(it.message ?: "error") }
    }

    /** unbinds the platform of [registerChannel] from the user's account; [callback] gets null or blank when it is done */
    fun unBindPlatform(registerChannel: Int, email: String?, smsCode: String?, callback: (msg: String?) -> Unit) {
        scopeNetLife {
            // email and smsCode are optional. SettingsView passes the platform's email and no
            // code.
            UserViewModelUnBindPlatformClosure(callback, registerChannel, email, smsCode).invoke(this)
        }.catch { callback(it.message ?: "error") }
    }
}
