/*
 * Holds a word or sentence entry with its pinyin, translation, level and word class. After
 * parsing, it builds the spell data, a styled dictionary line and an audio link.
 */
package com.quatelix.maincourse.scenecourse.model

import com.blankj.utilcode.util.SpanUtils
import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.basiclib.utils.AudioUrlUtils

import unnamed.SpellWordData

class WordSentenceInfoData : IApiRespDoExtra {
    @SerializedName("zhName")
    var zhText: String = ""

    @SerializedName("tranName")
    var translateText: String = ""

    @SerializedName("levelName")
    var wordLevelInfo: String = ""

    @SerializedName("wordClass")
    var wordClass: String = ""

    @SerializedName("pinyin")
    var pinyin: String = ""

    var zhTextAudioUrl: String = ""

    var wordDictionaryInfo: CharSequence = ""

    var spellWordDatas: List<SpellWordData>? = null

    override fun doExtra() {
        val pinyinStr = pinyin
        val zhTextStr = zhText
        if (!pinyinStr.isBlank()) {
            spellWordDatas = SpellWordData.parse(pinyinStr, zhTextStr)
        }
        wordClass.let {
            if (!it.isBlank()) {
                // Only the word class is styled bold, italic and in the fixed color, because
                // SpanUtils applies style to the last appended part. The space and translation
                // that follow stay unstyled.
                wordDictionaryInfo = SpanUtils()
                    .append(it)
                    .setBold()
                    .setItalic()
                    .setForegroundColor(0xFFB5ABAA.toInt())
                    .append(" $translateText")
                    .create()
            }
        }
        // Unlike SceneVideoSubtitleData, this builds the audio link only for non-blank text, so an
        // empty entry keeps an empty URL.
        if (!zhTextStr.isBlank()) {
            zhTextAudioUrl = AudioUrlUtils.buildTextAudioUrl(zhTextStr)
        }
    }
}
