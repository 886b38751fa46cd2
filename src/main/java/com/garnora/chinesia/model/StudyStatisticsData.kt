/*
 * Wraps the study statistics response, which holds totals plus recommended lessons. doExtra
 * processes each lesson and copies the derived recommendation state into statisticsInfos.
 */
package com.garnora.chinesia.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.maincourse.model.SubjectLessonData
import com.garnora.chinesia.R

class StudyStatisticsData: IApiRespDoExtra {
    @SerializedName("lessonState")
    var recommendLessonState: Int = -1

    @SerializedName("progressInfos")
    var statisticsInfos: StatisticsInfos? = null
    @SerializedName("lessonInfos")
    var recommendLessons: List<SubjectLessonData>? = null

    override fun doExtra() {
        var isLearnedOver = false
        // The first lesson is marked popular before its own doExtra runs. The learned check comes
        // after doExtra, so it sees the value that call leaves.
        recommendLessons?.forEachIndexed { index, lesson ->
            //首个拥可可标签
            if (index == 0) {
                lesson.isPopular = true
            }

            lesson.doExtra()

            // isLearnedOver becomes true if any lesson's learnedProgress equals exactly 10.
            if (!isLearnedOver
                && lesson.learnedProgress == 10) {
                isLearnedOver = true
            }
        }

        //设置推荐课程学习状态
        val lessonState = this.recommendLessonState
        // Only state 2 yields a subtitle resource; 0, 1, the default -1 and any other value give
        // 0.
        val hintRecommendSubtitleRes = when (lessonState) {
            0 -> 0
            1 -> 0
            2 -> R.string.study_subject_hint_planed_learned_new
            else -> 0
        }

        // If statisticsInfos is null, both derived values are dropped.
        statisticsInfos?.run {
            //设置：是否有学习推荐课程
            isStudingInRecommend = isLearnedOver

            //设置：推荐课程模块副标题
            this.hintRecommendSubtitleRes = hintRecommendSubtitleRes
        }
    }
}
