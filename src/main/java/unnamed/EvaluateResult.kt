package unnamed

/**
 * A scored reading as the evaluation pages show it: the total score and, when the engine scored each word, the
 * words; a page marks the wrong words, how many there were and whether all were wrong.
 */
class EvaluateResult(
    val score: Score,
    private val mWordResults: List<EvaluateWordResult>? = null,
    private val mRecord: Record = Record(null, 0L),
) {
    class Score(val totalScore: Int)

    /** the recording scored: the text read and the time from its start to its score, in milliseconds */
    class Record(val refText: String?, private val mCostTime: Long) {
        fun getCostTime(): Long = mCostTime
    }

    /**
     * Without a recording, refText is null and the cost time is 0.
     */
    fun getRecord(): Record = mRecord

    /** the scored items: each word when the engine scored words, else the whole reading as one */
    fun getItems(): List<EvaluateWordResult> =
        mWordResults ?: listOf(EvaluateWordResult(mRecord.refText, score.totalScore))

    /** the reading's sentence: its Chinese words as scored */
    class SentenceResult(var wordResults: List<EvaluateWordResult>?) {
        // This changes only the sentence's list. wordResults() and getItems keep the constructor's
        // list.
        fun updateWordResults(words: List<EvaluateWordResult>?) {
            wordResults = words
        }
    }

    /**
     * This is built once from the constructor's word list and shares that list until
     * updateWordResults is called.
     */
    private val mSentenceResult = SentenceResult(mWordResults)

    /**
     * Callers set the wrong words, their count and the all-wrong flag separately, and nothing here
     * keeps the three consistent.
     */
    var wrongWords: List<EvaluateWordResult>? = null
        private set

    /** -1 while no word was scored */
    var wrongCount = -1
        private set

    var isAllWrong = false
        private set

    fun wordResults(): List<EvaluateWordResult>? = mWordResults

    fun sentenceResult(): SentenceResult? = mSentenceResult

    fun updateWrongWords(words: List<EvaluateWordResult>?) {
        wrongWords = words
    }

    fun updateWrongCount(count: Int) {
        wrongCount = count
    }

    fun updateAllWrong(isAll: Boolean) {
        isAllWrong = isAll
    }
}
