/*
 * Tests FreeTrialTimeView against a stubbed backend. server.put gives the decrement path a canned
 * answer of 50 s, and sent reads back the request made to it. The view counts down the locally
 * saved trial time on each idled second. Stopping saves the remaining time and reports the counted
 * time to the server, and the server's answer then replaces the local value. A later run down to
 * zero calls the time-out callback.
 */
package com.quatelix.basiclib.widget

import android.app.Activity
import android.os.Looper
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.basiclib.net.idleUntil
import com.quatelix.basiclib.utils.TimeCountManager
import com.quatelix.basiclib.utils.TrialInfoUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FreeTrialTimeViewTest : BackendTest() {

    @Test
    fun trialTimeCountsDownThenTellsItIsOverAndStopReportsTheTimeCounted() {
        val path = "/api/study-user/v1/user/decrTrialTime"
        server.put(path, """{"trialTime":50000}""")
        // 65 000 ms is shown as 01:05.
        TrialInfoUtils.saveTrialTime(65_000)
        // A real activity holds the view, so the view is attached to a window.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = FreeTrialTimeView(activity, null)
        activity.setContentView(view)
        var overs = 0
        view.mTimeOutCallback = object : FreeTrialTimeView.ITimeOutCallback {
            override fun onFreeTrialTimeOver() {
                overs++
            }
        }
        view.showRedTheme()
        assertEquals("01:05", view.tvText.text.toString())

        view.startListenTimeCount()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        // Six seconds of ticks take 01:05 down to 00:59.
        assertEquals("00:59", view.tvText.text.toString())
        view.stopTimeCount()
        // The local value is updated as soon as counting stops, before the server has answered.
        assertEquals(59_000, TrialInfoUtils.trialTime())
        // the 6 s counted go to the server; its answer is the time left
        idleUntil { view.tvText.text.toString() == "00:50" }
        assertEquals(6_000L, sent(path)["decrTime"].asLong)
        assertEquals(50_000, TrialInfoUtils.trialTime())

        view.startListenTimeCount()
        // 60 s of ticks is more than the 50 s left, but the time-out callback still runs exactly
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals(1, overs)
        assertEquals("00:00", TimeCountManager.timeText())
    }
}
