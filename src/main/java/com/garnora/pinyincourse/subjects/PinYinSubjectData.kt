/*
 * Gson-mapped data for one pinyin exercise, where subjectType picks the exercise step from the
 * Infos constants. doExtra turns relative audio names into full URLs and builds theRightAnswer
 * from the answer list and the spellFilled pieces. isUserAnswerRight is set later by the answering
 * views.
 */
package com.garnora.pinyincourse.subjects

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.garnora.pinyincourse.model.PinYinCourseData
import unnamed.ResourceConfig
import unnamed.ViewUtils

open class PinYinSubjectData : IApiRespDoExtra {
    @SerializedName("type")
    var subjectType: Int = 0

    var localSubType: Int = 0

    @SerializedName("audioUrl")
    var audioUrl = ""

    /**
     * pinyin
     */
    @SerializedName("pinyin")
    var pinyin = ""

    /**
     * answers。
     */
    @SerializedName("answer")
    var answers: List<String>? = null

    /**
     * answer pinyin。
     */
    @SerializedName("answerPinyin")
    var answerPin: String = ""

    /**
     * 关键词/拼音
     */
    @SerializedName("keywords")
    var keywords: List<String>? = null

    @SerializedName("keywordsAudioUrls")
    var keywordsAudioUrls: List<String>? = null


    /**
     * 选项
     */
    @SerializedName("options")
    var chooseOptions: List<String>? = null


    /**
     * spell filled。
     */
    @SerializedName("pinyins")
    var spellFilled: List<String>? = null

    /**
     * 答案汇总
     */
    var theRightAnswer: String = ""

    /**
     * 用户答的是否正确
     */
    var isUserAnswerRight: Boolean? = null


    override fun doExtra() {


        // A blank configured directory falls back to a fixed one. Both audioUrl and every keyword
        // audio name get this prefix, then go through ViewUtils.formatPath and
        // ResourceConfig.getFullUrl.
        var sAudioCosDir = PinYinCourseData.Infos.sAudioCosDir
        if (sAudioCosDir.isBlank()) {
            sAudioCosDir = "/Chinesia/spell/audio/"
        }

        /**
         * 音频
         */
        if (audioUrl.isNotBlank()) {
            audioUrl = sAudioCosDir + audioUrl
            audioUrl = ViewUtils.formatPath(audioUrl)
            audioUrl = ResourceConfig.getFullUrl(audioUrl)
        }

        /**
         * 关键词音频
         */
        keywordsAudioUrls = keywordsAudioUrls?.map {
            var audioUrl = sAudioCosDir + it
            audioUrl = ViewUtils.formatPath(audioUrl)
            ResourceConfig.getFullUrl(audioUrl)
        }

        var answerList = answers
        // A null or empty answer list leaves theRightAnswer unchanged.
        if (answerList != null && answerList.isNotEmpty()) {
            var rightAnswer = ""
            // Several answers are joined with no separator and spellFilled is ignored. For
            // example, ["b","a"] gives "ba".
            if (answerList.size > 1) {
                answerList.forEach {
                    rightAnswer += it
                }
                theRightAnswer = rightAnswer
            } else {
                rightAnswer = answerList.getOrNull(0) ?: ""
                theRightAnswer = rightAnswer
                // With one answer, a non-blank piece at index 0 goes before it and each later
                // non-blank piece goes after it. For example, answer "a" with pieces ["b","","o"]
                // gives "bao".
                spellFilled?.forEachIndexed { index, it ->
                    val isBlank = it.isBlank()
                    if (index == 0) {
                        if (!isBlank) {
                            theRightAnswer = "$it$theRightAnswer"
                        }
                    } else {
                        if (!isBlank) {
                            theRightAnswer = "${theRightAnswer}$it"
                        }
                    }
                }
            }
        }

    }

    override fun toString(): String {
        return "PinYinSubjectData(subjectType=$subjectType, pinyin='$pinyin', answers=$answers, audioUrl='$audioUrl')"
    }

    /**
     * Values compared with subjectType. The numbered comments give 1 to 5 as the study steps.
     */
    companion object Infos {

        /**
         * step1.跟读
         */
        const val TYPE_LISTEN_AND_FOLLOW_READ = 1

        /**
         * step2.听音选择
         */
        const val TYPE_LISTEN_AUDIO_JUDGE_CASE = 2

        /**
         * step3.听音选出拼音
         */
        const val TYPE_LISTEN_AUDIO_CHOOSE_OPTION = 3

        /**
         * step4.四声填空（拼音）
         */
        const val TYPE_TONE_FILL_BLANK = 4

        /**
         * step5.拼音填空
         */
        const val TYPE_SPELL_FILL_BLANK = 5

        const val TYPE_TONE_EXAMPLE = 100

        const val TYPE_TONE_EXAMPLE_READ = 101
    }
}
