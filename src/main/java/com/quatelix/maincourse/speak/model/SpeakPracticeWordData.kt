/*
 * Wraps one exercise from the server whose content field is a JSON string. doExtra parses that
 * string into a subject item: type codes 2011 to 2014 become a knowledge card page, and every
 * other code becomes an Hsk3SubjectItemData whose subjectType is mapped to a display key. The
 * resulting item receives the exercise's type, experience, new-word flag and owner id, and is
 * stored in hskSubjectItem, which SpeakPracticeStudyData reads right after calling doExtra.
 */
package com.quatelix.maincourse.speak.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.maincourse.hsk.model.HskSubjectItem
import com.quatelix.maincourse.hsk3.data.Hsk3SubjectItemData

import unnamed.JsonUtils
import unnamed.StringUtils

class SpeakPracticeWordData: IApiRespDoExtra {

    var hskSubjectItem: HskSubjectItem? = null

    @SerializedName("exp")
    var awardExp = 0.0

    /**
     * 是否是新词
     */
    @SerializedName("newWord")
    var isNewWord: Boolean = false

    /**
     * 题目类型
     */
    @SerializedName("type")
    var serverType: Int = 0

    /**
     * 题目内容
     */
    @SerializedName("content")
    var subjectContent: String = ""

    /**
     * 题目标题
     */
    @SerializedName("tranStem")
    var exerciseTitle: String = ""

    /**
     * 所属的 单词/语法/会话 的id
     */
    @SerializedName("id")
    var belongId: String = ""

    override fun doExtra() {
        // Empty content leaves hskSubjectItem untouched; in every case content is cleared at the
        // end, so a second doExtra call parses nothing and keeps the first result.
        subjectContent.let {
            if (StringUtils.isEmpty(subjectContent)) {
            } else {
                var subjectItem: HskSubjectItem? = null
                if (serverType in 2011..2014) {
                    // 知识卡片
                    var knowledgePageData = JsonUtils.fromJson(subjectContent, SpeakKnowledgePageData::class.java)
                    // Card types do not follow code order: 2011 gives 1, 2012 gives 2, 2013 gives
                    // 4, and 2014 falls to 3.
                    knowledgePageData.cardType = when (serverType) {
                        2011 -> 1
                        2012 -> 2
                        2013 -> 4
                        else -> {
                            3
                        }
                    }
                    knowledgePageData.doExtra()
                    subjectItem = SpeakKnowledgeSubjectItem().apply {
                        this.pageData = knowledgePageData
                        subjectType = serverType.toString()
                    }
                } else {
                    var subjectItemData = JsonUtils.fromJson(
                        subjectContent,
                        Hsk3SubjectItemData::class.java
                    )
                    subjectItemData.subjectTypeTitle = exerciseTitle
                    // The raw code stays as subjectType when no branch below matches; e.g. 2000 or
                    // 2015 keeps "2000" or "2015".
                    subjectItemData.subjectType = serverType.toString()
                    when (serverType) {
                        2001, 2002, 2003, 2006 -> {
                            // 听音辩声
                            subjectItemData.subjectType = "base_audio_choose_option"
                        }
                        2004, 2007 -> {
                            // 烧脑看图
                            subjectItemData.subjectType = "video_with_options"
                        }
                        2005 -> {
                            // 句子重构
                            subjectItemData.subjectType = "sort_words"
                        }
                        2008, 2009 -> {
                            // 听力阅读 时而听，时而看；  听/问答；看/问答
                            subjectItemData.subjectType = "hsk_listen_and_read"
                        }
                        2010 -> { // 语音对话
                            subjectItemData.subjectType = "speech_dialog"
                        }
                    }
                    subjectItem = subjectItemData
                }

                // Type and experience are set before the item's own doExtra runs, whereas isNew
                // and belongSourceId are assigned only after it.
                subjectItem.serverType = serverType
                subjectItem.awardExp = awardExp
                subjectItem.doExtra()

                subjectItem.isNew = isNewWord
                subjectItem.belongSourceId = belongId

                hskSubjectItem = subjectItem
            }
            subjectContent = ""
        }
    }
}
