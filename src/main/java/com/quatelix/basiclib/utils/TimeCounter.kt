package com.quatelix.basiclib.utils

import android.os.Handler
import android.os.Looper
import unnamed.TimeCountListener

/** Counts a time down in steps of one second on the main thread, telling its listener each step. */
class TimeCounter {
    private val handler = Handler(Looper.getMainLooper())
    private var listener: TimeCountListener? = null

    /** ms left */
    var leftTime = 0L
        private set

    private val tick = object : Runnable {
        override fun run() {
            // Never goes below zero: a last step shorter than a second ends at 0.
            leftTime = (leftTime - STEP).coerceAtLeast(0)
            val isComplete = leftTime == 0L
            // The next step is posted before the listener is told, so a stop() called inside the
            // listener still cancels it.
            if (!isComplete) handler.postDelayed(this, STEP)
            listener?.onTimeCount(this@TimeCounter, leftTime, isComplete)
        }
    }

    /** the one listener; null drops it */
    fun addListener(l: TimeCountListener?) {
        listener = l
    }

    fun start(time: Long) {
        // Drops any pending step, so a restart never leaves two ticks running.
        handler.removeCallbacks(tick)
        leftTime = time
        // A time of zero or less schedules nothing, and the listener is not told.
        if (time > 0) handler.postDelayed(tick, STEP)
    }

    fun stop() {
        handler.removeCallbacks(tick)
    }

    /** sets the time left while not counting, telling the listener */
    fun update(time: Long) {
        leftTime = time
        listener?.onTimeCount(this, time, time == 0L)
    }

    private companion object {
        const val STEP = 1000L
    }
}
