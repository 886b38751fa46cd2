package unnamed

/** Told the end of a scored reading (AliEvaluateViewModel): code 0 and the result, or an error code and text. */
interface AliEvaluateResultListener {
    /**
     * Check resultCode first; msg and evaluateResult are each nullable.
     */
    fun onAliEvaluateResult(resultCode: Int, msg: String?, evaluateResult: EvaluateResult?)
}
