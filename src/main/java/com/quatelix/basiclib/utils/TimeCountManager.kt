package com.quatelix.basiclib.utils

import com.quatelix.maincourse.viewmodel.LessonStudyRepo
import unnamed.TimeUtils

/**
 * The free-trial countdown: runs the trial time left ([TrialInfoUtils]) down while a course is shown; when it stops,
 * the time counted is reported to the server, whose answer sets the time left.
 */
object TimeCountManager {
    private val counter = TimeCounter()
    private var counting = false
    /** the time left when the count started */
    private var countFrom = 0L

    fun counter(): TimeCounter = counter

    fun start() {
        // A second start while counting is ignored, so countFrom keeps the time left at the first
        // start.
        if (counting) return
        counting = true
        countFrom = TrialInfoUtils.trialTime()
        counter.start(countFrom)
    }

    /** stops the count, keeps the time left for the next start and reports the time counted */
    fun stop() {
        if (!counting) return
        counting = false
        counter.stop()
        TrialInfoUtils.saveTrialTime(counter.leftTime)
        // Time counted is the time left at start minus the time left now, e.g. 300000 - 240000 =
        // 60000 ms. Only a positive amount is reported.
        val counted = countFrom - counter.leftTime
        if (counted > 0L) LessonStudyRepo.getInstance().reportFreeTrialLearnedTime(counted)
    }

    /** the time left as the server answered a report: kept and shown, unless a new count runs */
    fun onTrialTimeAnswered(time: Long) {
        // An answer that arrives during a new count is dropped, so it cannot overwrite the running
        // counter's time.
        if (counting) return
        TrialInfoUtils.saveTrialTime(time)
        counter.update(time)
    }

    /** the time left as mm:ss */
    fun timeText(): String {
        val left = if (counting) counter.leftTime else TrialInfoUtils.trialTime()
        val parts = TimeUtils.splitTime(left)
        return String.format("%s:%s", TimeUtils.pad(parts[1]), TimeUtils.pad(parts[2]))
    }
}
