/*
 * Turns one card entry from the server into display data. doExtra completes the media URLs and
 * splits the pinyin and Chinese text into SpellWordData. It then colours split words found in
 * highlightWords and gives each split word inside a keyword a ClickWordMapRangeIndex covering the
 * whole keyword. highlightWords is read once inside doExtra, so the owning page has to assign it
 * before calling doExtra. checkOutLocalMedias then rewrites the completed URLs into local paths.
 */
package com.quatelix.maincourse.speak.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.basiclib.utils.LocalMediaUtils
import com.quatelix.maincourse.scenecourse.model.ClickWordMapRangeIndex
import android.util.SparseArray
import unnamed.SpellWordData
import unnamed.ViewUtils

class SpeakKnowledgeInfoData : IApiRespDoExtra {
    //所属卡片类型
    var belongCardType = 0

    @SerializedName("imgUrl")
    var imgUrl = ""

    //拼音
    @SerializedName("pinyin")
    var pinYin = ""

    //中文文本内容
    @SerializedName("zhText")
    var zhText = ""

    //翻译文本内容
    @SerializedName("tranText")
    var tranText = ""

    //词性
    @SerializedName("tranClass")
    var wordClass = ""

    //音频地址
    @SerializedName("audioUrl")
    var audioUrl = ""

    //需要高亮显示的词汇
    var highlightWords: List<String>? = null

    //可点击的词汇
    @SerializedName("keywords")
    var clickWords: List<String>? = null

    //根据拼音和文本内容拆分出的拼音词汇数据
    var spellWordsDatas: List<SpellWordData>? = null

    //拆分拼音词汇数据，标记高亮词汇，并记录可点击词汇的索引范围
    override fun doExtra() {
        //处理资源地址
        audioUrl = ViewUtils.completeUrl(audioUrl)
        imgUrl = ViewUtils.completeUrl(imgUrl)

        // This local stays null when the pinyin is blank. The highlight and click loops below then
        // do nothing, and the spellWordsDatas field keeps its earlier value.
        var spellWordsDatas: List<SpellWordData>? = null
        val pinyinSrc = pinYin
        val wordSrc = zhText
        if (!pinyinSrc.isBlank()) {    //拼音词汇数据
            this.spellWordsDatas = SpellWordData.parse(pinyinSrc, wordSrc).also {
                spellWordsDatas = it
            }
        }

        //高亮文本内容中的词汇
        val highlightWords = highlightWords
        // Keys are character positions in zhText. The loop below looks them up by split-word
        // index, so a keyword lines up with split words only when each split word stands for one
        // character.
        val clickMapRangeIndexes = SparseArray<String>()
        //标记那些索引要触发点击事件
        clickWords?.let {
            var startWordIndex = 0
            it.forEach { theWord ->
                val wordLength = theWord.length
                // A keyword that is not found is skipped and leaves the search cursor where it
                // was.
                val clickWordIndex = wordSrc.indexOf(theWord, startWordIndex)
                if (clickWordIndex >= 0) {
                    //将要触发点击事件的索引数据作记录，以便我们在循环处理拼音词汇数据时，判断是否触发点击事件
                    for (theClickIndex in clickWordIndex until clickWordIndex + wordLength) {
                        // Overlapping keywords overwrite earlier entries, so the keyword processed
                        // last owns a shared position.
                        clickMapRangeIndexes.put(theClickIndex, theWord)
                    }
                    // The cursor moves forward by the keyword's length, not to the end of the
                    // match. For keywords ["你好","好"] in "你好好", the first match covers 0–1, the
                    // cursor becomes 2, and the second match is found at 2.
                    startWordIndex += wordLength
                }
            }
        }

        // End indexes are clamped to the last split-word index, so a range never points past the
        // list.
        val maxClickEndIndex = (spellWordsDatas?.size ?: 0)
        //记录上一个点击索引信息，用于合并相连的点击词汇
        var lastClickRangeIndex: ClickWordMapRangeIndex? = null
        var lastClickStartIndex = 0
        spellWordsDatas?.forEachIndexed { index, theSpellWordData ->
            val theSpellWord = theSpellWordData.wordText
            // A split word is highlighted only when its whole text equals an entry of
            // highlightWords.
            var isHighlightWord = highlightWords?.contains(theSpellWord)
            if (true == (isHighlightWord)) {
                theSpellWordData.wordTextColor = -0x2585F
            }

            //判断是否触发点击事件
            val clickWord = clickMapRangeIndexes[index]
            if (clickWord != null) {
                val currentClickRangeIndex: ClickWordMapRangeIndex
                //判断是否可以合并链接索引信息数据
                if (index - lastClickStartIndex == 1 &&
                    (lastClickRangeIndex != null) &&
                    clickWord == lastClickRangeIndex?.theClickWord
                ) {
                    currentClickRangeIndex = ClickWordMapRangeIndex()
                    currentClickRangeIndex.theClickWord = clickWord
                    currentClickRangeIndex.startIndex = lastClickRangeIndex!!.startIndex
                    currentClickRangeIndex.endIndex = lastClickRangeIndex!!.endIndex

                    theSpellWordData.indexInfo = currentClickRangeIndex
                } else {
                    //计算索引信息
                    currentClickRangeIndex = ClickWordMapRangeIndex()
                    currentClickRangeIndex.theClickWord = clickWord
                    val clickWordLength = clickWord.length
                    if (clickWordLength == 1) { //长度为1的直接设置索引信息
                        currentClickRangeIndex.startIndex = index
                        currentClickRangeIndex.endIndex = index
                    } else {      //根据当前词在点击词汇中的位置计算索引信息
                        // The keyword's range is worked out from where this split word sits inside
                        // it. Example: keyword "你好吗" (length 3), split word "好" at index 5.
                        // wordIndex is 1, so start = 5 - 1 = 4 and end = (3 - 1 - 1) + 5 = 6.
                        val wordIndex = clickWord.indexOf(theSpellWord)
                        if (wordIndex == 0) {
                            currentClickRangeIndex.startIndex = index
                            currentClickRangeIndex.endIndex = index +
                                    clickWordLength - 1
                        } else {
                            currentClickRangeIndex.startIndex = index - wordIndex
                            currentClickRangeIndex.endIndex = (clickWordLength - wordIndex - 1) + index
                        }
                    }

                    // Example: with 10 split words, a 3-character keyword starting at index 9
                    // gives end 11, which is clamped to 9.
                    if (currentClickRangeIndex.endIndex >= maxClickEndIndex) {
                        currentClickRangeIndex.endIndex = maxClickEndIndex - 1
                    }

                    theSpellWordData.indexInfo = currentClickRangeIndex
                }
                // Remembering this range and its index lets the next consecutive position of the
                // same keyword reuse the range.
                lastClickRangeIndex = currentClickRangeIndex
                lastClickStartIndex = index
            }
        }
    }

    //转换多媒体连接
    fun checkOutLocalMedias(theLocalAbsDirPath: String) {
        // Both paths are converted from the URLs that doExtra has already completed.
        audioUrl = LocalMediaUtils.toLocalPath(theLocalAbsDirPath, audioUrl, true)
        imgUrl = LocalMediaUtils.toLocalPath(theLocalAbsDirPath, imgUrl, true)
    }
}
