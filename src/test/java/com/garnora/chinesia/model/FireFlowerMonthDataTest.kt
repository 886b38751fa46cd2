package com.garnora.chinesia.model

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

/** A month of the streak calendar as the server sends it: the days around the month only join its edge days. */
class FireFlowerMonthDataTest {

    @Test
    fun theMonthStartsOnItsWeekdayAndItsEdgeDaysJoinTheNeighbouringMonths() {
        // December 2026 starts on a Tuesday; the server adds 30 November and 1 January around the month
        val json = """{"date":"2026-12-10","sparkNum":4,"calendarInfos":[
            {"status":1,"date":"2026-11-30"},{"status":1,"date":"2026-12-01"},{"status":0,"date":"2026-12-02"},
            {"status":1,"date":"2026-12-03"},{"status":1,"date":"2026-12-04"},{"status":1,"date":"2027-01-01"}]}"""
        // Gson fills only the fields; doExtra derives the year, the month and the day states.
        val month = Gson().fromJson(json, FireFlowerMonthData::class.java).apply { doExtra() }

        assertEquals(2026, month.curYear)
        assertEquals(12, month.curMonth)
        val days = month.daysStates!!
        // The days around the month are not kept as days; only the blanks pad the week.
        assertEquals(listOf(0, 0, 1, 2, 3, 4), days.map { it.day }) // Sunday and Monday left blank
        // Day 1 joins the lit day before the month, while the blank Monday never joins.
        assertEquals(listOf(false, false, true, true, false, true), days.map { it.isContinuedLast }) // after a lit day
        assertEquals(listOf(false, false, false, true, true, true), days.map { it.isContinuedNext }) // before a lit day
    }
}
