/*
 * Adds course-wide totals to a paged lesson list and flags the first lesson as popular.
 */
package com.quatelix.maincourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.BaseApiListRespBean

/**
 * @description: 课程数据列表
 */
class SubjectLessonListData : BaseApiListRespBean<SubjectLessonData>() {

    @SerializedName("lessonNum")
    var totalLessonCount = 0

    @SerializedName("wordNum")
    var totalWordsCount = 0

    @SerializedName("sentenceNum")
    var totalSentenceCount = 0

    /**
     * 当前第一个为推荐课程
     */
    override fun doExtra() {
        // The base class runs first, then the first lesson is forced popular whatever its
        // trialFlag said.
        super.doExtra()

        data?.let {
            if (it.isNotEmpty()) {
                data?.get(0)?.isPopular = true
            }
        }
    }
}
