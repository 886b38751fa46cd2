package unnamed

/** Told the result of a scored reading: code 0 and the result, or an error code and text (AliEvaluateResultListener). */
interface SpeakerClickListener : AliEvaluateResultListener
