/*
 * Holds a practice part list. doExtra records the first part's type, read before that part's own
 * doExtra, then processes every part.
 */
package com.quatelix.maincourse.scenecourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

class ScenePracticeListData : IApiRespDoExtra {

    //剩余试用时长
    @SerializedName("trialTime")
    var leftTrialTs: Long = 0

    //课程学习练习列表
    @SerializedName("partInfos")
    var practiceList: List<ScenePracticePartInfoData>? = null

    //当前学习的部分类型（取列表第一项）
    var curLearnPartType: Int = 1

    override fun doExtra() {
        // With a null or empty list, curLearnPartType stays at 1.
        var isFirstNode = true

        practiceList?.forEach {
            if (isFirstNode) {
                curLearnPartType = it.partType
            }

            it.doExtra()

            isFirstNode = false
        }
    }
}
