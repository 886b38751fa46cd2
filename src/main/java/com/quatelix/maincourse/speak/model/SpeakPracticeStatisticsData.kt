/*
 * Holds the speaking-practice report parsed with Gson: experience, study time and counts of words,
 * sentences and grammar items, plus two statistics fields filled in locally by
 * SpeakPracticeStudyData.doExtra.
 */
package com.quatelix.maincourse.speak.model

import com.google.gson.annotations.SerializedName

class SpeakPracticeStatisticsData {

    /**
     * 经验值
     */
    var gainExp: Int = 0

    /**
     * 学习时长
     */
    var learnDuration: Long = 0

    /**
     * 学习字词数量
     */
    @SerializedName("wordNum")
    var learnWordCount: Int = 0

    /**
     * 学习句子数量
     */
    @SerializedName("sentenceNum")
    var learnSentenceCount: Int = 0

    /**
     * 学习语法数量
     */
    @SerializedName("grammarNum")
    var learnGrammarCount: Int = 0

    // ---打点统计 相关↓↓↓↓↓↓
    var vipExpRate: Double = 1.0
    /**
     * Overwritten by SpeakPracticeStudyData.doExtra with the summed awardExp of only those
     * exercises that produced a subject item.
     */
    var totalExp: Double = 0.0
    // ---打点统计 相关↑↑↑↑↑↑
}
