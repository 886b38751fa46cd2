/*
 * Represents one speaking-practice session from the server: the exercise list, the remaining and
 * total correct-answer counts, the dialogue counts and the report. After parsing, doExtra turns
 * each exercise into an HskSubjectItem, gathers those into basicSubjects, counts them and sums
 * their experience into mTotalExpValue and the report. checkOutLocalMedias walks basicSubjects and
 * advanceSubjects, so it sees the converted exercises only once doExtra has run.
 */
package com.quatelix.maincourse.speak.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.maincourse.hsk.model.HskSubjectItem

import java.util.ArrayList

class SpeakPracticeStudyData : IApiRespDoExtra {

    var basicSubjects : List<HskSubjectItem>? = null

    var advanceSubjects : List<HskSubjectItem>? = null

    /**
     * 剩余数量,到这个数量结束
     */
    @SerializedName("remainNum")
    var remainCorrectCount = 0

    /**
     * 答对数量到这个数量 结束
     */
    @SerializedName("totalNum")
    var totalCorrectCount = 0

    @SerializedName("dialogRemainNum")
    var speechDialogRemainCount = 0
    @SerializedName("dialogTotalNum")
    var speechDialogTotalCount = 0

    var curStudyPartData : SpeakLessonPartData? = null

    var mTotalSubjectCount = 0
    var mTotalExpValue = 0.0

    /**
     * VIP经验倍率
     */
    @SerializedName("vipExpRate")
    var vipExpRate: Double = 0.0

    @SerializedName("report")
    var reportData: SpeakPracticeStatisticsData? = null

    @SerializedName("exerciseQuestions")
    var exercises: List<SpeakPracticeWordData>? = null

    override fun doExtra() {
        var subjectEntities = ArrayList<HskSubjectItem>()
        var exp = 0.0

        var count = 0
        exercises?.let {
            it.forEach { exKe->
                exKe.doExtra()
                val hskSubjectEntity = exKe.hskSubjectItem
                // Exercises that produced no subject item are skipped and add to neither the count
                // nor the experience; e.g. three exercises worth 5.0 each, one with empty content,
                // give count 2 and exp 10.0.
                if (null == hskSubjectEntity){
                    return@forEach
                } else {
                    subjectEntities.add(hskSubjectEntity)
                }
                count ++
                exp += exKe.awardExp
            }
        }
        // Replaces any basicSubjects set earlier, while advanceSubjects is left as it is.
        basicSubjects = subjectEntities
        mTotalSubjectCount = count
        mTotalExpValue = exp
        // The report gets the session's VIP rate and the same summed experience, so both travel
        // with it for statistics.
        reportData?.let {
            it.vipExpRate = vipExpRate
            it.totalExp = exp
        }
    }

    fun checkOutLocalMedias(theLocalAbsDirPath: String) {
        basicSubjects?.forEach {
            it.checkOutLocalMedias(theLocalAbsDirPath)
        }
        advanceSubjects?.forEach {
            it.checkOutLocalMedias(theLocalAbsDirPath)
        }
    }
}
