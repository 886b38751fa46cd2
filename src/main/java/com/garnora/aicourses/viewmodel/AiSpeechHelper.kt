package com.garnora.aicourses.viewmodel

import com.microsoft.cognitiveservices.speech.PronunciationAssessmentResult
import com.quatelix.basiclib.record.SpeechEvaluateResultData
import unnamed.SpeechEvaluateCallbacks
import java.util.concurrent.ConcurrentHashMap

/**
 * The AI chat's voice input over the app's speech scoring (SpeechEvaluateCallbacks, SingSound engine): records
 * a spoken message, keeping its recording and the score the engine gave it; [evaluator] assesses a kept recording.
 */
class AiSpeechHelper : SpeechEvaluateCallbacks.SpeechEvaluateListener {

    /** assesses the pronunciation of a recording made here */
    inner class Evaluator {
        /** the scores of the recording at [audioPath] ([refText]: the text meant, "" for free speech); null when unknown */
        fun assess(refText: String, audioPath: String?): PronunciationAssessmentResult? {
            // Only recordings scored through onSpeechEvaluateResult have a score; a null path or
            // an unscored one gives null.
            val score = mScores[audioPath ?: return null]?.toDouble() ?: return null
            // The engine gives one total score, used for all four values: 85 gives 85.0 for each.
            return PronunciationAssessmentResult(score, score, score, score)
        }
    }

    val evaluator: Evaluator? = Evaluator()

    /**
     * Scores keyed by the recording's path.
     */
    private val mScores = ConcurrentHashMap<String, Int>()
    private var mOnRecorded: ((String?, Int?) -> Unit)? = null

    /** starts recording a message; [onRecorded] gets (recording path, score), or (path, null) when scoring failed */
    fun startRecord(onRecorded: (String?, Int?) -> Unit): String {
        // Only one listener is kept: a new recording replaces the callback of the one before.
        mOnRecorded = onRecorded
        return SpeechEvaluateCallbacks.getInstance().setListener(this).startEvaluate("", true)
    }

    /** ends the recording; the score follows */
    fun stopRecord() {
        SpeechEvaluateCallbacks.getInstance().stop()
    }

    override fun onSpeechEvaluateResult(theSessionId: String, evaluateResult: SpeechEvaluateResultData?) {
        // A blank path counts as none; its score is not kept, and the callback gets (null, score).
        val audioPath = SpeechEvaluateCallbacks.getInstance().getAudioUrl(theSessionId).ifBlank { null }
        if (audioPath != null && evaluateResult != null) {
            mScores[audioPath] = evaluateResult.totalScore
        }
        // Called even when there is no path or no result, so the caller always learns that the
        // recording ended.
        mOnRecorded?.invoke(audioPath, evaluateResult?.totalScore)
    }
}
