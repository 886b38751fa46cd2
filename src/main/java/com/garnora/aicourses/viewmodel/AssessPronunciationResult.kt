/*
 * Converts an assessment result into UserMsgEvaluateResultData, stores it on the message and
 * reports it through the callback; a null result stores an empty record and reports an error
 * message instead.
 */
package com.garnora.aicourses.viewmodel

import com.microsoft.cognitiveservices.speech.PronunciationAssessmentResult
import com.garnora.aicourses.model.AiChatMsgData
import com.garnora.aicourses.model.UserMsgEvaluateResultData
import kotlinx.coroutines.CoroutineScope

class AssessPronunciationResult(
    val result: PronunciationAssessmentResult?,
    val data: AiChatMsgData,
    val callback: (UserMsgEvaluateResultData?, String?) -> Unit,
    val srcMsg: String?,
    val audioUrl: String?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (null == result) {
            data.setUserMsgEvaluateResult(UserMsgEvaluateResultData())
            callback.invoke(null, "no speech result")
        } else {
            val evaluateResult = UserMsgEvaluateResultData()
            evaluateResult.setSrcMsg(srcMsg)
            evaluateResult.setMsgAudioUrl(audioUrl)
            evaluateResult.setMsgAudioTime(data.getAudioTime())
            // Missing scores become 0 and present ones are truncated, so 87.9 gives 87;
            // completeness feeds the integrity score and accuracy feeds the grammar score.
            evaluateResult.setFluencyScore(result.getFluencyScore()?.toInt() ?: 0)
            evaluateResult.setPronunciationScore(result.getPronunciationScore()?.toInt() ?: 0)
            evaluateResult.setIntegrityScore(result.getCompletenessScore()?.toInt() ?: 0)
            evaluateResult.setSpeechGrammarScore(result.getAccuracyScore()?.toInt() ?: 0)

            // Stored on the message before the callback runs, so the callback can read it from
            // data.
            data.setUserMsgEvaluateResult(evaluateResult)
            callback.invoke(evaluateResult, null)
        }
    }
}
