/*
 * Grammar section of a scene lesson, holding one comment and a list of example sentences parsed
 * from JSON. doExtra runs each child's own post-processing. Two flags decide whether the comment
 * is processed and whether the examples get audio URLs built and resolved.
 */
package com.quatelix.maincourse.scenecourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.basiclib.utils.AudioUrlUtils
import unnamed.ResourceConfig
import unnamed.StringUtils

/**
 * 场景课: 语法数据
 */
class SceneGrammarData : IApiRespDoExtra {
    @SerializedName("comments")
    var comment: TextAndTranslateData? = null
    @SerializedName("examples")
    var example: List<TextAndTranslateData>? = null


    /**
     * Marked transient, so Gson by default skips it, and it stays true unless code sets it.
     */
    @Transient
    var isCommentDoExtra: Boolean = true
    var isNeedQueryAudio: Boolean = true
    override fun doExtra() {
        if (isCommentDoExtra) {
            comment?.doExtra()
        }
        example?.forEach {
            // 先获取文本对应的音频地址, 解析后再转换
            if (isNeedQueryAudio) {
                val text = it.text
                if (!StringUtils.isEmpty(text)) {
                    // Examples with empty text get no URL at this step.
                    it.textAudioUrl = AudioUrlUtils.buildTextAudioUrl(text)
                }
            }
            it.doExtra()
            if (isNeedQueryAudio) {
                // This runs after the example's own doExtra, so whatever textAudioUrl holds at
                // that point is what gets resolved.
                it.textAudioUrl = ResourceConfig.resolveUrl(it.textAudioUrl)
            }
        }
    }
}
