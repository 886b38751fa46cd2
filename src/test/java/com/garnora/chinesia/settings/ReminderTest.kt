package com.garnora.chinesia.settings

import android.Manifest
import android.os.Looper
import android.provider.CalendarContract
import com.quatelix.basiclib.net.idleUntil
import com.quatelix.basiclib.net.touch
import org.robolectric.fakes.BaseCursor
import java.time.Duration
import java.util.Calendar
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.basiclib.widget.EntryInfosItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The drawer's reminder page (CommonViewDelegateActivity with ReminderView, as HomeView launches it). */
@RunWith(RobolectricTestRunner::class)
class ReminderTest : BackendTest() {

    @Test
    fun turningTheReminderOnSendsItsTime() {
        val path = "/api/study-user/v1/user/openOrCloseRemind"
        server.put(path, "\"\"")
        val page = Robolectric.buildActivity(CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(RuntimeEnvironment.getApplication(), ReminderView::class.java)).setup().get()
        val switch = page.findViewById<EntryInfosItemView>(unnamed.R.id.headerBar).aExtraSubView!!
        switch.performClick()
        val deadline = System.currentTimeMillis() + 5000
        while (!UserRepo.getInstance().currentUser()!!.isEnableReminded && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.onSpinWait()
        }

        assertTrue(sent(path)["state"].asBoolean)
        assertEquals("10:00", sent(path)["timeRange"].asString)
        assertTrue(switch.isSelected)
        assertEquals("10:00", UserRepo.getInstance().currentUser()!!.remindTime)
    }

    @Test
    fun aStoredReminderSwitchedOffAndOnPutsItsOwnTimeInTheCalendar() {
        server.put("/api/study-user/v1/user/openOrCloseRemind", "\"\"")
        UserRepo.getInstance().saveUser(user().apply { isEnableReminded = true; remindTime = "07:35" })
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
        val calendar = shadowOf(app.contentResolver)
        calendar.setCursor(CalendarContract.Calendars.CONTENT_URI, object : BaseCursor() {
            override fun moveToFirst() = true
            override fun getLong(columnIndex: Int) = 1L
            override fun close() {}
        })
        val page = Robolectric.buildActivity(CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(app, ReminderView::class.java)).setup().get()
        val rows = listOf(unnamed.R.id.headerBar, unnamed.R.id.remindTimeItem).map { page.findViewById<EntryInfosItemView>(it) }
        assertEquals(listOf("Reminders", "Reminder time"), rows.map { it.tvEntryTitle.text.toString() })
        val switch = rows[0].aExtraSubView!!
        assertEquals(unnamed.ViewUtils.dp2px(48), switch.width) // a finger's size, not the placeholder image's 1 px
        for (on in listOf(false, true)) {
            touch(switch)
            idleUntil { user().isEnableReminded == on }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the double-tap filter
        }
        val startOf = { event: android.content.ContentValues ->
            Calendar.getInstance().apply { timeInMillis = event.getAsLong(CalendarContract.Events.DTSTART) }
                .let { listOf(it[Calendar.HOUR_OF_DAY], it[Calendar.MINUTE]) }
        }
        assertEquals(listOf(7, 35), startOf(calendar.insertStatements.first { it.uri == CalendarContract.Events.CONTENT_URI }.contentValues))

        // a new time replaces the daily event: one stands, at the new time
        touch(rows[1])
        val decor = page.window.decorView
        decor.findViewById<android.widget.NumberPicker>(unnamed.R.id.npHour).value = 21
        decor.findViewById<android.widget.NumberPicker>(unnamed.R.id.npMinute).value = 5
        touch(decor.findViewById(unnamed.R.id.tvEnable))
        idleUntil { user().remindTime == "21:05" }
        val events = calendar.insertStatements.filter { it.uri == CalendarContract.Events.CONTENT_URI }
        val deletedEvents = calendar.deleteStatements.filter { it.uri.toString().startsWith("${CalendarContract.Events.CONTENT_URI}/") }
        assertEquals(listOf(2, 1), listOf(events.size, deletedEvents.size)) // the first one deleted
        assertEquals(listOf(21, 5), startOf(events.last().contentValues))
    }
}
