/*
 * Holds one course sentence as Gson parses it: translation, Chinese text, duration, learned state
 * and cloud audio paths. The two @Transient paths are skipped by Gson and exist only at runtime,
 * and a new local recording always clears the stored whole cloud path.
 */
package com.quatelix.maincourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

/**
 * @description: 共有'课程句子数据'
 */
class SentenceData : IApiRespDoExtra {
    var id = ""

    /**
     * 句子翻译
     */
    @SerializedName("translateName")
    var title = ""

    /**
     * 句子中文
     */
    @SerializedName("zhName")
    var subTitle = ""

    /**
     * 句子时长
     */
    @SerializedName("duration")
    var audioDuration = 0L

    /**
     * 句子状态
     */
    @SerializedName("state")
    var isLearned: Boolean? = null

    /**
     * Nothing needs converting after parsing, so this is empty.
     */
    override fun doExtra() {
    }

    /**
     * 跟读语音的云地址
     */
    @SerializedName("cosPath")
    var radingAudioCosPath = ""

    /**
     * 引用语音的云端地址
     */
    @SerializedName("subjectAudioPath")
    var subjectAudioCosPath = ""

    /**
     * 设置新的本地跟读音频时清空 [wholeCosPath]
     */
    @Transient var readingAudioPath = ""
        set(value) {
            field = value
            wholeCosPath = ""
        }

    /**
     * 相关云地址
     */
    @Transient var wholeCosPath = ""

    var relatedSubjectImgUrl = ""
}
