/*
 * Holds a scene video and its subtitles as read from JSON. doExtra must run before any lookup. It
 * completes the URL and passes the video-wide keywords and highlight color into each subtitle
 * before that subtitle prepares itself. It also stores each subtitle's end time and cuts out the
 * intensive-reading range, after which the checkout methods find subtitles by position or by
 * playback time.
 */
package com.quatelix.maincourse.scenecourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

import unnamed.ViewUtils

class SceneVideoData : IApiRespDoExtra {

    /**
     * 视频链接
     */
    var videoUrl: String = ""

    /**
     * 视频所属课程id
     */
    @SerializedName("sectionId")
    var belongCourseId: String = ""

    /**
     * 普通字幕的起始索引号
     */
    @SerializedName(value = "startIndex")
    var regularSubtitleStartIndex: Int = -1

    /**
     * 普通字幕的末尾索引号
     */
    @SerializedName(value = "endIndex")
    var regularSubtitleEndIndex: Int = 0

    /**
     * 整个视频中需要解析的关键词（需染色的关键词）
     */
    @SerializedName("keywords")
    var wholeScopeKeywords: List<String>? = null

    /**
     * 普通正常的字幕
     */
    @SerializedName("captions")
    var videoSubtitles: List<SceneVideoSubtitleData>? = null

    // 解析后的数据（避免重复计算）
    var intensiveReadSubtitles: List<SceneVideoSubtitleData>? = null
    /**
     * End time of each subtitle in list order, filled by doExtra; it stays null until then.
     */
    private var endTsOfSubtitleList: List<Long>? = null

    override fun doExtra() {
        videoUrl = ViewUtils.completeUrl(videoUrl)
        endTsOfSubtitleList = videoSubtitles?.mapIndexed { index, data ->
            data.wholeKeyWords = wholeScopeKeywords
            // The video keywords replace each subtitle's own clickWord. They and themeColor are
            // set before data.doExtra because that call reads them.
            data.clickWord = wholeScopeKeywords
            data.themeColor = 0xFFFDA7A1.toInt()
            data.doExtra()
            data.dataIndex = index
            data.endTs
        }
        val startIndex = regularSubtitleStartIndex
        val endIndex = regularSubtitleEndIndex
        // Both bounds are inclusive, so startIndex 2 and endIndex 5 take subtitles 2 to 5. With
        // the default endIndex of 0, no range is taken and intensiveReadSubtitles stays null.
        if (startIndex >= 0 && endIndex > 0) {
            intensiveReadSubtitles = videoSubtitles?.subList(startIndex, endIndex + 1)
        }
    }

    fun checkoutSubtitleData(theIndex: Int): SceneVideoSubtitleData? {
        return videoSubtitles?.getOrNull(theIndex)
    }

    fun checkoutSubtitleData(curPlayDuration: Long): SceneVideoSubtitleData? {
        val list = videoSubtitles
        if (list.isNullOrEmpty()) {
            return null
        }
        if (curPlayDuration <= 0L) {
            return list.first()
        }
        // Ranges match inclusively at both ends, so on a shared boundary the earlier subtitle
        // wins. A time that falls in a gap returns null.
        list.forEach { data ->
            if (curPlayDuration in data.startTs..data.endTs) {
                return data
            }
        }
        return null
    }

    /**
     * Returns the position of the first subtitle whose end time is at or after the given time.
     * With ends 1000 and 2500, a time of 1200 gives 1 and a time of 3000 gives -1.
     */
    private fun checkoutSubtitleIndex(curPlayDuration: Long): Int {
        if (curPlayDuration <= 0L) {
            return 0
        }
        var i = 0
        this.endTsOfSubtitleList?.let {
            for (time in it) {
                if (curPlayDuration <= time) {
                    return i
                }
                i++
            }
        }
        return -1
    }

}
