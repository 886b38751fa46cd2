/*
 * Checks the week-day reminder screen and its picker through a seven-character flag, one character
 * per day starting with Sunday, where 1 marks a reminder day. open() stores a user with the flag
 * before launch. The picker is started for a result, and the test hands a result back in its
 * place; awaitSent then waits for both the request and the saved user before the page is read. The
 * last test runs the picker on its own and reads the flag it returns.
 */
package com.garnora.chinesia.settings

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.garnora.chinesia.R
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.basiclib.net.idleUntil
import com.quatelix.basiclib.net.touch
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The reminder week-days settings (ReminderSettingsView) and the week-day picker it opens (WeekDaysSelectView). */
@RunWith(RobolectricTestRunner::class)
class ReminderSettingsTest : BackendTest() {
    private val path = "/api/study-user/v1/user/openOrCloseRemind"

    private fun open(flag: String): CommonViewDelegateActivity {
        // isEnableReminded is derived from the flag: any 1 means on, so 0010000 opens enabled and
        // 0000000 would open disabled.
        UserRepo.getInstance().saveUser(user().apply { remindDaysFlag = flag; isEnableReminded = flag.contains('1') })
        return Robolectric.buildActivity(CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(RuntimeEnvironment.getApplication(), ReminderSettingsView::class.java)).setup().get()
    }

    /**
     * Two waits share one five-second wall-clock deadline. The first runs until a request reaches
     * path, the second until the stored remindDaysFlag equals the timeRange that request carried,
     * so the page is read only after the app has saved what it sent.
     */
    private fun awaitSent() {
        val deadline = System.currentTimeMillis() + 5000
        while (server.last(path) == null && System.currentTimeMillis() < deadline) {
            // Each pass drains the main looper so callbacks posted by the request handling can
            // run.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.onSpinWait()
        }
        while (UserRepo.getInstance().currentUser()!!.remindDaysFlag != sent(path)["timeRange"].asString &&
            System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.onSpinWait()
        }
    }

    @Test
    fun someDaysAreListedAndThePickedDaysAreSent() {
        server.put(path, "\"\"")
        val page = open("0100010")
        // 0100010 has 1s at positions 1 and 5, Monday and Friday, and each name is followed by two
        // spaces. With some days set but not all, the hint stays hidden.
        assertEquals("Monday  Friday  ", page.findViewById<TextView>(R.id.tvDayInfo).text.toString())
        assertEquals(View.GONE, page.findViewById<View>(R.id.tvHint).visibility)
        assertTrue(page.findViewById<View>(R.id.ivState).isSelected)

        page.findViewById<View>(R.id.mWeekDayItemView).performClick()
        val picker = shadowOf(page).nextStartedActivityForResult
        assertEquals(999, picker.requestCode)
        assertEquals("0100010", picker.intent.getStringExtra("stateFlag"))

        // The result comes back as RESULT_OK with the new flag under result, the same extra the
        // picker sets when it closes.
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("result", "1111111"))
        awaitSent()

        assertTrue(sent(path)["state"].asBoolean)
        assertEquals("1111111", sent(path)["timeRange"].asString)
        // With all seven days set, the hint replaces the day list.
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tvHint).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.tvDayInfo).visibility)
    }

    @Test
    fun noDayPickedTurnsTheReminderOff() {
        server.put(path, "\"\"")
        val page = open("0010000")
        val picker = page.findViewById<View>(R.id.mWeekDayItemView).let { it.performClick(); shadowOf(page).nextStartedActivityForResult }
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, Intent().putExtra("result", "0000000"))
        awaitSent()

        assertFalse(sent(path)["state"].asBoolean)
        assertEquals("0000000", sent(path)["timeRange"].asString)
        assertFalse(page.findViewById<View>(R.id.ivState).isSelected)
        // A flag with no 1 sends state false, turns ivState off and hides the week-day row.
        assertEquals(View.GONE, page.findViewById<View>(R.id.mWeekDayItemView).visibility)

        // the switch turns it on again for the days it had; vibration switches too
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the double-tap filter
        touch(page.findViewById(R.id.ivState))
        idleUntil { user().isEnableReminded }
        // Switching back on resends the days the reminder last had, 0010000, not the empty flag
        // just sent.
        assertEquals("0010000", sent(path)["timeRange"].asString)
        val vibration = page.findViewById<View>(R.id.ivVibration)
        val vibrates = vibration.isSelected
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        touch(vibration)
        assertEquals(!vibrates, vibration.isSelected)
        unnamed.ExerciseTracker.vibrationHelper.setEnabled(vibrates) // the stored setting outlives the test
    }

    @Test
    fun thePickerSwitchesTheTappedDaysAndGivesThemBack() {
        val intent = CommonViewDelegateActivity.newIntent(RuntimeEnvironment.getApplication(), WeekDaysSelectView::class.java)
            .putExtra("stateFlag", "1000001")
        val picker = Robolectric.buildActivity(CommonViewDelegateActivity::class.java, intent).setup().get()
        val days = picker.findViewById<LinearLayout>(unnamed.R.id.llWeekDays)
        // There is one child per day, in the flag's order, so child 0 is Sunday and child 6
        // Saturday.
        assertEquals(7, days.childCount)
        assertEquals("Sunday", (days.getChildAt(0) as TextView).text.toString())
        assertTrue(days.getChildAt(6).isSelected)

        days.getChildAt(1).performClick() // Monday on
        days.getChildAt(6).performClick() // Saturday off
        assertEquals("Finish", picker.findViewById<TextView>(unnamed.R.id.tvDone).text.toString())
        touch(picker.findViewById(unnamed.R.id.tvDone))

        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // Worked example: 1000001 with Monday switched on and Saturday switched off gives 1100000.
        assertEquals("1100000", shadowOf(picker).resultIntent.getStringExtra("result"))
        assertTrue(picker.isFinishing)
    }
}
