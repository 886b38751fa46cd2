/*
 * Models one test answer option parsed from JSON. doExtra derives spelling data and an audio URL
 * from text and pinyin, so it must run after parsing and before those fields are read.
 */
package com.quatelix.maincourse.scenecourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.basiclib.utils.AudioUrlUtils
import unnamed.SpellWordData
import unnamed.StringUtils

/**
 * 测试答案
 */
class QuestionOption : IApiRespDoExtra {
    @SerializedName("zhName")
    var text: String = ""
    @SerializedName("pinyin")
    var pinyin: String = ""
    var textAudioUrl = ""
    var isAudioOption = false

    var chineseSpellWords: List<SpellWordData>? = null

    override fun doExtra() {
        // chineseSpellWords stays null when pinyin is empty; otherwise it is parsed from pinyin
        // paired with text.
        if (!StringUtils.isEmpty(pinyin)) {
            chineseSpellWords = SpellWordData.parse(pinyin, text)
        }
        // The URL is rebuilt from text on every call, replacing any earlier value.
        textAudioUrl = AudioUrlUtils.buildTextAudioUrl(text)
    }

    override fun toString(): String {
        return "QuestionOption(text='$text', pinyin='$pinyin')"
    }


}
