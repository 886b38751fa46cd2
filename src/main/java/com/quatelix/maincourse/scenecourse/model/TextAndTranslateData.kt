/*
 * Holds a text with its pinyin, translation and keyword string. After parsing, it completes the
 * audio URL and pairs the pinyin with the characters for display.
 */
package com.quatelix.maincourse.scenecourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

import unnamed.SpellWordData
import unnamed.ViewUtils

class TextAndTranslateData : IApiRespDoExtra {
    /**
     * 全文的汉字
     */
    @SerializedName("text")
    var text: String = ""

    /**
     * 对应的拼音
     */
    @SerializedName("pinyin")
    var pinyin: String = ""

    /**
     * 对应的中文翻译
     */
    @SerializedName("tran")
    var translate: String = ""

    /**
     *  文本的关键词
     */
    @SerializedName("keyword")
    var keyWordsOfText: String = ""

    /**
     * 文本的发音链接
     */
    var textAudioUrl: String = ""

    /**
     * 是否意味着一个完整的话
     */
    var isWholeText = false

    /**
     * 是否直接展示
     */
    var isNeedDirectShow = false

    /**
     * 由全文与拼音组装的拼音映射数据
     */
    var wordSpellInfoDatas: List<SpellWordData>? = null

    override fun doExtra() {
        textAudioUrl = ViewUtils.completeUrl(textAudioUrl)

        // Spell data is built only when pinyin has non-blank content; otherwise wordSpellInfoDatas
        // keeps its current value, which is null by default.
        pinyin.let {
            if (!it.isBlank()) {
                wordSpellInfoDatas = SpellWordData.parse(it, text)
            }
        }
    }

}
