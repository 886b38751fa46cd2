/*
 * Holds a parsed lesson summary. doExtra runs each word and sentence item's own processing, then
 * flattens the grammar list into expandedGrammarItems and drops grammarInfos. After doExtra,
 * readers must use the flattened list, and doExtra is meant to run once.
 */
package com.quatelix.maincourse.scenecourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

/**
 * 课程总结
 */
class SceneLessonSummarizeInfoData : IApiRespDoExtra {

    //重点词语
    @SerializedName("emphasisWords")
    var emphasisWords: List<WordSentenceInfoData>? = null

    //辅助词
    @SerializedName("assistWords")
    var assistWords: List<WordSentenceInfoData>? = null

    //句式
    @SerializedName("sceneSentences")
    var sceneSentences: List<WordSentenceInfoData>? = null

    //语法
    @SerializedName("grammarInfos")
    var grammarInfos: List<SceneGrammarData>? = null

    //语法拆解
    var expandedGrammarItems: List<TextAndTranslateData>? = null

    //学习目标
    @SerializedName("goals")
    var goals: List<String>? = null

    //下一课的所属课程id
    @SerializedName("nextSectionId")
    var nextLessonBelongCourseId: String = ""

    //下一课的id
    @SerializedName("nextLessonId")
    var nextLessonId: String = ""

    //当前课学习的课程id
    @SerializedName("sectionId")
    var belongCourseId: String = ""

    override fun doExtra() {
        emphasisWords?.also {
            it.forEach { emphasisWordsItem ->
                emphasisWordsItem.doExtra()
            }
        }

        assistWords?.also {
            it.forEach { assistWordsItem ->
                assistWordsItem.doExtra()
            }
        }

        sceneSentences?.also {
            it.forEach { sceneSentencesItem ->
                sceneSentencesItem.doExtra()
            }
        }

        // Take two grammar entries, the first with a comment and two examples and the second with
        // only one example. The result is [comment1, example1a, example1b, example2a].
        val expandedItemList: MutableList<TextAndTranslateData> = mutableListOf()

        grammarInfos?.forEach {
            it.doExtra()

            it.comment?.also { comment ->
                comment.isWholeText = true
                expandedItemList.add(comment)
            }

            it.example?.also { example ->
                expandedItemList.addAll(example)
            }
        }

        // This is set even when grammarInfos was null, so it becomes an empty list rather than
        // null.
        expandedGrammarItems = expandedItemList
        // Clearing the source means a second doExtra call would leave expandedGrammarItems empty.
        this.grammarInfos = null
    }
}
