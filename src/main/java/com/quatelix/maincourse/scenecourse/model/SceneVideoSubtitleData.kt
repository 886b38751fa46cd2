/*
 * Holds one subtitle line with its Chinese text, pinyin, translation and time range, and prepares
 * it for display. doExtra pairs pinyin with characters through SpellWordData.parse, then marks
 * each entry by character position: keyword characters get themeColor, and click-word characters
 * get the full range of their word. wholeKeyWords, clickWord and themeColor must be set before it
 * runs.
 */
package com.quatelix.maincourse.scenecourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.basiclib.utils.AudioUrlUtils

import android.util.SparseArray
import unnamed.SpellWordData

class SceneVideoSubtitleData : IApiRespDoExtra {

    /**
     * 包含的汉字字符
     */
    @SerializedName("zhCaption")
    var wordText: String = ""

    /**
     * 中文翻译
     */
    @SerializedName("tranCaption")
    var translateText: String = ""

    /**
     * 拼音
     */
    @SerializedName("pinyin")
    var spellText: String = ""

    /**
     * 字幕起始时间
     */
    @SerializedName("startTime")
    var startTs: Long = 0

    /**
     * 字幕结束时间
     */
    @SerializedName("endTime")
    var endTs: Long = 0

    /**
     * 字幕的汉语发音
     */
    var wordTextAudioUrl: String = ""

    /**
     * 字幕包含的可点击文字内容
     */
    @SerializedName("keywords")
    var clickWord: List<String>? = null

    /**
     * Keywords whose characters are colored. SceneVideoData fills this from the video's keyword
     * list.
     */
    var wholeKeyWords: List<String>? = null

    var themeColor: Int = 0 // 染色的色值

    /**
     * 字幕唯一索引号
     */
    var dataIndex = 0

    /**
     * 一个字幕的拼音字符与汉字字符的映射表
     */
    var chineseWordMultiList: List<SpellWordData>? = null

    /**
     * 一个字幕的中文与字索引的字符
     */
    var itemIndexDesc: CharSequence? = null

    /**
     * 语音传输结果
     */
    var speechResultData: SpeechResultData? = null

    override fun doExtra() {
        val wordStrText = wordText
        chineseWordMultiList = SpellWordData.parse(spellText, wordStrText).apply {
            // 字符位置 -> 所属关键词
            val keyWordMap = SparseArray<String>()
            // The search start moves forward by each found keyword's length, not past its match,
            // so keywords are expected in text order. For 我喜欢喝茶 with 喜欢 and 茶, 喜欢 marks positions
            // 1 and 2; 茶 is then searched from 2 and marks 4. A keyword that is not found is
            // skipped without moving the start.
            var tangleIndex = 0
            wholeKeyWords?.forEach {
                val k = wordStrText.indexOf(it, tangleIndex)
                if (k >= 0) {
                    val endIndexInclude = k + it.length
                    for (kIndex in k until endIndexInclude) {
                        keyWordMap.put(kIndex, it)
                    }
                    tangleIndex += it.length
                }
            }
            val clickWordMap = SparseArray<String>()
            // 字符位置 -> 所属关键词的起始位置
            val clickStartMap = SparseArray<Int>()
            clickWord?.let {
                var tangleIndex2 = 0
                it.forEach {
                    val k = wordStrText.indexOf(it, tangleIndex2)
                    if (k >= 0) {
                        val endIndexInclude = k + it.length
                        for (kIndex in k until endIndexInclude) {
                            clickWordMap.put(kIndex, it)
                            clickStartMap.put(kIndex, k)
                        }
                        tangleIndex2 += it.length
                    }
                }
            }
            // The parsed list is treated as aligned with the character positions of wordText, so
            // the maps built above are looked up by each entry's index.
            this?.forEachIndexed { index, spellWordData ->
                val spellText = spellWordData.wordText
                if (keyWordMap[index] != null) {
                    spellWordData.wordTextColor = themeColor
                }
                val clickText = clickWordMap[index]
                if (clickText != null) {
                    val charCount = clickText.length
                    val clickIndex = ClickWordMapRangeIndex()
                    clickIndex.theClickWord = clickText
                    if (charCount == 1) {
                        clickIndex.startIndex = index
                        clickIndex.endIndex = index
                    } else {
                        // k is the offset inside the click word, so every character of the word
                        // gets the same range. For 喜欢 starting at 1, index 2 gives k 1, start 1
                        // and end 2.
                        val k = index - clickStartMap[index]
                        if (k == 0) {
                            clickIndex.startIndex = index
                            clickIndex.endIndex = index + charCount - 1
                        } else {
                            clickIndex.startIndex = index - k
                            clickIndex.endIndex = index + (charCount - k) - 1
                        }
                    }
                    spellWordData.indexInfo = clickIndex
                }
            }
        }
        // When parsing yields no pinyin entries and no translation was received, the Chinese text
        // stands in as the translation.
        if ((chineseWordMultiList.isNullOrEmpty()) && translateText.isBlank()) {
            translateText = wordStrText
        }
        wordTextAudioUrl = AudioUrlUtils.buildTextAudioUrl(wordStrText)
    }
}
