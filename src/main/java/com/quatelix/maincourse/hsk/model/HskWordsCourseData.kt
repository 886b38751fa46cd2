/*
 * Holds an HSK word course; doExtra completes the cover URL, runs doExtra on both parsed word
 * lists and builds word objects for direct group study from the id list.
 */
package com.quatelix.maincourse.hsk.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.ViewUtils

/**
 * HSK单词课实体
 *
 */
class HskWordsCourseData : IApiRespDoExtra {
    
    var belongHskLevelId = ""
    
    /** id  */
    @SerializedName("id")
    var courseId: String = ""

    /** 课程封面  */
    @SerializedName("coverUrl")
    var courseCoverUrl: String = ""

    /** 课程中文名  */
    @SerializedName("zhName")
    var zhTitle: String = ""

    /** 课程翻译名  */
    @SerializedName("tranName")
    var translateTitle: String = ""

    /** 是否已学完当前课程中所有单词  */
    @SerializedName("finish")
    var isFinish: Boolean = false

    /** 课程单词总数  */
    @SerializedName("total")
    var totalWordsCount: Int = 0

    /** 已学习单词总数  */
    @SerializedName("learnNum")
    var learnedWordsCount: Int = 0

    /** 已学习单词数组  */
    @SerializedName("learnedList")
    var learnedWordDatas: List<HskWordData>? = null

    /** 未学习单词数组  */
    @SerializedName("waitLearnList")
    var unLearnedWordDatas: List<HskWordData>? = null

    /** 是否使用AB测试配置的直接群学模式  */

    var isEnableAbTest: Boolean = false

    /** 直接群学的单词id   */
    @SerializedName("wordIds")
    var directStudyWordsId: List<Int>? = null

    /** 由直接群学单词id生成的新词实体  */
    var directStudyWords: List<HskWordData>? = null

    override fun doExtra() {
        courseCoverUrl = ViewUtils.completeUrl(courseCoverUrl)

        learnedWordDatas?.forEach {
            it.doExtra()
        }
        
        unLearnedWordDatas?.forEach {
            // Unlearned words get the new-word flag before their doExtra runs, so that call
            // already sees it.
            it.isNewWord = true
            it.doExtra()
        }

        // Each id becomes a bare HskWordData holding only the id as text and the new-word flag,
        // and doExtra is not called on these; a null id list leaves directStudyWords null and an
        // empty one gives an empty list.
        directStudyWords = directStudyWordsId?.let { ids ->
            ids.mapTo(ArrayList(ids.size)) {
                HskWordData().apply {
                    this.id = it.toString()
                    this.isNewWord = true
                }
            }
        }
    }
}
