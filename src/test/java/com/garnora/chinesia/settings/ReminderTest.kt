/*
 * Runs the reminder page the way the drawer opens it and follows the switch and the time row
 * through to the request, the stored user and the device calendar. One test turns the reminder on
 * from scratch. One checks that notifications allowed in the settings screen are reported on the
 * next resume, and only once. One checks that the daily calendar event follows the stored and
 * picked times. DeviceCalendar gives the page a calendar to write to and the test a table to read
 * back.
 */
package com.garnora.chinesia.settings

import android.Manifest
import android.os.Looper
import android.provider.CalendarContract
import com.quatelix.basiclib.net.idleUntil
import com.quatelix.basiclib.net.touch
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import java.time.Duration
import java.util.Calendar
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.basiclib.widget.EntryInfosItemView
import android.app.NotificationManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        // The switch is the header row's extra sub-view rather than a view with its own id.
        val switch = page.findViewById<EntryInfosItemView>(unnamed.R.id.headerBar).aExtraSubView!!
        switch.performClick()
        // Drains the main looper until the stored user turns on or five seconds of wall time pass;
        // on a timeout, the asserts below report the failure.
        val deadline = System.currentTimeMillis() + 5000
        while (!UserRepo.getInstance().currentUser()!!.isEnableReminded && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.onSpinWait()
        }

        assertTrue(sent(path)["state"].asBoolean)
        // Turning on sends the reminder time as timeRange, 10:00 here, and saves the same value in
        // remindTime.
        assertEquals("10:00", sent(path)["timeRange"].asString)
        assertTrue(switch.isSelected)
        assertEquals("10:00", UserRepo.getInstance().currentUser()!!.remindTime)
    }

    @Test
    fun notificationsAllowedWhileAwayAreReportedOnceNotOnEachReturn() {
        val path = "/api/study-user/v1/user/openOrCloseRemind"
        server.put(path, "\"\"")
        // The reminder is stored on while notifications are off, so the page opens with the guide
        // pop whose confirm the next touch presses.
        UserRepo.getInstance().saveUser(user().apply { isEnableReminded = true })
        val app = RuntimeEnvironment.getApplication()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        notifications.setNotificationsEnabled(false)
        val visit = Robolectric.buildActivity(CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(app, ReminderView::class.java)).setup()
        // the guide pop's confirm opens the notification settings, where the user allows them
        touch(visit.get().window.decorView.findViewById(unnamed.R.id.tvBtnConfirm))
        notifications.setNotificationsEnabled(true)
        // Pausing and resuming acts as the return from the settings screen. The resume is where
        // the newly allowed notifications are reported, with every day set in timeRange.
        visit.pause().resume()
        idleUntil { server.last(path) != null }
        assertEquals("1111111", sent(path)["timeRange"].asString)

        touch(visit.get().findViewById<EntryInfosItemView>(unnamed.R.id.headerBar).aExtraSubView!!) // the user turns it off
        idleUntil { !user().isEnableReminded }
        visit.pause().resume()
        val end = System.currentTimeMillis() + 1000
        // The wait here is for something not to happen, so the looper is drained for a full
        // second: a second report on this resume would turn the reminder back on.
        while (System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sent(path)["state"].asBoolean)
        assertFalse(user().isEnableReminded)
    }

    @Test
    fun aStoredReminderSwitchedOffAndOnPutsItsOwnTimeInTheCalendar() {
        server.put("/api/study-user/v1/user/openOrCloseRemind", "\"\"")
        UserRepo.getInstance().saveUser(user().apply { isEnableReminded = true; remindTime = "07:35" })
        val app = RuntimeEnvironment.getApplication()
        // The calendar permissions are granted up front, so the page can write events during the
        // test.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
        Robolectric.setupContentProvider(DeviceCalendar::class.java, CalendarContract.AUTHORITY)
        val events = { // the start of each event in the calendar, as hour and minute
            app.contentResolver.query(CalendarContract.Events.CONTENT_URI, arrayOf(CalendarContract.Events.DTSTART), null, null, null)!!
                .use { c -> List(c.count) { c.moveToPosition(it); Calendar.getInstance().apply { timeInMillis = c.getLong(0) } } }
                .map { listOf(it[Calendar.HOUR_OF_DAY], it[Calendar.MINUTE]) }
        }
        val visit = Robolectric.buildActivity(CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(app, ReminderView::class.java)).setup()
        val page = visit.get()
        val rows = listOf(unnamed.R.id.headerBar, unnamed.R.id.remindTimeItem).map { page.findViewById<EntryInfosItemView>(it) }
        assertEquals(listOf("Reminders", "Reminder time"), rows.map { it.tvEntryTitle.text.toString() })
        val switch = rows[0].aExtraSubView!!
        assertEquals(unnamed.ViewUtils.dp2px(48), switch.width) // a finger's size, not the placeholder image's 1 px
        // Touches the switch twice, off then on, and waits each time for the stored state to
        // match; the switch-on is what writes the event at the stored 07:35.
        for (on in listOf(false, true)) {
            touch(switch)
            idleUntil { user().isEnableReminded == on }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the double-tap filter
        }
        assertEquals(listOf(listOf(7, 35)), events())

        // a new time replaces the daily event, on this visit and on a later one: one stands, at the last time
        fun pickTime(page: CommonViewDelegateActivity, hour: Int, minute: Int) {
            touch(page.findViewById(unnamed.R.id.remindTimeItem))
            val decor = page.window.decorView
            decor.findViewById<android.widget.NumberPicker>(unnamed.R.id.npHour).value = hour
            decor.findViewById<android.widget.NumberPicker>(unnamed.R.id.npMinute).value = minute
            touch(decor.findViewById(unnamed.R.id.tvEnable))
            // The wait compares against the zero-padded form, so hour 21 and minute 5 are expected
            // to be stored as 21:05.
            idleUntil { user().remindTime == "%02d:%02d".format(hour, minute) }
        }
        pickTime(page, 21, 5)
        assertEquals(listOf(listOf(21, 5)), events())
        // The first visit is destroyed before the second opens, so the second replacement has to
        // find the existing event without anything the first page held.
        visit.pause().stop().destroy()
        val again = Robolectric.buildActivity(CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(app, ReminderView::class.java)).setup().get()
        pickTime(again, 6, 50)
        assertEquals(listOf(listOf(6, 50)), events())
        touch(again.findViewById<EntryInfosItemView>(unnamed.R.id.headerBar).aExtraSubView!!) // off: the calendar is left alone
        idleUntil { !user().isEnableReminded }
        assertEquals(listOf(listOf(6, 50)), events())
    }
}

/** The device's calendar, as CalendarContract's provider keeps it: one calendar, and tables of events and alerts. */
class DeviceCalendar : ContentProvider() {
    /**
     * An in-memory SQLite database, created on first use, whose table names match the first path
     * segment of the CalendarContract URIs, so each URI maps straight to a table.
     */
    private val db by lazy {
        SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id, title, description, dtstart, dtend, eventTimezone, rrule, duration, hasAlarm)")
            execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id, minutes, method)")
        }
    }

    override fun onCreate() = true

    /**
     * Any calendars lookup gets a fixed one-row cursor with _ID 1. Every other URI is queried on
     * the table named by its first path segment.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
        if (uri.pathSegments[0] == "calendars") MatrixCursor(arrayOf(CalendarContract.Calendars._ID)).apply { addRow(arrayOf(1L)) }
        else db.query(uri.pathSegments[0], projection, selection, args, null, null, order)

    /**
     * Returns the URI with the new row id appended, as a provider's insert does.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, db.insert(uri.pathSegments[0], null, values))

    /**
     * A URI that ends in an id deletes that row by _id; a bare table URI uses the given selection
     * and arguments.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int =
        if (uri.pathSegments.size > 1) db.delete(uri.pathSegments[0], "_id = ?", arrayOf(uri.lastPathSegment))
        else db.delete(uri.pathSegments[0], selection, args)

    /**
     * Updates change nothing and report zero rows.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    override fun getType(uri: Uri): String? = null
}
