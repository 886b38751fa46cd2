/*
 * Post-processes the parsed homework exercises for a word group: doExtra walks the nested basic
 * exercises and the flat advanced ones, runs each item's own doExtra, sets every item's subject to
 * full progress, and records how many basic items there are.
 */
package com.quatelix.maincourse.hsk.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.maincourse.model.SubjectItem

/**
 * 词组作业题列表数据类
 *
 */
class HskWordGroupSubjectsData : IApiRespDoExtra {

    /**
     * 入门练习题
     */
    @SerializedName("basicsExercises")
    var basicsExercises: List<List<HskServerSubjectItemData>>? = null

    /** 入门题总题数   */
    var basicsSubjectCount: Int = 0

    /**
     * 提高练习题
     */
    @SerializedName("advanceExercises")
    var advanceExercises: List<HskServerSubjectItemData>? = null

    /**
     * 完成提高练习额外可获取的课程积分
     */
    @SerializedName("advanceExp")
    var advanceWillGainExp: Int = 0

    /**
     * 超过本次词组的用户数占比
     */
    @SerializedName("reachRate")
    var advancedUserOverRate = 0.0

    override fun doExtra() {
        var count = 0

        if (basicsExercises != null) {
            for (basicsExercise in basicsExercises!!) {

                for (data in basicsExercise) {
                    data.doExtra()

                    data.subjectItem?.takeUpStudyProgress = 100
                    count++
                }

            }
        }

        // Counts every basic item, including ones whose subjectItem is null, so basicsExercises
        // [[a,b],[c]] gives 3; the advanced list is never counted.
        basicsSubjectCount = count

        if (advanceExercises != null) {
            for (data in advanceExercises!!) {
                data.doExtra()

                data.subjectItem?.takeUpStudyProgress = 100
            }
        }
    }
}
