/*
 * Models one quiz question parsed by Gson, with speech evaluation scores and answer state kept on
 * the same object. After parsing, doExtra completes the image and audio URLs, resolves the audio
 * through ResourceConfig when isNeedFetchCacheMedia is true, and splits the pinyin into
 * SpellWordData. It also prepares each AnswerOption and marks the right ones. subjectType and
 * isNeedFetchCacheMedia must be set before doExtra, since both are copied into every option.
 * checkOutLocalMedias rewrites media paths into a local directory, and subclasses can override
 * checkAnswerOptionIsRight to decide which options are correct.
 */
package com.quatelix.maincourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.basiclib.utils.LocalMediaUtils
import unnamed.ResourceConfig
import unnamed.SpellWordData
import unnamed.ViewUtils

/**
 * @description: 测试题对象 附加语音测评的参数
 */
open class SubjectItem : IApiRespDoExtra {

    /**
     * Most constants are Strings matching subjectType's type, while the numeric ones (1001, 1002,
     * 1005, 1012, 1013) are Ints matching serverType's type.
     */
    companion object Infos {
        const val TYPE_HSK_LISTEN_AUDIO = "hsk_listen_audio"

        const val TYPE_HSK_CHOOSE_OPTION_WITH_AUDIO = "hsk_choose_option_with_audio"

        const val TYPE_HSK_CHOOSE_OPTION_WITH_TEXT = "hsk_choose_option_with_text"

        const val TYPE_HSK_WORD_INFOS = "hsk_word_infos"

        const val TYPE_HSK_WORD_SPELL = "hsk_word_spell"

        const val TYPE_HSK_WRITE_WORD = "hsk_write_word"

        const val TYPE_HSK_CONN_OPTIONS_AUDIO = "hsk_conn_options_audio"

        const val TYPE_HSK_CONN_OPTONS_TEXT = "hsk_conn_options_text"

        const val TYPE_HSK_LISTEN_AND_READ = "hsk_listen_and_read"

        const val TYPE_SPEECH_DIALOG = "speech_dialog"

        const val TYPE_HSK_MATCH_CONN_OPTIONS = "hsk_match_conn_options"

        const val TYPE_HSK_HINT_DO_WRONG_SUBJECTS = "hsk_hint_do_wrong_subjects"

        const val TYPE_VIDEO_WITH_OPTIONS = "video_with_options" //视频题目

        const val TYPE_SORT_WORDS = "sort_words" //排序句子

        const val TYPE_AUDIO_CHOOSE_CN_SENTENCE_OPTION = "audio_choose_cn_text"

        const val TYPE_ICON_SPELL_AUDIO_CHOOSE_OPTION = "icon_spell_audio_choose_option"

        const val TYPE_AUDIO_CHOOSE_SPELL_WORD_OPTION = "base_audio_choose_option"

        const val TYPE_AUDIO_CHOOSE_JUST_SPELL_OPTION = 1013

        const val TYPE_AUDIO_CHOOSE_IMG_TRAN_OPTION = 1001

        const val TYPE_AUDIO_CHOOSE_IMG_SPELLWORD_OPTION = 1005

        const val TYPE_ICON_CHOOSE_FILL_OPTION = 1002

        const val TYPE_LISTEN_AND_READ = "listen_read"

        const val TYPE_ICON_CHOOSE_ZH_OPTION = 1012
    }


    /**
     * 题目类型
     */
    var subjectType = ""

    /**
     * 服务端题型
     */
    @SerializedName("type")
    var serverType = 0

    /**
     * 单词 or 句子 相关图片
     */
    @SerializedName("imgUrl")
    var imgUrl = ""

    /**
     * 发音音频地址
     */
    @SerializedName("audioUrl")
    var audioUrl = ""

    /**
     * 正确答案索引
     */
    @SerializedName("correctOptionIndex")
    var rightAnswerIndex = -1

    var belongSourceId = ""

    /**
     * 选项内容
     */
    @SerializedName("options")
    var options: List<String>? = null

    /**
     * 单词拼音
     */
    @SerializedName("pinyin")
    var wordSpell = ""

    /**
     * 单词中文
     */
    @SerializedName("zhName")
    var wordChinese = ""

    /**
     * 单词翻译
     */
    @SerializedName("tranName")
    var wordTranslate = ""

    /**
     * 汉字解析
     */
    @Deprecated("@since V235 已弃用")
    var chineseWords: List<ChineseWord>? = null

    @SerializedName("trueOption")
    var trueOptions: List<String>? = null

    /**
     * 拼音解析结果
     * *doExtra 后填充
     */
    var spellWordDatas: List<SpellWordData>? = null

    /**
     * 答案选项
     */
    @SerializedName("selectOptions")
    var answerOptions: List<AnswerOption>? = null


    /**
     * 本题奖励经验
     */
    var awardExp = 0.0

    var speechScore = 0

    var speechAccuracyValue = 0

    var speechFluencyValue = 0

    var speechIntegrityValue = 0

    /**
     * Defaults to 20; ServerSubjectsData lowers it to 0 for the first item only.
     */
    var correctPercent = 20

    var takeUpStudyProgress = 0

    /**
     * Filled by doExtra; if several options count as right, this ends up holding the last one.
     */
    var theRightAnswerOption: AnswerOption? = null


    var readAudioDuration = 0L

    var isConsumedProgress = false

    /**
     * 是否是新题目
     */
    var isNew = false

    /**
     * 本题是否处于错题纠正状态
     */
    var isInErrorCorrectionState = false

    var isJustTestSkip = false

    /**
     * 是否已进行举报
     */
    var isReportState = false

    /**
     * 本次发音时的音频
     */
    @Transient var readingAudioPath = ""

    /**
     * 用户选择的文字
     */
    @Transient var userChosenText = ""

    /**
     * 切换为本地目录中的媒体地址
     */
    open fun checkOutLocalMedias(theLocalAbsDirPath: String) {
        // A blank directory leaves every URL unchanged, options included.
        if (!theLocalAbsDirPath.isBlank()) {
            audioUrl.let {
                if (it.isBlank().not()) audioUrl = LocalMediaUtils.toLocalPath(theLocalAbsDirPath, it, true)
            }

            imgUrl.let {
                if (it.isBlank().not()) imgUrl = LocalMediaUtils.toLocalPath(theLocalAbsDirPath, it, true)
            }

            // Options convert their own media so that the question and its answers point at the
            // same directory.
            answerOptions?.forEach {
                it.checkOutLocalMedias(theLocalAbsDirPath)
            }
        }
    }

    /**
     * 是否获取缓存的媒体地址
     */
    @Transient open var isNeedFetchCacheMedia = true
    /**
     * Order matters: spelling is parsed first, because the option loop needs isFilledSpellWords to
     * know whether to borrow an option's spelling.
     */
    override fun doExtra() {
        imgUrl = ViewUtils.completeUrl(imgUrl)

        var isFilledSpellWords = false
        // When wordSpell is not blank, it is parsed against wordChinese, and the result is
        // mirrored into the deprecated chineseWords as text and spell pairs.
        wordSpell.let {
            if (it.isNotBlank()) {
                spellWordDatas = SpellWordData.parse(it, wordChinese)
                chineseWords = spellWordDatas?.map { sw ->
                    ChineseWord().apply {
                        text = sw.wordText
                        spell = sw.spellText
                    }
                }

                isFilledSpellWords = true
            }
        }

        // Read once, so the question and all its options use the same flag even if a subclass's
        // getter changes its answer.
        val needFetchCacheMedia = isNeedFetchCacheMedia
        audioUrl = ViewUtils.completeUrl(audioUrl)
        // Resolution runs on the URL after it has been completed, never on the raw server value.
        if (needFetchCacheMedia) audioUrl = ResourceConfig.resolveUrl(audioUrl)

        val curSubjectType = subjectType

        answerOptions?.forEachIndexed { i, ao ->
            val curZhText = ao.zhText
            // The index is the option's list position and is assigned before the option's own
            // doExtra runs.
            ao.answerIndex = i
            ao.belongSubjectType = curSubjectType
            ao.isNeedFetchCacheMedia = needFetchCacheMedia
            ao.doExtra()

            // A non-null result from the override decides. With null, the default, the option's
            // Chinese text, captured before its doExtra ran, is compared with wordChinese.
            val isRightOp = checkAnswerOptionIsRight(ao) ?: (curZhText == wordChinese)

            if (isRightOp) {
                theRightAnswerOption = ao
                ao.isRightOption = true

                // Applies only when wordSpell was blank. With several right options, the last
                // one's spelling wins.
                if (isFilledSpellWords.not()) //未解析拼音时 取正确选项的拼音
                    spellWordDatas = ao.spellWordDatas
            }
        }
    }

    override fun toString(): String {
        return "SubjectItem(subjectType='$subjectType', imgUrl='$imgUrl', wordSpell='$wordSpell', wordChinese='$wordChinese', wordTranslate='$wordTranslate', audioUrl='$audioUrl', rightAnswerIndex=$rightAnswerIndex, options=$options)"
    }

    /**
     * Returning null defers to the text comparison in doExtra; subclasses return true or false to
     * override it.
     */
    open fun checkAnswerOptionIsRight(answerOption: AnswerOption): Boolean? {
        return null
    }
}
