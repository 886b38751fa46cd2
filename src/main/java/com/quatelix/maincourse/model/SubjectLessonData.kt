/*
 * Describes one lesson card with titles, cover image, learned state and a trial flag. It derives a
 * display progress value from the learned state.
 */
package com.quatelix.maincourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.ViewUtils

/**
 * @description: 课程数据
 */
class SubjectLessonData : IApiRespDoExtra {

    /**
     * 课程id号
     */
    @SerializedName("id")
    var lessonId: String? = ""

    /**
     * 课程翻译名
     */
    @SerializedName("translateName")
    var title = ""

    /**
     * 课程中文名
     */
    @SerializedName("zhName")
    var subTitle = ""

    @SerializedName("skipTab")
    var skipTab: String? = ""

    /**
     * The only post-processing is completing the cover URL.
     */
    override fun doExtra() {
        imgUrl = ViewUtils.completeUrl(imgUrl)
    }

    /**
     * 课程是否已学习完
     */
    @SerializedName("state")
    var isLearnedFinish : Boolean? = null


    @SerializedName("coverUrl")
    var imgUrl = ""



    /**
     * 是否是推荐课程
     *
     * 当前第一个为推荐课程
     */
    @SerializedName("trialFlag")
    var isPopular = false

    var imgResId = 0

    /**
     * Every read recomputes the value from isLearnedFinish and stores it: true gives 100, false
     * gives 10, null gives 0. Any value assigned directly is overwritten on the next read.
     */
    var learnedProgress = 0
        get() = when (isLearnedFinish) {
            true -> 100
            false -> 10
            else -> 0
        }.also {
            field = it
        }
}
