/*
 * Wraps one exercise item from the server. doExtra parses the JSON in subjectContent into an
 * HskSubjectItem, copies the numeric type and word id onto it and translates the type into a
 * subject type string. It then runs the item's own doExtra when allowed and exposes the result as
 * subjectItem. Separately, the word text and its pinyin are parsed into a SpellWordData list.
 */
package com.quatelix.maincourse.hsk.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.maincourse.model.SubjectItem
import unnamed.JsonUtils
import unnamed.SpellWordData
import unnamed.StringUtils

class HskServerSubjectItemData : IApiRespDoExtra {
    @SerializedName("id")
    var wordId: String = ""
    @SerializedName("type")
    var serverType: Int = 0
    @SerializedName("content")
    var subjectContent: String = ""
    var subjectItem: SubjectItem? = null
    @SerializedName("word")
    var belongWordText: String = ""
    @SerializedName("pinyin")
    var belongWordSpell: String = ""
    var belongWordSpellList: MutableList<SpellWordData?>? = null

    override fun doExtra() {
        val subjectJson = this.subjectContent
        if (!StringUtils.isEmpty(subjectJson)) {
            // A null parse result makes the non-null cast throw; empty content skips parsing and
            // leaves subjectItem null.
            val rawSubjectItem = JsonUtils.fromJson(subjectJson,
                HskSubjectItem::class.java) as HskSubjectItem

            val subType = this.serverType
            rawSubjectItem.serverType = subType
            rawSubjectItem.belongSourceId = this.wordId
            var subjectType: String = ""
            var needExtraGenSubject: Boolean = true
            // Types 0 to 9 each map to one string; any other type leaves subjectType empty but
            // still runs the item's doExtra.
            when (subType) {
                0 -> {
                    subjectType = "hsk_listen_audio"
                }

                1 -> {
                    subjectType = "hsk_listen_and_read"
                }

                2 -> {
                    subjectType = "hsk_word_spell"
                }

                3 -> {
                    subjectType = "hsk_write_word"
                    // 没有中文时不再生成题目内容
                    if (StringUtils.isEmpty(rawSubjectItem.wordChinese)) {
                        needExtraGenSubject = false
                    }
                }
                4 -> {
                    subjectType = "hsk_conn_options_audio"
                }

                5 -> {
                    subjectType = "hsk_conn_options_text"
                }

                6 -> {
                    subjectType = "hsk_word_infos"
                }

                7 -> {
                    subjectType = "hsk_choose_option_with_audio"
                }

                8 -> {
                    subjectType = "hsk_choose_option_with_text"
                }

                9 -> {
                    subjectType = "hsk_match_conn_options"
                }
            }
            rawSubjectItem.subjectType = subjectType
            // serverType, belongSourceId and subjectType are set first so the item's doExtra can
            // read them; it is skipped only for type 3 without wordChinese.
            if (needExtraGenSubject) {
                rawSubjectItem.doExtra()
            }
            this.subjectItem = rawSubjectItem
        }

        // Pinyin is parsed only when word text is present; otherwise belongWordSpellList keeps its
        // earlier value, null by default.
        if (!StringUtils.isEmpty(belongWordText)) {
            belongWordSpellList = SpellWordData.parse(belongWordSpell,
                belongWordText).toMutableList()
        }
    }
}
