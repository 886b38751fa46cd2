/*
 * Carries the scores and audio link of one speech assessment, attached to a subtitle through its
 * speechResultData field. doExtra does nothing.
 */
package com.quatelix.maincourse.scenecourse.model

import com.quatelix.basiclib.api.entity.IApiRespDoExtra

class SpeechResultData : IApiRespDoExtra {
    /**
     * 总分
     */
    var totalScore = 0

    /**
     * 完整度
     */
    var integrityScore = 0

    /**
     * 流利度
     */
    var fluencyScore = 0

    /**
     * 发音
     */
    var pronunciationScore = 0

    /**
     * 音频访问链接
     */
    var audioUrl: String = ""

    override fun doExtra() {

    }
}
