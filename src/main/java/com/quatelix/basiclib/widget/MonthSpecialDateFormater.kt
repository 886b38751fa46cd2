/*
 * Formats date picker values: months as English full names, years raised by 1000 when below 1000,
 * and days as plain numbers.
 */
package com.quatelix.basiclib.widget

import unnamed.DateUnitFormatter
import unnamed.ItemTextFormatter

/**
 * 月份用英文全称显示
 */
class MonthSpecialDateFormater : DateUnitFormatter, ItemTextFormatter {

    override fun formatItem(item: Any): String{
        // Only Int items are formatted, as months; anything else yields an empty string.
        if (item is Int) {
            return formatMonth(item)
        }
        return ""
    }

    override fun formatYear(year: Int): String {
        return (year).let {
            // For example, 23 becomes 1023, while 2023 stays 2023.
            if (it < 1000) {
                it +1000
            } else {
                it
            }
        }.let {
            it.toString()
        }
    }

    private val mMonthInfos: Array<String> by lazy {
        getMonthNames()
    }

    override fun formatMonth(month: Int): String {
        // Month is 1-based, so 1 gives January; only 1 to 12 fall inside the array.
        return mMonthInfos[month-1]
    }

    override fun formatDay(day: Int): String {
        return day.toString()
    }

    companion object {
        fun getMonthNames(): Array<String> {
            return arrayOf(
                "January", "February", "March", "April", "May", "June",
                "July", "August", "September", "October", "November", "December"
            )
        }
    }
}
