/*
 * Extends the generic subject item with HSK data: matching-pair options, four answer-option lists
 * and grammar entries. doExtra turns each "left|right" option string of a matching subject into a
 * left and a right HskConnOption. It then hands the current word to each grammar entry and the
 * media-cache flag to each answer option before preparing them. checkOutLocalMedias walks the same
 * four lists, and answer checking compares against a single answer id.
 */
package com.quatelix.maincourse.hsk.model

import com.google.gson.annotations.SerializedName
import com.quatelix.maincourse.model.AnswerOption
import com.quatelix.maincourse.model.SubjectItem
import unnamed.StringUtils

open class HskSubjectItem : SubjectItem() {

    /**
     * Built by doExtra, one entry per usable option string; a left entry and its right partner
     * share belongIndex.
     */
    var leftSideOptions: ArrayList<HskConnOption>? = null

    /**
     * Right halves of the same pairs, always typed as text.
     */
    var rightSideOptions: ArrayList<HskConnOption>? = null

    @SerializedName("leftOptions")
    var leftOptions: List<AnswerOption>? = null

    @SerializedName("leftHideOptions")
    var leftHideOptions: List<AnswerOption>? = null

    @SerializedName("rightOptions")
    var rightOptions: List<AnswerOption>? = null

    var rightHideOptions: List<AnswerOption>? = null

    @SerializedName("wordClassList")
    var hskWordSyntaxWithExamplesDatas: List<HskWordGrammarData>? = null

    /**
     * An empty id makes checkAnswerOptionIsRight return null instead of true or false.
     */
    @SerializedName("answerId")
    var rightAnswerId: String = ""

    var subjectTypeTitle: String = ""

    //在句中的词，也有可能是句子
    @SerializedName("contextText")
    var inContextText: String = ""

    public override fun doExtra() {
        super.doExtra()

        // Only the two matching subject types build pairs; optionType decides how the left side is
        // shown.
        if (subjectType == "hsk_conn_options_text" || subjectType == "hsk_conn_options_audio") {
            val optionType = if (subjectType == "hsk_conn_options_audio") {
                "audio"
            } else {
                "text"
            }
            val options = options
            val optionsSize = options?.size ?: 0
            // Each string is split on every "|" (limit 0): "a|b" gives left a and right b, a
            // string without "|" is skipped, and parts after the second are ignored.
            options?.forEachIndexed { index: Int, option: String ->
                val optionList = option.split(
                    "|",
                    ignoreCase = false,
                    limit = 0
                )
                if (optionList.size > 1) {
                    if (leftSideOptions == null) {
                        // Lists are created on the first usable option, sized to the number of
                        // option strings; if no string splits, both stay null.
                        leftSideOptions = ArrayList(optionsSize)
                    }
                    var leftSideOption = HskConnOption()
                    leftSideOption.optionData = optionList[0]
                    leftSideOption.belongIndex = index
                    // For audio subjects the left text also serves as the audio address.
                    if (optionType == "audio") {
                        //需要语音播放
                        leftSideOption.optionAudioUrl = optionList[0]
                    }
                    leftSideOption.optionType = optionType
                    leftSideOption.doExtra()
                    leftSideOptions?.add(leftSideOption)
                    // Unlike the left side, no doExtra is run on the right option here.
                    var rightSideOption = HskConnOption()
                    rightSideOption.optionData = optionList[1]
                    rightSideOption.optionType = "text"
                    rightSideOption.belongIndex = index
                    if (rightSideOptions == null) {
                        rightSideOptions = ArrayList(optionsSize)
                    }
                    rightSideOptions?.add(rightSideOption)
                }
            }
        }

        //2.为当前词语法，附加当前学习的词
        hskWordSyntaxWithExamplesDatas?.forEach {
            // Each grammar entry needs the word before its doExtra, because it passes the word on
            // to its examples for highlighting.
            it.belongZhWord = wordChinese
            it.doExtra()
        }
        // The flag is copied onto every option in all four lists before that option's doExtra
        // runs.
        val isNeedFetchCacheMedia = isNeedFetchCacheMedia
        leftOptions?.forEach {
            val answerOption: AnswerOption = it
            answerOption.isNeedFetchCacheMedia = isNeedFetchCacheMedia
            answerOption.doExtra()
        }
        leftHideOptions?.forEach {
            val answerOption: AnswerOption = it
            answerOption.isNeedFetchCacheMedia = isNeedFetchCacheMedia
            answerOption.doExtra()
        }
        rightOptions?.forEach {
            val answerOption: AnswerOption = it
            answerOption.isNeedFetchCacheMedia = isNeedFetchCacheMedia
            answerOption.doExtra()
        }
        rightHideOptions?.forEach {
            val answerOption: AnswerOption = it
            answerOption.isNeedFetchCacheMedia = isNeedFetchCacheMedia
            answerOption.doExtra()
        }
    }

    /**
     * Returns null when no answer id is known; otherwise true only when the option id equals it.
     */
    override fun checkAnswerOptionIsRight(option: AnswerOption): Boolean? {
        val theOptionId = rightAnswerId
        return if (StringUtils.isEmpty(
                theOptionId
            )
        ) null else theOptionId == option.optionId
    }

    public override fun checkOutLocalMedias(theLocalAbsDirPath: String) {
        // An empty directory skips everything, the superclass step included.
        if (StringUtils.isEmpty(theLocalAbsDirPath)) {
            return
        }
        super.checkOutLocalMedias(theLocalAbsDirPath)
        leftOptions?.forEach { it.checkOutLocalMedias(theLocalAbsDirPath) }
        leftHideOptions?.forEach { it.checkOutLocalMedias(theLocalAbsDirPath) }
        rightOptions?.forEach { it.checkOutLocalMedias(theLocalAbsDirPath) }
        rightHideOptions?.forEach { it.checkOutLocalMedias(theLocalAbsDirPath) }
    }


}
