/*
 * Models one unit of a scene course; doExtra derives asProgressNum for drawing progress and raises
 * small positive counts to a floor of 6/44 of the total.
 */
package com.quatelix.maincourse.scenecourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

/**
 * 场景课程下单元数据
 */
class SceneUnitData : IApiRespDoExtra {

    /**
     * 本单元id
     */
    @SerializedName("id")
    var id = ""

    /**
     * 本单元 已学课程数量
     */
    @SerializedName("learnedNum")
    var learnedNum = 0

    /**
     * 本单元 课程总数量
     */
    @SerializedName("totalNum")
    var totalNum = 0

    /**
     * 单元描述  第1单元
     */
    @SerializedName("tranDesc")
    var unitDesc : String= ""

    /**
     * 供界面渲染进度数量用
     */
    var asProgressNum = 0
    override fun doExtra() {
        asProgressNum = learnedNum
        if (learnedNum > 0 && totalNum > 0) {
            // Integer math: 44 lessons give a floor of 6, so 3 learned shows 6, while 10 lessons
            // give a floor of 1.
            val mMinProgressNum = totalNum * 6 / 44
            if (learnedNum < mMinProgressNum) {
                asProgressNum = mMinProgressNum
            }
        }
    }

}
