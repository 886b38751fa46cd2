/*
 * Models one practice question and prepares it after JSON parsing. doExtra maps the raw type
 * number to an Infos type code and builds spell words from the pinyin. It also marks the option
 * that matches the answer, picks a background value by type and builds the text audio URL. The
 * speechScore setter keeps the best score and records whether the answer counts as right.
 */
package com.quatelix.maincourse.scenecourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.basiclib.utils.AudioUrlUtils
import unnamed.SpellWordData
import kotlin.math.max

/**
 * 场景课程练习题目数据
 */

open class ScenePracticeSubject : IApiRespDoExtra {

    /**
     * Type codes compared against subjectType, which doExtra derives from the serialized type
     * field.
     */
    companion object Infos {
        /**
         * 切换场景视频
         */
        const val TYPE_WATCH_VIDEO: Byte = 0

        /**
         * 听词语跟读
         */
        const val TYPE_LISTEN_WORD_THEN_READ: Byte = 1

        /**
         * 听句子跟读
         */
        const val TYPE_LISTEN_SENTENCE_THEN_READ: Byte = 2

        /**
         * 场景对话题
         */
        const val TYPE_SCENE_JUDGE_RIGHT_ERROR: Byte = 3

        /**
         * 场景选择题
         */
        const val TYPE_SCENE_CHOOSE_OPTION: Byte = 4

        /**
         * 选词排序
         */
        const val TYPE_SORT_WORDS: Byte = 5

        /**
         * 听力选图
         */
        const val TYPE_CHOOSE_AUDIO_OPTION: Byte = 6

    }

    /**
     * 主题背景色
     */
    var subjectRenderBgColor: Int = 0

    var subjectType: Byte = 0

    @SerializedName("type")
    var type = 0

    @SerializedName("id")
    var subjectId: String = ""

    /**
     * 视频地址
     */
    var videoUrl: String = ""

    /**
     * 中文内容
     */
    @SerializedName("zhName")
    var text: String = ""

    /**
     * 中文发音地址
     */
    var textAudioUrl: String = ""

    /**
     * 拼音
     */
    @SerializedName("pinyin")
    var pinyin: String = ""

    var spellWords: List<SpellWordData>? = null

    /**
     * 翻译
     */
    @SerializedName("translateName")
    var translateText: String = ""

    @SerializedName("options")
    var questionOptions: List<QuestionOption>? = null

    /**
     * Filled by doExtra with the option whose text equals answer; it stays null when none matches,
     * and the last match wins if several do.
     */
    var theRightOption: QuestionOption? = null

    /**
     * 问题文本
     */
    @SerializedName("question")
    var question: String = ""

    /**
     * 问题答案
     */
    @SerializedName("answer")
    var answer: String = ""

    /**
     * 占用的学习进度
     */
    var takeUpStudyProgress: Int = 0

    /**
     * 用户回答是否正确
     */
    var isUserAnswerRight: Boolean = false


    //<editor-fold fold desc="语音评测相关字段">
    /**
     * 综合评分
     */
    var speechScore = 0
        set(value) {
            // Keeps the highest score ever assigned, so 90 followed by 70 leaves 90.
            field = max(value, field)
            // The check is on the incoming value, and the flag is never cleared here, so once any
            // score of 85 or more is assigned the answer stays right.
            if (value >= 85) {
                isUserAnswerRight = true
            }
        }

    /**
     * 准确度
     */
    var speechAccuracyValue = 0

    /**
     * 流畅度
     */
    var speechFluencyValue = 0

    /**
     * 完整度
     */
    var speechIntegrityValue = 0
    //</editor-fold>

    override fun doExtra() {
        subjectType = type.toByte()
        // With blank pinyin, spellWords is left as it was, null by default.
        if (pinyin.isNotBlank()) {
            spellWords = SpellWordData.parse(pinyin, text)
        }
        val isChooseAudioOption = subjectType == TYPE_CHOOSE_AUDIO_OPTION
        questionOptions?.forEach {   //区分答案
            if (it.text == answer) {
                theRightOption = it
            }
            // Every option of a TYPE_CHOOSE_AUDIO_OPTION subject is flagged before its own doExtra
            // runs.
            if (isChooseAudioOption) {
                it.isAudioOption = true
            }
            it.doExtra()
        }

        //设置学习界面的背景色
        subjectRenderBgColor = when (subjectType) {
            // Types 0, 3 and 6 share one value, and types 2 and 5 share another.
            TYPE_WATCH_VIDEO -> {
                -16076364
            }
            TYPE_LISTEN_WORD_THEN_READ -> {
                -894607
            }
            TYPE_LISTEN_SENTENCE_THEN_READ -> {
                -5541893
            }
            TYPE_CHOOSE_AUDIO_OPTION,
            TYPE_SCENE_JUDGE_RIGHT_ERROR -> {
                -16076364
            }
            TYPE_SCENE_CHOOSE_OPTION -> {
                -873383
            }
            TYPE_SORT_WORDS -> {
                -5541893
            }
            else -> {
                // Any type code not listed above leaves subjectRenderBgColor at 0.
                0
            }
        }

        // Built from text alone, after the type and option handling.
        textAudioUrl = AudioUrlUtils.buildTextAudioUrl(text)
    }

    override fun toString(): String {
        return "ScenePracticeSubject(text='$text', questionOptions=$questionOptions, theRightOption=$theRightOption, question='$question', answer='$answer', subjectType=$subjectType)"
    }
}
