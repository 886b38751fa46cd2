package unnamed

/** The HSK study's tally for its report: the words the learner read through to the end of the recording. */
object HskStudyReport {
    /**
     * Shared by the whole process and never reset here; it only grows, one per call.
     */
    var mPerfectMasterWordNum = 0
        private set

    fun perfectMasterWordNum() {
        mPerfectMasterWordNum++
    }
}
