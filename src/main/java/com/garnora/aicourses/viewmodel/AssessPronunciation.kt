/*
 * Runs a pronunciation assessment of the recorded audio on the current dispatcher, then switches
 * to the main dispatcher to turn the result into evaluation data through
 * AssessPronunciationResult.
 */
package com.garnora.aicourses.viewmodel

import com.microsoft.cognitiveservices.speech.PronunciationAssessmentResult
import com.garnora.aicourses.model.AiChatMsgData
import com.garnora.aicourses.model.UserMsgEvaluateResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AssessPronunciation(
    val mode: AiCourseStudyViewMode,
    val audioUrl: String?,
    val data: AiChatMsgData,
    val callback: (UserMsgEvaluateResultData?, String?) -> Unit,
    val msgContent: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // When the helper has no evaluator the result is null, which the result step reports as no
        // speech result.
        val result: PronunciationAssessmentResult? = mode.speechHelper.evaluator?.assess("", audioUrl)

        // 在工作线程执行后，切回Android主线程更新UI
        withContext(Dispatchers.Main, AssessPronunciationResult(result, data, callback, msgContent, audioUrl))
    }
}
