package com.quatelix.maincourse.hsk3.data

import com.google.gson.annotations.SerializedName
import com.quatelix.maincourse.hsk.model.HskSubjectItem

/**
 * HSK3 / 口语练习的题目数据。
 */
open class Hsk3SubjectItemData : HskSubjectItem() {

    /** the words of the subject's text the learner can tap to look up */
    @SerializedName("keywords")
    var clickWords: List<String>? = null

    /** the question a dialogue subject asks (speech_dialog) */
    var questionTitle = ""

    /** the reference answer's audio of a dialogue subject */
    var answerAudioUrl = ""
}
