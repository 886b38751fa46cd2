/*
 * Loads the streak page against a canned details reply and checks the seven day cells and the day
 * counter. It then walks the notification pop: with notifications blocked, tapping turn-on leaves
 * the page. On resume with notifications allowed, the page switches the reminder on, posts the
 * change, finishes and reports "done" through ResultHub.
 */
package com.garnora.chinesia.ui

import android.app.NotificationManager
import android.os.Looper
import com.quatelix.basiclib.net.idleUntil
import com.quatelix.basiclib.net.touch
import org.robolectric.RuntimeEnvironment
import android.view.View
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quatelix.basiclib.net.BackendTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ResultHub
import java.time.Duration

/** The streak page (FireFlowerWeekdayStatesActivity): the week's states and the day count from the backend. */
@RunWith(RobolectricTestRunner::class)
class FireFlowerWeekdayStatesTest : BackendTest() {

    @Test
    fun theWeeksStatesAndTheDayCountAreShownAndContinueEndsThePageDone() {
        // the day before the week, then Sunday..Saturday
        server.put(FireFlowerViewModel.PATH_DETAILS,
            """{"lightSate":true,"ward":2,"sparkNum":4,"newLightWeeks":[0,1,1,1,1,0,0,0],"title":"Keep it burning"}""")
        // Collects what the page reports through ResultHub, so the final assert can see the "done"
        // result.
        val results = mutableListOf<String>()
        ResultHub.instance.setListener { results += it }
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        // Notifications start disabled, so the bottom button opens the pop that asks to turn them
        // on.
        notifications.setNotificationsEnabled(false)
        val controller = Robolectric.buildActivity(FireFlowerWeekdayStatesActivity::class.java).setup()
        val page = controller.get()
        val days = page.findViewById<RecyclerView>(unnamed.R.id.rvDayStates)
        val end = System.currentTimeMillis() + 5000
        // Waits for the details reply to fill the adapter with the seven week cells. After five
        // seconds it gives up and lets the asserts fail.
        while (days.adapter?.itemCount != 7 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.onSpinWait()
        }
        // Advances the main looper's clock by three seconds, so posts delayed up to that long have
        // run before the cells and counter are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        days.measure(0, 0)
        days.layout(0, 0, 1000, 2000)

        // Reads which of the seven cells show a fire icon. The first entry of [0,1,1,1,1,0,0,0] is
        // the day before the week, which leaves [1,1,1,1,0,0,0], so the first four cells come out
        // lit.
        val lit = (0 until 7).map { days.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(unnamed.R.id.ivDayFire).visibility == View.VISIBLE }
        assertEquals(listOf(true, true, true, true, false, false, false), lit)
        // Thursday is unlit: no link joins it to lit Wednesday
        assertEquals(View.INVISIBLE, days.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<View>(unnamed.R.id.vLinkLast).visibility)
        val ts = page.findViewById<TextSwitcher>(unnamed.R.id.tsDayCount)
        // The switcher's children may include an empty one, so the first non-empty text is taken.
        // It shows sparkNum, 4.
        assertEquals("4", (0 until ts.childCount).map { (ts.getChildAt(it) as TextView).text.toString().trim() }.first { it.isNotEmpty() })
        assertEquals(View.VISIBLE, page.findViewById<View>(unnamed.R.id.dayStatesCard).visibility)

        // notifications are off: the pop's "turn on" leads to the settings; back with them allowed, the reminder is on
        page.findViewById<View>(unnamed.R.id.cl_bottom_get_notify).performClick()
        touch(page.findViewById(unnamed.R.id.tvTurnOnNotify))
        notifications.setNotificationsEnabled(true)
        // Pausing and resuming makes the page check the notification setting again, now allowed.
        controller.pause().resume()
        // Waits until the stored user's reminder days become the all-ones string, which is the
        // state saved once the reminder is on.
        idleUntil { user().remindDaysFlag == "1111111" }
        assertTrue(sent("/api/study-user/v1/user/openOrCloseRemind")["state"].asBoolean)
        assertTrue(user().isEnableReminded)
        assertTrue(page.isFinishing)
        assertEquals(listOf("done"), results)
    }
}
