/*
 * Holds the streak panel data; doExtra turns the raw weekly state list into seven
 * FireFlowerStateData entries with link flags, marks the last lit one, drops the raw list and
 * completes the hint image URL.
 */
package com.garnora.chinesia.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

/**
 * 火苗详情
 */
class FireFlowerDetailsData : IApiRespDoExtra {

    /**
     * 火苗是否已点亮
     */
    @SerializedName("lightSate")
    var isFireLighted = false

    /**
     * 火焰面板的等级
     */
    @SerializedName("ward")
    var streakDayCountLevel = 0

    /**
     * 已连续学习天数
     */
    @SerializedName("sparkNum")
    var streakDaysCount = 0

    /**
     * 本周的火焰状态
     */
    @SerializedName("newLightWeeks")
    var streakWeekDayStates: List<Int>? = null

    /**
     * Has no key annotation, is built only by doExtra, and stays null when the raw list is null or
     * empty.
     */
    var fireFlowerStateDatas: List<FireFlowerStateData>? = null

    /**
     * 点击火苗的提示时间，毫秒值
     */
    @SerializedName("sparkTipsTimeMs")
    var tipsHintTs = 0L

    /**
     * 火焰提示文字
     */
    @SerializedName("tranTitle")
    var hintTitle = ""

    /**
     * 火焰提示的背景图
     */
    @SerializedName("imageUrl")
    var hintImgUrl = ""

    override fun doExtra() {
        val streakWeekDayStates = this.streakWeekDayStates
        // Index 0 is the day before the week and indexes 1 to 7 are its days, with missing indexes
        // counted as 0. For [1,1,0,2], day 1 links back only, day 2 links both ways, day 3 links
        // neither, and day 1 is the entry flagged isNowFireLighted.
        if ((streakWeekDayStates?.size ?: 0) > 0 && streakWeekDayStates != null) {
            var firstDay = streakWeekDayStates[0]
            val mutableList = mutableListOf<FireFlowerStateData>()
            for (i in 0 until 7) {
                val stateData = FireFlowerStateData()
                val currentState = streakWeekDayStates.getOrNull(i + 1) ?: 0
                val secondNextState = streakWeekDayStates.getOrNull(i + 2) ?: 0
                if (firstDay != 0) {
                    //前一天状态非0，与前一天相连
                    stateData.isContinuedLast = true
                }
                if (secondNextState != 0) {
                    stateData.isContinuedNext = true
                }
                stateData.streakState = currentState
                mutableList.add(stateData)
                firstDay = currentState
            }
            val filter = mutableList.lastOrNull {
                it.streakState == 1
            }
            filter?.isNowFireLighted = true
            fireFlowerStateDatas = mutableList
        }
        // Cleared after use, so a second doExtra call leaves the built list as it is.
        this.streakWeekDayStates = null
        hintImgUrl = hintImgUrl.completeUrl()
    }
}
