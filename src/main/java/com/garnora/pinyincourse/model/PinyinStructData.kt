/*
 * Represents one pinyin element and derives its example video URL. doExtra reads the element text,
 * which always mirrors pinyin. It then joins that text with PinYinCourseData's shared video
 * directory, or with a fixed default when the shared one is blank. Callers must set pinyin before
 * calling doExtra, because the URL is not rebuilt if pinyin changes later.
 */
package com.garnora.pinyincourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.ResourceConfig
import unnamed.StringUtils
import unnamed.ViewUtils

class PinyinStructData : IApiRespDoExtra {

    @SerializedName("pinyin")
    var pinyin: String = ""

    /**
     * 声母
     */
    var sm: String = ""

    /**
     * 韵母
     */
    var ym: String = ""

    var showElementText: String = ""
        get() {
            field = pinyin
            return field
        }

    /**
     * 示例视频 url
     */
    var exampleVideoUrl: String = ""

    override fun doExtra() {
        val pinyinElement = showElementText
        // Blank pinyin leaves exampleVideoUrl empty.
        if ( StringUtils.isBlank(pinyinElement) ) {
            return
        }
        val videoDir = if (StringUtils.isBlank( PinYinCourseData.sVideoCosDir ) ) {
            "/Chinesia/spell/video/"
        } else {
            PinYinCourseData.sVideoCosDir
        }
        exampleVideoUrl =
                ResourceConfig.instance.getFullUrl(
                        ViewUtils.formatPath(
                                String.format(
                                        "${videoDir}%s.mp4",
                                        pinyinElement
                                )
                        )
                )
    }

    override fun toString(): String {
        return "PinyinStructData(showElementText='$showElementText')"
    }

}
