package unnamed

import com.quatelix.maincourse.hsk3.data.PronCorrectRespData

/**
 * One page of the pronunciation-correction pager: the words to correct, the learner's scored reading of them
 * (recording, word scores) and the correction the backend gave (or that it failed).
 */
class PronCorrectItem(private val mWordsText: String, private var mEvaluateResult: EvaluateResult? = null) {

    /**
     * Null until a recording is set; passing null to the setter clears it.
     */
    private var mRecordAudioPath: String? = null
    private var mCorrectResult: PronCorrectRespData.CorrectionResult? = null
    /**
     * Null until scores are set. An empty list is a different state from null, so a check for "no
     * scores" needs both.
     */
    private var mWordScores: List<EvaluateWordResult>? = null

    /**
     * These three values change only through their setters. Setting a new correction result or new
     * word scores leaves them as they were, so a reused item keeps the old values until they are
     * set again.
     */
    var isCorrectFailed = false
        private set
    var isAllWordsPassed = false
        private set
    var errorInfo: String? = null
        private set

    fun getWordsText(): String = mWordsText

    /** the text the learner reads aloud again */
    fun getEvaluateTextInfo(): String = mWordsText

    fun getRecordAudioPath(): String? = mRecordAudioPath

    fun setRecordAudioPath(path: String?) {
        mRecordAudioPath = path
    }

    fun getEvaluateResult(): EvaluateResult? = mEvaluateResult

    fun setEvaluateResult(result: EvaluateResult?) {
        mEvaluateResult = result
    }

    fun getCorrectResult(): PronCorrectRespData.CorrectionResult? = mCorrectResult

    fun setCorrectResult(result: PronCorrectRespData.CorrectionResult?) {
        mCorrectResult = result
    }

    fun setCorrectFailed(isFailed: Boolean) {
        isCorrectFailed = isFailed
    }

    fun getWordScores(): List<EvaluateWordResult>? = mWordScores

    fun setWordScores(scores: List<EvaluateWordResult>?) {
        mWordScores = scores
    }

    fun setAllWordsPassed(isPassed: Boolean) {
        isAllWordsPassed = isPassed
    }

    fun setErrorInfo(info: String?) {
        errorInfo = info
    }
}
