/*
 * After deserialization, doExtra builds per-syllable data from pinyin and text through
 * SpellWordData.parse. When pinyin is blank, spellWordsDatas stays null, so readers must handle
 * null.
 */
package com.quatelix.maincourse.speak.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.SpellWordData

class Word : IApiRespDoExtra {
    @SerializedName("text")
    var text = ""

    @SerializedName("pinyin")
    var pinyin = ""

    @SerializedName("learned")
    var learned = false

    /**
     *  改变单词的 文本 数据 为 多音节拼音数据
     */
    var spellWordsDatas: List<SpellWordData>? = null


    override fun doExtra() {
        if (!pinyin.isBlank()) {
            spellWordsDatas = SpellWordData.parse(pinyin, text)
        }


    }


}
