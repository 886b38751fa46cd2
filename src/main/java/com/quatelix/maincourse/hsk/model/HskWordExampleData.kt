/*
 * Holds one example sentence for a word's usage. doExtra splits it into pinyin-and-character
 * units, colours the first occurrence of the owning word, and resolves the audio address.
 */
package com.quatelix.maincourse.hsk.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.ResourceConfig
import unnamed.SpellWordData
import unnamed.StringUtils
import unnamed.ViewUtils

class HskWordExampleData : IApiRespDoExtra{

    @SerializedName("zhName")
    var zhTitle = ""


    @SerializedName("pinyin")
    var pinyin = ""

    @SerializedName("tranName")
    var translateTitle = ""

    @SerializedName("audioUrl")
    var audioUrl = ""

    //所属的关键词, 在例句中需要标色
    var keyWordInfo = ""

    /**
     * Set by HskWordGrammarData to this example's 1-based position in its list.
     */
    var dataIndex = 0
    //分割拼音+颜色
    var spellWordDatas: List<SpellWordData>? = null

    override fun doExtra() {
        //0.分割拼音
        val localPinyin = pinyin
        val localZhTitle = zhTitle
        val localWordList = SpellWordData.parse(localPinyin, localZhTitle)
        //*.处理颜色
        val localKeyWordInfo = keyWordInfo
        if (!StringUtils.isEmpty(localKeyWordInfo)) {
            // Only the first case-sensitive match is coloured; no match or an empty keyWordInfo
            // leaves every unit in its default colour.
            val keyWordStart = localZhTitle.indexOf(localKeyWordInfo, 0, false)
            if (keyWordStart >= 0) {
                val keyWordEnd = keyWordStart + localKeyWordInfo.length
                // Positions in the parsed list are compared with character offsets in zhTitle:
                // zhTitle "ABCD" with key "BC" gives start 1 and end 3, so entries 1 and 2 are
                // coloured.
                localWordList?.forEachIndexed { index, spellWordData ->
                    if (keyWordStart <= index && index < keyWordEnd) {
                        spellWordData.wordTextColor = 0xFFFB575D.toInt()
                    }
                }
            }
        }
        spellWordDatas = localWordList
        //*.音频处理
        audioUrl = ResourceConfig.resolveUrl(ViewUtils.completeUrl(audioUrl))

    }
}
