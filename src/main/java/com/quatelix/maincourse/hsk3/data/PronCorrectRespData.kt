package com.quatelix.maincourse.hsk3.data

/**
 * The backend's pronunciation corrections: one result for each text asked about, in order, and the user's
 * correction quota after this one (totalCount -1: no limit).
 */
class PronCorrectRespData(
    private val correctionResults: List<CorrectionResult>? = null,
    val totalCount: Int = 0,
    val remainCount: Int = 0
) {
    /**
     * One result per text asked, in the same order. Null when the backend sends none.
     */
    fun getCorrectionResults(): List<CorrectionResult>? = correctionResults

    /** the correction of one text: what was read wrongly and how to say it, with the syllables' videos */
    class CorrectionResult(
        val text: String? = null,
        val correction: String? = null,
        private val videoItems: List<PronVideoItem>? = null
    ) {
        /**
         * Null when the correction comes with no videos.
         */
        fun getVideoItems(): List<PronVideoItem>? = videoItems
    }
}
