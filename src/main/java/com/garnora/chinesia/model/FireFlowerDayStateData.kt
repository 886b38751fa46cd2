/*
 * Holds one day's status and date; doExtra splits the date into year, month and day, leaving the
 * two link flags unset.
 */
package com.garnora.chinesia.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

class FireFlowerDayStateData : IApiRespDoExtra {

    /**
     * 状态
     */
    @SerializedName("status")
    var state = 0

    /**
     * 日期
     */
    @SerializedName("date")
    var date = ""

    var year = 0
    var month = 0
    var day = 0

    /**
     * 是否与上一日相连
     */
    var isContinuedLast = false

    /**
     * 是否与下一日相连
     */
    var isContinuedNext = false

    /**
     * Parts are split on "-", so "7-3-9" gives year 7, month 3, day 9; fewer than three parts or a
     * non-numeric part throws.
     */
    override fun doExtra() {
        if (date.isNotBlank()) {
            val s = date.split("-")
            year = s[0].toInt()
            month = s[1].toInt()
            day = s[2].toInt()
        }
    }
}
