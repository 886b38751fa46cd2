/*
 * Turns the server's list of question JSON strings into SubjectItem objects. It then gives each
 * item a subjectType based only on its position in the list, before that item runs its own
 * post-processing.
 */
package com.quatelix.maincourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.JsonUtils

/**
 * 其内 [subjects] 字段其实是由 [subjectJsonStr] 中的内容转换而来
 * <ul>
 *     <li>内部根据 [subjectJsonStr] 的顺序确认 subject 类型</li>
 * </ul>
 */
@Deprecated("废弃")
class ServerSubjectsData : IApiRespDoExtra {
    /**
     * 剩余试用时长
     */
    @SerializedName("trialTime")
    var trialTime: Long = 0L

    /**
     * subject json str序列(字段内容) 后由 `doExtra` 转化为 [subjects] 内容
     */
    @SerializedName("questionTypes")
    var subjectJsonStr: List<String>? = null

    /**
     * !!! 转换后的 subject
     */
    var subjects: List<SubjectItem>? = null

    override fun doExtra() {
        subjects = subjectJsonStr?.map {
            JsonUtils.fromJson(it, SubjectItem::class.java)
        }

        // Drops the raw strings once they are converted. A second doExtra call would then set
        // subjects to null, because subjectJsonStr?.map yields null.
        subjectJsonStr = null

        // Positions map to types: index 1 becomes listen_read, 3 becomes audio_choose_cn_text and
        // 4 becomes sort_words. Indexes 0 and 2, and any item past 4, get an empty type.
        subjects?.forEachIndexed { i, r ->
            r.subjectType = when (i) {
                0 -> {
                    // Only the first item is reset to 0 here; every other item keeps SubjectItem's
                    // default of 20.
                    r.correctPercent = 0 //开始数据进度为0
                    ""
                }

                1 -> {
                    SubjectItem.TYPE_LISTEN_AND_READ
                }

                2 -> {
                    ""
                }

                3 -> {
                    SubjectItem.TYPE_AUDIO_CHOOSE_CN_SENTENCE_OPTION
                }

                4 -> {
                    SubjectItem.TYPE_SORT_WORDS
                }

                else -> {
                    ""
                }
            }
            // The item's doExtra runs after subjectType is set, because doExtra copies subjectType
            // into each answer option's belongSubjectType.
            r.doExtra()
        }
    }
}
