/*
 * A week label and status pair, both read from JSON by name.
 */
package com.garnora.chinesia.model

import com.google.gson.annotations.SerializedName

class WeekCalendarInfo(
    @SerializedName("week")
    var week: String = "",

    @SerializedName("status")
    var status: Int = 0
)
