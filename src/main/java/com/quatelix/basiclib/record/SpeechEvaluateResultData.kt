package com.quatelix.basiclib.record

/** The score of one reading aloud (0-100). */
class SpeechEvaluateResultData(val totalScore: Int)
