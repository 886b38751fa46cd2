/*
 * Describes one HSK vocabulary word from the API. doExtra resolves its audio address and, when no
 * translation came with it, builds one from the word's part-of-speech entries.
 */
package com.quatelix.maincourse.hsk.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.ResourceConfig
import unnamed.SpellWordData
import unnamed.StringUtils
import unnamed.ViewUtils

class HskWordData : IApiRespDoExtra {

    //从哪个hsk等级来的这个词
    var belongHskLevelId = ""

    @SerializedName("id")
    var id = ""

    //中文解释
    @SerializedName("zhName")
    var title = ""

    //拼音
    @SerializedName("pinyin")
    var spell = ""

    @SerializedName("learnState")
    var learnState = 0

    var isNewWord = false

    //音频url
    @SerializedName("audioUrl")
    var audioUrl = ""

    @SerializedName("wordClassList")
    var wordExplainPropertyData: List<HskWordPropertyData>? = null


    //英文解释
    @SerializedName("translateName")
    var subtitle = ""

    //分割的拼音
    var wordSpellList: List<SpellWordData>? = null

    //数据处理
    override fun doExtra() {

        // The address is completed first, then resolved, and the result replaces audioUrl.
        ViewUtils.completeUrl(audioUrl).apply { audioUrl = ResourceConfig.resolveUrl(this) }

        // A non-empty subtitle from the server is kept as is.
        if (StringUtils.isEmpty(subtitle)) {
            var tr = ""
            val explainPropertyCount = wordExplainPropertyData?.size ?: 0
            // Entries become "(mark) title" joined by an ideographic space (U+3000) with none
            // after the last, so two entries give "(a) x", space, "(b) y". With no entries the
            // subtitle stays empty.
            wordExplainPropertyData?.forEachIndexed { index, wordExplainPropertyData ->
                var s = "(${wordExplainPropertyData.propertyMark}) ${wordExplainPropertyData.explainTitle}"
                if (index != explainPropertyCount - 1) {
                    s = "$s\u3000"
                }
                tr = "$tr$s"
            }
            subtitle = tr
        }
    }


    //带方括号的拼音, 拼音为空时返回空串
    val formatSpellText: String
        get() {
            // E.g. spell "hao" gives "[hao]".
            return if (StringUtils.isEmpty(spell)) "" else "[$spell]"
        }


}
