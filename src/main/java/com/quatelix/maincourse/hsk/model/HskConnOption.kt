/*
 * Option model that carries either audio or text data plus the index it belongs to. After a
 * response is parsed, doExtra turns its audio URL into a completed and resolved address.
 */
package com.quatelix.maincourse.hsk.model

import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.ResourceConfig
import unnamed.ViewUtils

/**
 * 将弃用
 */
@Deprecated("将弃用")
class HskConnOption : IApiRespDoExtra {
    var isInvisible = false
    var optionType: String = ""
    var optionData: String = ""
    var optionAudioUrl = ""
    var belongIndex: Int = -1

    override fun doExtra() {
        // Completion runs before resolution, so resolveUrl always receives the already completed
        // URL.
        optionAudioUrl = ViewUtils.completeUrl(optionAudioUrl)
        optionAudioUrl = ResourceConfig.Companion.resolveUrl(optionAudioUrl)
    }

    /**
     * Only the exact lowercase "audio" counts; any other optionType, including empty, is treated
     * as non-audio.
     */
    val isAudioOption: Boolean get() {return optionType == OPTION_TYPE_AUDIO}

    override fun toString(): String {
        return "HskConnOption(optionData='${optionData}', optionAudioUrl='${optionAudioUrl}', belongIndex=${belongIndex})"
    }

    companion object Infos {
        const val OPTION_TYPE_AUDIO: String = "audio"
        const val OPTION_TYPE_TEXT: String = "text"
    }
}
