/*
 * Turns the ranking end time into whole days and hours left and prepares the user's own rank entry
 * when there is one.
 */
package com.quatelix.maincourse.hsk.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.TimeUtils

/**
 * HSK排行信息实体
 *
 */
class RankInfosResp : IApiRespDoExtra {

    var rankLeftDay: Int = 0
    var rankLeftHour: Int = 0

    /** 排行榜结束时间  */
    @SerializedName("endTime")
    var rankLeftTs: Long = 0

    /** 自己的排行信息（可能无值）  */
    @SerializedName("userRankInfo")
    var selfData: RankUserInfosData? = null

    override fun doExtra() {
        if (rankLeftTs > 0) {
            val diff = TimeUtils.splitTime(rankLeftTs)[0] // 剩余总小时数
            // With 50 hours left this gives 2 days and 2 hours; an end time of 0 leaves both at 0.
            rankLeftDay = diff / 24
            rankLeftHour = diff % 24
        }

        if (selfData != null)
            selfData!!.doExtra()
    }
}
