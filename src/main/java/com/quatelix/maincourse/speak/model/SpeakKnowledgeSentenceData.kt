/*
 * Prepares a sentence for speaking training. doExtra completes the audio URL, splits the pinyin
 * and Chinese text into SpellWordData, and colours every split word whose position lies inside a
 * match of a highlight word. Unlike the card entry, it marks every index returned by allIndexesOf
 * for each word and builds no click ranges. highlightWords has to be assigned before doExtra.
 */
package com.quatelix.maincourse.speak.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.basiclib.utils.LocalMediaUtils
import android.util.SparseArray
import unnamed.SpellWordData
import unnamed.allIndexesOf
import unnamed.ViewUtils

//口语能力训练---句子实体
class SpeakKnowledgeSentenceData : IApiRespDoExtra {
    @SerializedName("pinyin")
    var pinyin: String = ""

    //中文文本内容
    @SerializedName("zhText")
    var zhText: String = ""

    //翻译文本内容
    @SerializedName("tranText")
    var tranText: String = ""

    //音频地址
    @SerializedName("audioUrl")
    var audioUrl: String = ""

    //需要高亮显示的词汇
    var highlightWords: List<String>? = null

    //根据拼音和文本内容拆分出的拼音词汇数据
    var spellWordsDatas: List<SpellWordData>? = null

    override fun doExtra() {
        //处理资源地址
        audioUrl = ViewUtils.completeUrl(audioUrl)

        var spellWordsDatas: List<SpellWordData>? = null
        val pinyinSrc = pinyin
        val wordSrc = zhText
        if (!pinyinSrc.isBlank()) {    //拼音词汇数据
            this.spellWordsDatas = SpellWordData.parse(pinyinSrc, wordSrc).also {
                spellWordsDatas = it
            }
        }

        //高亮文本内容中的词汇
        val highlightWords = highlightWords
        // Keys are character positions in zhText but are looked up by split-word index. This
        // matches only when each split word stands for one character.
        val highlightMapRangeIndexes = SparseArray<String>()
        //标记那些索引需要高亮
        highlightWords?.let {
            it.forEach { highlightWord ->
                val highlightWordLength = highlightWord.length
                // Each returned index is converted with toInt(). An index of 3 with a
                // two-character word marks positions 3 and 4.
                wordSrc.allIndexesOf(highlightWord)?.forEach { highlightValue ->
                    val highlightIndex = highlightValue.toInt()
                    // Negative indexes are skipped, so they mark nothing.
                    if (highlightIndex >= 0) {
                        //将要高亮的索引数据作记录，以便我们在循环处理拼音词汇数据时，判断是否高亮
                        for (theHlightIndex in highlightIndex until highlightIndex + highlightWordLength) {
                            highlightMapRangeIndexes.put(theHlightIndex, highlightWord)
                        }
                    }
                }
            }
        }

        spellWordsDatas?.forEachIndexed { index, theSpellWordData ->
            //判断是否需要高亮
            val highlightWords = highlightMapRangeIndexes[index]
            // The colour only depends on whether the position is marked; which highlight word
            // marked it does not matter.
            if (highlightWords != null) {
                //能力训练用到的高亮颜色
                theSpellWordData.wordTextColor = -0x4A8A3
            }
        }
    }

    //转换多媒体连接
    fun checkOutLocalMedias(theLocalAbsDirPath: String) {
        // Only the audio path is converted, because this type has no image.
        audioUrl = LocalMediaUtils.toLocalPath(theLocalAbsDirPath, audioUrl, true)
    }
}
