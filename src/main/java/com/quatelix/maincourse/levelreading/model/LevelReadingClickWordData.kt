/*
 * Word info returned after a word in graded reading is tapped; its lesson id, sentence id and
 * zhName are what favoriting sends back.
 */
package com.quatelix.maincourse.levelreading.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

/**
 * 分级阅读中点击单词后查询到的单词信息。
 */
class LevelReadingClickWordData : IApiRespDoExtra {

    var pinyin: String = ""

    /** 释义 */
    var translate: String = ""

    /** 是否已收藏 */
    @SerializedName(value = "collected")
    var isCollected: Boolean = false

    /** 点击的中文单词 */
    var zhName: String = ""

    /** 所属课程Id */
    var belongLessonId = 0

    /** 所属句子Id */
    var belongSentenceId = 0

    /**
     * Nothing to derive after parsing.
     */
    override fun doExtra() {
    }
}
