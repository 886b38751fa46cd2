package unnamed

/** One word of a scored reading: its text and its score (0-100). */
class EvaluateWordResult(private val mText: String?, private val mScore: Int) {
    /**
     * May be null. The adapter passes it to the view as it is.
     */
    fun text(): String? = mText

    fun score(): Int = mScore
}
