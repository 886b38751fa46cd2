package com.garnora.pinyincourse.model

import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.ResourceConfig
import unnamed.StringUtils
import unnamed.ViewUtils

/**
 * Describes one tone example by title, subtitle resource, pinyin and icon. doExtra derives
 * audioUrl from the pinyin and the shared audio directory.
 */
class PinYinToneExampleData : IApiRespDoExtra {

    var title: String = ""

    var subtitleRes: Int = 0

    var pinyin: String = ""

    var audioUrl: String = ""

    var exampleIconRes: Int = 0

    override fun doExtra() {
        // Blank pinyin leaves audioUrl at its empty default.
        if ( StringUtils.isBlank(pinyin) ) {
            return
        }
        val audioDir = if (StringUtils.isBlank( PinYinCourseData.sAudioCosDir ) ) {
            "/Chinesia/spell/audio/"
        } else {
            PinYinCourseData.sAudioCosDir
        }
        // For pinyin "ma1" with no shared directory set, the path becomes the default directory
        // followed by "ma1.mp3". That path then passes through formatPath and getFullUrl.
        audioUrl =
                ResourceConfig.instance.getFullUrl(
                        ViewUtils.formatPath(
                                String.format(
                                        "${audioDir}%s.mp3",
                                        pinyin
                                )
                        )
                )
    }
}
