package com.quatelix.basiclib.utils

import android.content.ContentValues
import android.provider.CalendarContract
import com.quatelix.basiclib.LingoPopApplication
import java.util.Calendar
import java.util.TimeZone

/**
 * Writes an event titled [title] into the device's first calendar, starting today at the set hour and minute,
 * repeating by the set recurrence rule (RFC 5545, e.g. "FREQ=DAILY"). A new save replaces the events saved before
 * with the same title and description, by any writer. Needs the calendar permissions.
 */
class CalendarEventWriter(private val title: String, private val description: String) {
    private var mHour = 0
    private var mMinute = 0
    private var mRecurrenceRule: String? = null

    fun setHour(hour: Int): CalendarEventWriter = apply { mHour = hour }

    fun setMinute(minute: Int): CalendarEventWriter = apply { mMinute = minute }

    fun setRecurrenceRule(rule: String?): CalendarEventWriter = apply { mRecurrenceRule = rule }

    /** saves the event, with an alert at its start when [isWithAlert]; false when no calendar takes it */
    fun save(isWithAlert: Boolean): Boolean {
        val resolver = LingoPopApplication.instance.contentResolver
        // With no calendar, or a null cursor, this returns false and writes nothing.
        val calendarId = resolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID),
            null, null, null)?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return false
        // The start is today at mHour:mMinute in the device time zone, even if that time has
        // already passed.
        val start = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, mHour)
            set(Calendar.MINUTE, mMinute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        val event = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.DESCRIPTION, description)
            put(CalendarContract.Events.DTSTART, start)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            if (mRecurrenceRule != null) {
                put(CalendarContract.Events.RRULE, mRecurrenceRule)
                // A recurring event takes DURATION and not DTEND. Either way the event lasts one
                // minute (60000 ms).
                put(CalendarContract.Events.DURATION, "PT1M")
            } else {
                put(CalendarContract.Events.DTEND, start + 60_000L)
            }
            put(CalendarContract.Events.HAS_ALARM, if (isWithAlert) 1 else 0)
        }
        // The old events are deleted before the insert. If the insert then fails, they stay
        // deleted and false is returned.
        resolver.delete(CalendarContract.Events.CONTENT_URI,
            "${CalendarContract.Events.TITLE} = ? AND ${CalendarContract.Events.DESCRIPTION} = ?", arrayOf(title, description))
        val eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event) ?: return false
        if (isWithAlert) {
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, ContentValues().apply {
                // The new event's id is the last segment of its uri.
                put(CalendarContract.Reminders.EVENT_ID, eventUri.lastPathSegment?.toLong())
                // An alert 0 minutes ahead fires at the event's start.
                put(CalendarContract.Reminders.MINUTES, 0)
                put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            })
        }
        return true
    }
}
