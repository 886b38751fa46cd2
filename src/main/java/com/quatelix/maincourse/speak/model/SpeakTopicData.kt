/*
 * Describes one topic from the server with its lessons. doExtra pushes the topic's id and free
 * flag down into every lesson, notes which lesson is marked last learned, runs each lesson's own
 * doExtra, and finally passes summaryH5Url through UrlUtils.buildH5Url.
 */
package com.quatelix.maincourse.speak.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

import com.quatelix.basiclib.utils.UrlUtils

class SpeakTopicData : IApiRespDoExtra {

    /**
     * 课程id
     */
    @SerializedName("id")
    var id = 0

    /**
     * 本地添加的辅助字段
     */
    var topicIndex = 0

    /**
     * 课程标题
     */
    @SerializedName("nameTran")
    var title = ""

    /**
     * 课程描述
     */
    @SerializedName("descTrans")
    var desc: List<String>? = null

    /**
     * 是否是免费课程
     */
    @SerializedName("free")
    var isFree = false

    /**
     * 用户是否学习完课程
     */
    @SerializedName("finished")
    var isFinished = false

    /**
     * 当前课程内容
     */
    @SerializedName("lessonInfos")
    var lessonList: List<SpeakTopicLessonData>? = null

    /**
     * 课程中关联访问的一些数据
     */
    var withALessonData: SpeakTopicLessonData? = null

    /**
     * 学到的课程
     */
    var curLearningLessonIndex: Int = -1

    var isLastLearned = false

    /**
     * 头部分类信息
     */
    var localDataType = 0

    /**
     * 概述的h5地址
     */
    @SerializedName("h5Url")
    var summaryH5Url: String = ""

    override fun doExtra() {

        val courseId = id
        val isFree = isFree
        lessonList?.let {
            for ((index, value) in it.withIndex()) {
                value.apply {
                    this.isFree = isFree
                    this.belongTopicId = courseId
                }
                // If several lessons are marked, the last one wins; with none,
                // curLearningLessonIndex stays -1 and isLastLearned stays false.
                if (value.isLastLearned) {
                    curLearningLessonIndex = index
                    isLastLearned = true
                }
                value.doExtra()
            }
        }

        // The field is reassigned with the result, so a repeated doExtra passes the already built
        // value back in.
        summaryH5Url = UrlUtils.buildH5Url(this.summaryH5Url)
    }

}
