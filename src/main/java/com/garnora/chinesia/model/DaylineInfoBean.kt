/*
 * Holds one day's header data: week entries, greeting, spark state and count, date type and two
 * image URLs.
 */
package com.garnora.chinesia.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

class DaylineInfoBean : IApiRespDoExtra {

    /**
     * 星期信息
     */
    @SerializedName("weekCalendarInfos")
    var weekCalendarInfos: List<WeekCalendarInfo> = emptyList()

    /**
     * 今日问候语
     */
    @SerializedName("tranTitle")
    var tranTitle = ""

    /**
     * 火苗状态
     */
    @SerializedName("sparkState")
    var sparkState = 0

    @SerializedName("smallImageUrl")
    var smallImageUrl = ""

    @SerializedName("largeImageUrl")
    var largeImageUrl = ""

    /**
     * 日期类型
     */
    @SerializedName("dateType")
    var dateType = 0

    /**
     * 点亮的数量
     */
    @SerializedName("sparkNum")
    var sparkNum = 0

    /**
     * Both image URLs are rewritten in place through completeUrl(true); every other field is kept
     * as it was read.
     */
    override fun doExtra() {
        smallImageUrl = smallImageUrl.completeUrl(true)
        largeImageUrl = largeImageUrl.completeUrl(true)
    }

}
