/*
 * Holds learning totals parsed from JSON. The last two fields are local:
 * StudyStatisticsData.doExtra fills them from the recommended lessons and lessonState, not the
 * server.
 */
package com.garnora.chinesia.model

import com.google.gson.annotations.SerializedName

class StatisticsInfos {
    @SerializedName("totalLessonNum")
    var totalLessonNum: Int = 0

    @SerializedName("totalReadingNum")
    var totalReadingNum: Int = 0

    @SerializedName("totalWordNum")
    var totalWordNum: Int = 0

    @SerializedName("learnedWordNum")
    var learnedWordNum: Int = 0

    @SerializedName("learnedLessonNum")
    var learnedLessonNum: Int = 0

    @SerializedName("learnedReadingNum")
    var learnedReadingNum: Int = 0

    @SerializedName("dayStreak")
    var dayStreakCount: Int = 0

    @SerializedName("totalTime")
    var totalTime: Int = 0

    //---本地字段---
    //学习推荐课程
    var isStudingInRecommend = false
    //学习推荐课程副标题，推荐课程状态变化时刷新
    var hintRecommendSubtitleRes: Int = 0
}
