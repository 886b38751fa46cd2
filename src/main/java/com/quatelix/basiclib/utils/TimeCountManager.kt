package com.quatelix.basiclib.utils

import unnamed.TimeUtils

/** The free-trial countdown: runs the trial time left ([TrialInfoUtils]) down while a course is shown. */
object TimeCountManager {
    private val counter = TimeCounter()
    private var counting = false

    fun counter(): TimeCounter = counter

    fun start() {
        if (counting) return
        counting = true
        counter.start(TrialInfoUtils.trialTime())
    }

    /** stops the count and keeps the time left for the next start */
    fun stop() {
        if (!counting) return
        counting = false
        counter.stop()
        TrialInfoUtils.saveTrialTime(counter.leftTime)
    }

    /** the time left as mm:ss */
    fun timeText(): String {
        val left = if (counting) counter.leftTime else TrialInfoUtils.trialTime()
        val parts = TimeUtils.splitTime(left)
        return String.format("%s:%s", TimeUtils.pad(parts[1]), TimeUtils.pad(parts[2]))
    }
}
