/*
 * Holds the details Gson reads for one word and, in doExtra, turns them into display data. doExtra
 * derives syllable data from the pinyin. It then flattens meanings, sentence patterns and usage
 * examples, in that order, into one TextPatternInfo list. Each row is tagged with a type (0 for a
 * heading taken from a string resource, 1 for a numbered entry, 2 for a line under it) and an
 * index. doExtra must run after the serialized fields are filled, because it reads them and
 * replaces textPatterns on every call.
 */
package com.quatelix.maincourse.scenecourse.model

import com.blankj.utilcode.util.SpanUtils
import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.languagelib.R.string
import com.blankj.utilcode.util.StringUtils as ResourceUtils
import unnamed.SpellWordData
import unnamed.StringUtils

import java.util.ArrayList

class ClickWordDetailsData : IApiRespDoExtra {
    @SerializedName("word")
    var wordText: String = ""

    @SerializedName("pinyin")
    var pinyin: String = ""

    @SerializedName("wordClass")
    var wordClass: String = ""

    /**
     * Meanings reuse the SentencePattern type, but only explain, example and exampleTran are read
     * from them.
     */
    @SerializedName("means")
    var means: MutableList<SentencePattern>? = null

    @SerializedName("sentencePatterns")
    var sentencePatterns: MutableList<SentencePattern>? = null

    @SerializedName("exampleSentences")
    var usageExamples: MutableList<String>? = null

    /**
     * Stays null until doExtra finds a non-empty pinyin.
     */
    var spellWordDatas: MutableList<SpellWordData>? = null

    var textPatterns: MutableList<TextPatternInfo>? = null

    private fun buildTextPatternInfo(
        text: CharSequence,
        type: Int,
        index: Int
    ): TextPatternInfo {
        return TextPatternInfo().apply {
            this.text = text
            textType = type
            this.index = index
        }
    }

    override fun doExtra() {
        // With empty pinyin, spellWordDatas is left unchanged, which means null for a freshly
        // parsed object.
        if (!StringUtils.isEmpty(pinyin)) {
            this.spellWordDatas = SpellWordData.parse(pinyin, wordText).toMutableList()
        }

        val theTextPatterns: MutableList<TextPatternInfo> = ArrayList()

        //释义
        means?.let { tempMeanList ->
            if (tempMeanList.isNotEmpty()) {
                // The heading is added only when the list has entries; null or empty means drop
                // the whole section.
                theTextPatterns.add(
                    buildTextPatternInfo(
                        ResourceUtils.getString(string.word_mean),
                        0,
                        1
                    )
                )

                // Numbering restarts at 1 in each section, and headings and sub-lines are not
                // counted. Example: two meanings, the first with example "A" and translation "B",
                // the second with no example, give heading(0,1), explain1(1,1), "A--B"(2,0),
                // explain2(1,2).
                var index = 1
                tempMeanList.forEach { mean ->
                    theTextPatterns.add(
                        buildTextPatternInfo(
                            mean.explain,
                            1,
                            index++
                        )
                    )

                    var example: CharSequence = mean.example
                    val exampleTran = mean.exampleTran
                    // An empty example adds no row even when a translation exists, so a
                    // translation is never shown on its own.
                    if (!StringUtils.isEmpty(example)) {
                        if (!StringUtils.isEmpty(exampleTran)) {
                            // SpanUtils applies setForegroundColor to the last append, so only the
                            // "--translation" part is tinted and the example keeps the default
                            // colour.
                            example =
                                SpanUtils().append(example).append("--${exampleTran}")
                                    .setForegroundColor(0xFFA79896.toInt()).create()
                        }
                        theTextPatterns.add(
                            buildTextPatternInfo(
                                example,
                                2,
                                0
                            )
                        )
                    }
                }
            }
        }

        // 句型
        sentencePatterns?.let { tempSentencePattern ->
            if (tempSentencePattern.isNotEmpty()) {
                theTextPatterns.add(
                    buildTextPatternInfo(
                        ResourceUtils.getString(string.sentence_pattern),
                        0,
                        1
                    )
                )

                var index = 1
                tempSentencePattern.forEach { pattern ->
                    theTextPatterns.add(
                        buildTextPatternInfo(
                            pattern.patternExample,
                            1,
                            index++
                        )
                    )
                    // Unlike meanings, each pattern always adds its explanation row, even when
                    // explain is empty.
                    theTextPatterns.add(
                        buildTextPatternInfo(
                            pattern.explain,
                            2,
                            0
                        )
                    )

                    var example: CharSequence = pattern.example
                    val exampleTran = pattern.exampleTran
                    if (!StringUtils.isEmpty(example)) {
                        if (!StringUtils.isEmpty(exampleTran)) {
                            example =
                                SpanUtils().append(example).append("--${exampleTran}")
                                    .setForegroundColor(0xFFA79896.toInt()).create()
                        }
                        theTextPatterns.add(
                            buildTextPatternInfo(
                                example,
                                2,
                                0
                            )
                        )
                    }

                }
            }
        }

        // 例句
        usageExamples?.let { tempExample ->

            var hasAddUsage = true

            var index = 1
            tempExample.forEach { example ->

                if (hasAddUsage) {

                    // The heading is added inside the loop behind the hasAddUsage flag, so it
                    // appears once and only when at least one example exists. Unlike the other
                    // headings, its index is 0.
                    theTextPatterns.add(
                        buildTextPatternInfo(
                            ResourceUtils.getString(string.usage),
                            0,
                            0
                        )
                    )
                    hasAddUsage = false
                }

                theTextPatterns.add(
                    buildTextPatternInfo(
                        example,
                        1,
                        index++
                    )
                )
            }
        }

        // The list is always replaced, so a word with no sections gets an empty list, not null.
        this.textPatterns = theTextPatterns
    }

}
