package com.quatelix.basiclib.utils

/** The free-trial time the server grants (ms left), as the last course data gave it. */
class TrialInfoUtils {
    companion object {
        /**
         * Kept in memory only: it is 0 until saved and is lost with the process.
         */
        private var trialTime = 0L

        fun saveTrialTime(time: Long) {
            trialTime = time
        }

        fun trialTime(): Long = trialTime
    }
}
