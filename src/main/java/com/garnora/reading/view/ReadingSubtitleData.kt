/*
 * Subtitle line mapped from JSON by Gson: start and end times, an id, the Chinese and translated
 * captions, and pinyin. doExtra builds wordSpellDatas from pinyin and zhSubtitle only when pinyin
 * is not blank; otherwise wordSpellDatas stays null. dataIndex is not read from JSON and defaults
 * to 0.
 */
package com.garnora.reading.view

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.SpellWordData

/**
 * 字幕数据
 */
class ReadingSubtitleData : IApiRespDoExtra {
    @SerializedName("startTime")
    var startTs:Long = 0

    @SerializedName("endTime")
    var endTs:Long = 0

    @SerializedName("id")
    var id:String = ""

    @SerializedName("zhCaption")
    var zhSubtitle:String = ""

    @SerializedName("tranCaption")
    var translateSubtitle:String = ""

    // 拼音
    @SerializedName("pinyin")
    var pinyin:String = ""

    /**
     * 便捷用户访问结构化后的单个汉字对应的拼音信息
     */
    var wordSpellDatas:List<SpellWordData>? = null

    /**
     * 当前字幕数据在List中的下标
     */
    var dataIndex: Int = 0

    override fun doExtra() {
        if(!pinyin.isBlank()) {
            wordSpellDatas = SpellWordData.parse(pinyin, zhSubtitle)
        }
    }
}
