/*
 * Reads the audio url and text from the message, then runs the pronunciation assessment on a
 * dispatcher built from the shared executor, suspending until both the assessment and the
 * main-thread reporting finish.
 */
package com.garnora.aicourses.viewmodel

import com.garnora.aicourses.model.AiChatMsgData
import com.garnora.aicourses.model.UserMsgEvaluateResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import unnamed.DispatchersInstance

class AudioEvaluationJob(
    val data: AiChatMsgData,
    val mode: AiCourseStudyViewMode,
    val callback: (UserMsgEvaluateResultData?, String?) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val audioUrl = data.getAudioUrl()
        val msgContent = data.getMsgContent()

        // A null executor throws NullPointerException here, before any assessment starts.
        withContext(
            DispatchersInstance.executorService?.asCoroutineDispatcher()!!,
            AssessPronunciation(mode, audioUrl, data, callback, msgContent)
        )
    }
}
