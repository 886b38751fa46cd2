/*
 * doExtra splits the sentence into per-character SpellWordData using its pinyin. Characters that
 * fall inside a keyword get themeColor. Characters inside a clickable word get a
 * ClickWordMapRangeIndex that spans the whole word. wholeKeyWords, clickWord and themeColor must
 * be assigned before doExtra, as the owning video data does.
 */
package com.quatelix.maincourse.speak.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.maincourse.scenecourse.model.ClickWordMapRangeIndex
import android.util.SparseArray
import unnamed.SpellWordData

class SpeakVideoSubtitleData : IApiRespDoExtra {

    @SerializedName("text")// 单词文本
    var wordText = ""

    @SerializedName("pinyin")
    var spellText = ""

    @SerializedName("textTran")
    var translateText = ""

    @SerializedName("startMs")
    var startTs = 0L

    @SerializedName("endMs")
    var endTs = 0L

    var dataIndex = 0

    // 当前句子全局关键词
    var wholeKeyWords: List<String>? = null
    var clickWord: List<String>? = null

    // 关键词彩色展示的颜色
    var themeColor = 0

    // 真正展示的数据
    var chineseWordMultiList: List<SpellWordData>? = null

    override fun doExtra() {
        val charList = wordText

        val wordDataList: List<SpellWordData>? = SpellWordData.parse(spellText, charList)

        val colorWord = themeColor

        val cWordMap: SparseArray<String?> = SparseArray()
        // 处理当前句子中是否包含 要彩色展示的词汇
        val cWordList = wholeKeyWords
        // Keywords are searched in list order from cWIdxNum, which grows by each matched word's
        // length. A keyword not found in the rest of the text is skipped and leaves the offset
        // unchanged.
        var cWIdxNum = 0
        cWordList?.forEach {
            val idx = charList.indexOf(it, cWIdxNum)
            if (idx >= 0) {
                // 表示当前词语 存在于 当前子项中
                // 找寻这个词语 在 句子中 对应的 下标
                val wLen = it.length
                val wordRange = idx..<idx + wLen
                for (i in wordRange) {
                    // put replaces earlier entries, so a later keyword wins where matches overlap.
                    cWordMap.put(i, it)
                }

                cWIdxNum += wLen
            }
        }

        // 处理当前句子中是否包含 可点击的 词汇
        val cklWordList = clickWord
        val cklWordMap: SparseArray<String?> = SparseArray()
        // For each character of a clickable word, stores the index where that word starts, so the
        // full range can be rebuilt from any of its characters.
        val cklStartMap: SparseArray<Int> = SparseArray()
        var cklIdxNum = 0
        cklWordList?.forEach {
            val idx = charList.indexOf(it, cklIdxNum)
            if (idx >= 0) {
                // 表示当前词语 存在于 当前子项中
                // 找寻这个词语 在 句子中 对应的 下标
                val wLen = it.length
                val wordRange = idx..<idx + wLen
                for (i in wordRange) {
                    cklWordMap.put(i, it)
                    cklStartMap.put(i, idx)
                }

                cklIdxNum += wLen
            }
        }

        // The list index is treated as the character position in wordText when looking up both
        // maps.
        wordDataList?.forEachIndexed { index, spellWordData ->
            val chartAtIndex = index
            val spellCChar = spellWordData.wordText
            if (cWordMap[chartAtIndex] != null) {
                spellWordData.wordTextColor = colorWord
            }

            val tClickWord = cklWordMap[chartAtIndex]
            if (tClickWord != null) {
                val tClickWLen = tClickWord.length

                val clickWorldMapRangeIndex =
                    ClickWordMapRangeIndex()
                clickWorldMapRangeIndex.theClickWord = (tClickWord)

                if (tClickWLen == 1) {
                    clickWorldMapRangeIndex.startIndex = (chartAtIndex)
                    clickWorldMapRangeIndex.endIndex = (chartAtIndex)
                } else {
                    // Example: a clickable word of length 3 starting at 4, seen at character 5,
                    // gives wIdxInWord 1, start 5 - 1 = 4 and end 5 + (3 - 1 - 1) = 6.
                    val wIdxInWord = chartAtIndex - cklStartMap[chartAtIndex]
                    if (wIdxInWord == 0) {
                        clickWorldMapRangeIndex.startIndex = (chartAtIndex)
                        clickWorldMapRangeIndex.endIndex = (chartAtIndex + tClickWLen
                                - 1)
                    } else {
                        clickWorldMapRangeIndex.startIndex = (chartAtIndex - wIdxInWord)
                        clickWorldMapRangeIndex.endIndex = (chartAtIndex + (tClickWLen
                                - wIdxInWord - 1))
                    }
                }

                spellWordData.indexInfo = clickWorldMapRangeIndex

            }
        }

        chineseWordMultiList = wordDataList

        // With no pinyin entries (null or empty), a blank translation falls back to the raw
        // sentence text.
        if (wordDataList.isNullOrEmpty()) {
            if (translateText.isBlank()) {
                translateText = wordText
            }
        }

    }


}
