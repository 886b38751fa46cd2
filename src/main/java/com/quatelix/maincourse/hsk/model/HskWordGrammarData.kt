/*
 * Holds one part-of-speech meaning of a word with its example sentences. doExtra prepares the
 * examples and builds the styled heading shown for the entry.
 */
package com.quatelix.maincourse.hsk.model

import com.blankj.utilcode.util.SpanUtils
import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.StringUtils

class HskWordGrammarData : IApiRespDoExtra{

    @SerializedName("tranNotes")
    var paraphraseName = ""

    //词性标记
    @SerializedName("wordClass")
    var wordTypeMark = ""
    //属于的原词
    var belongZhWord = ""

    //用于前端展示用
    var spanTitleInfo : CharSequence?= null

    //语法, 参考句的信息
    @SerializedName("exampleSentences")
    var usageExamples: List<HskWordExampleData>? = null

    override fun doExtra() {
        // Examples are numbered from 1 and given the word to highlight before their own doExtra,
        // so belongZhWord must be set first, as HskSubjectItem does.
        usageExamples?.forEachIndexed { index, simpleExample ->
            simpleExample.dataIndex = index + 1
            simpleExample.keyWordInfo = belongZhWord
            simpleExample.doExtra()
        }

        val localParaphraseName = paraphraseName
        val localWordTypeMark = wordTypeMark
        // Without a word-class mark no heading is built and spanTitleInfo keeps its previous
        // value; otherwise only the bracketed mark is coloured, e.g. "[v] to eat".
        if (!StringUtils.isEmpty(localWordTypeMark)) {
            spanTitleInfo = SpanUtils()
                .append("[$localWordTypeMark]")
                .setForegroundColor(0xFFA79896.toInt())
                .append(" $localParaphraseName")
                .create()
        }
    }
}
