/*
 * Holds one keyword with its pinyin, translation, audio and cover. doExtra completes both
 * addresses and, unless turned off, splits the pinyin and characters into chineseWordList.
 */
package com.quatelix.maincourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.ViewUtils

class KeywordInfo : IApiRespDoExtra {

    @SerializedName("zhName")
    var zhName: String = ""

    @SerializedName("translateName")
    var translateName: String = ""

    @SerializedName("pinyin")
    var spell: String = ""

    //音频地址
    var audioUrl: String = ""

    //展示图片
    @SerializedName("coverUrl")
    var imgUrl: String = ""

    //汉字列表
    var chineseWordList: List<ChineseWord>? = null

    /**
     * Because the field is transient, Gson skips it, so it stays true unless code sets it before
     * doExtra runs.
     */
    @Transient
    var isNeedChineseWordList = true

    override fun doExtra() {
        audioUrl = ViewUtils.completeUrl(audioUrl)
        imgUrl = ViewUtils.completeUrl(imgUrl)

        if (isNeedChineseWordList) {
            chineseWordList = ChineseWord.split(spell, zhName)
        }
    }

}
