/*
 * Models one month of the fire-flower calendar parsed from JSON and turns its day list into cells
 * for a Sunday-first week grid. After parsing, doExtra reads the year and month from curDate,
 * links each day to its neighbours, drops the first and last entries and puts blank cells in
 * front. The Helper companion builds the same padded layout locally from a year and month, and
 * reuses one shared Calendar on every call.
 */
package com.garnora.chinesia.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import java.util.Calendar

class FireFlowerMonthData: IApiRespDoExtra {
    var curYear: Int = 0
    var curMonth: Int = 0

    var isLocalData = false
    @SerializedName("date")
    var curDate: String = ""

    @SerializedName("ward")
    var streakDayCountLevel: Int = 0

    @SerializedName("sparkNum")
    var streakDays: Int = 0

    @SerializedName("lightenNum")
    var monthlyLightedDays: Int = 0

    @SerializedName("calendarInfos")
    var daysStates: List<FireFlowerDayStateData>? = null

    @SerializedName("protectInfos")
    var protectGainDatas: List<FFProtectCardGainData>? = null

    @SerializedName("totalProtect")
    var totalProtectCardCount: Int = 0

    @SerializedName("calendarState")
    var curFireFlowerState: Int = 0

    @SerializedName("imageUrl")
    var hintImgUrl: String = ""

    @SerializedName("tranTitle")
    var hintTitle: String = ""

    /**
     * curDate must have at least two dash-separated numeric parts, year first and then month;
     * otherwise split or toInt throws and nothing after it runs.
     */
    override fun doExtra() {
        val days = curDate.split("-")
        curYear = days[0].toInt()
        curMonth = days[1].toInt()

        hintImgUrl = hintImgUrl.completeUrl(true)

        var preState: FireFlowerDayStateData? = null
        daysStates?.forEachIndexed { index, curState ->
            curState.doExtra()

            // Elvis binds tighter than !=, so a missing neighbour or a state of 0 counts as not
            // lit, and the first entry never gets isContinuedLast.
            if (preState?.state?:0 != 0) {
                curState.isContinuedLast = true
            }

            val nextState = daysStates?.getOrNull(index + 1)
            if (nextState?.state?:0 != 0) {
                curState.isContinuedNext = true
            }

            preState = curState
        }

        //添加空对象，占位
        val monthDays = daysStates?.toMutableList()?: mutableListOf()
        // The flags are set on the full list first, so the two dropped edge entries still decide
        // whether the first and last kept days count as continued.
        if (monthDays.size >= 2) {
            monthDays.removeAt(0)
            monthDays.removeAt(monthDays.size - 1)
        }

        val firstDayCalendar = Calendar.getInstance()
        firstDayCalendar.set(curYear, curMonth - 1, 1)
        val dayOfWeek = firstDayCalendar.get(Calendar.DAY_OF_WEEK)
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a month that starts on a
        // Wednesday (4) gets 3 blank cells in front.
        if (dayOfWeek > 1) {
            val fillDays = dayOfWeek - 1
            for (i in 0 until fillDays) {
                monthDays.add(0, FireFlowerDayStateData())
            }
        }

        daysStates = monthDays
    }

    companion object Helper {
        private val sCalendar: Calendar by lazy {
            Calendar.getInstance()
        }

        fun buildDaysStateOfMonth(year: Int, month: Int): List<FireFlowerDayStateData> {
            val calendar = sCalendar
            calendar.set(year, month - 1, 1)

            // getActualMaximum follows the month and year just set, e.g. month 2 of a leap year
            // gives 29 entries.
            val monthDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            val result = mutableListOf<FireFlowerDayStateData>()
            for (i in 1..monthDays) {
                val state = FireFlowerDayStateData()
                state.run {
                    this.year = year
                    this.month = month
                    this.day = i
                }
                result.add(state)
            }

            val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
            if (dayOfWeek > 1) {
                val fillDays = dayOfWeek - 1
                for (i in 0 until fillDays) {
                    result.add(0, FireFlowerDayStateData())
                }
            }

            return result
        }
    }
}
