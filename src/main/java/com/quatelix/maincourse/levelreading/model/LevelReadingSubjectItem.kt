/*
 * One graded reading subject parsed by Gson; doExtra, run after parsing, turns wordPinyin and
 * wordChinese into spell words and makes each one tappable unless it is marked ignored.
 */
package com.quatelix.maincourse.levelreading.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.maincourse.scenecourse.model.ClickWordMapRangeIndex
import unnamed.SpellWordData

/**
 * 分级阅读的一道题目。serverType：1、2 知识点跟读（1 英文提示，2 中文提示），3 看图听，4 看图说。
 */
class LevelReadingSubjectItem : IApiRespDoExtra {

    var id: Int = 0

    @SerializedName(value = "type")
    var serverType: Int = 0

    var audioUrl: String = ""

    var imgUrl: String = ""

    /** 题目的中文（评测也用它） */
    var wordChinese: String = ""

    var wordPinyin: String = ""

    var wordTranslate: String = ""

    /** 英文提示词 */
    var tranCw: String = ""

    /** 用户跟读的录音 */
    @Transient
    var readingAudioPath: String? = null

    @Transient
    var speechScore: Int = 0

    /** 拼音与汉字，每个汉字可点击查询 */
    @Transient
    var spellWordDatas: List<SpellWordData>? = null

    override fun doExtra() {
        // Each spell word that is not ignored gets a range covering only its own position, with
        // its own text as the tap word; for example, the word at index 2 gets startIndex 2 and
        // endIndex 2.
        spellWordDatas = SpellWordData.parse(wordPinyin, wordChinese).onEachIndexed { index, spellWord ->
            if (!spellWord.isSpellIgnored) {
                spellWord.indexInfo = ClickWordMapRangeIndex().apply {
                    theClickWord = spellWord.wordText
                    startIndex = index
                    endIndex = index
                }
            }
        }
    }
}
