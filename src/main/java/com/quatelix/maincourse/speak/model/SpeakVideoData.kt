/*
 * doExtra prepares each subtitle with the video-wide keyword list, its list index and a fixed
 * highlight color, and collects the subtitles' end timestamps. It then rewrites videoUrl through
 * ResourceConfig using the video root path. After that, checkoutSubtitleData maps a playback
 * position to the subtitle being shown.
 */
package com.quatelix.maincourse.speak.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.ResourceConfig
import unnamed.ViewUtils

class SpeakVideoData : IApiRespDoExtra {

    @SerializedName("videoUrl")
    var videoUrl = ""

    @SerializedName("keywords")
    var wholeScopeKeywords: List<String>? = null

    @SerializedName("captions")
    var videoSubtitles: List<SpeakVideoSubtitleData>? = null

    // 当前所属第几部分
    var curStudyPartData: SpeakLessonPartData? = null
    var belongLessonId = 0

    private var endTsOfSubtitleList: List<Long>? = null

    /**
     * Scans the subtitles in list order and returns the first whose inclusive startTs..endTs range
     * holds curPlayDuration. A position of zero or less returns the first subtitle. A null or
     * empty list, or a position that falls between subtitles, returns null. Example: with ranges
     * 0..1500 and 1500..3000, the position 1500 returns the first subtitle.
     */
    fun checkoutSubtitleData(curPlayDuration: Long): SpeakVideoSubtitleData? {
        val curSubtitleData: SpeakVideoSubtitleData? = null

        if (videoSubtitles.isNullOrEmpty()) {
            return curSubtitleData
        }

        if (curPlayDuration <= 0L) {
            return videoSubtitles?.first()
        }

        videoSubtitles?.forEach {
            if (curPlayDuration in it.startTs..it.endTs) {
                return it
            }
        }

        return curSubtitleData
    }

    override fun doExtra() {
        val videoUrlTmp = ViewUtils.completeUrl(videoUrl)
        val wholeScopeKeywordsTmp = wholeScopeKeywords

        // Keywords and color are set before each subtitle's doExtra runs, because that method
        // reads them.
        val endTsOfSubtitleListTmp = videoSubtitles?.mapIndexed { index, speakVideoSubtitleData ->
            speakVideoSubtitleData.wholeKeyWords = wholeScopeKeywordsTmp
            speakVideoSubtitleData.clickWord = wholeScopeKeywordsTmp
            speakVideoSubtitleData.themeColor = -153695
            speakVideoSubtitleData.doExtra()

            speakVideoSubtitleData.dataIndex = index
            speakVideoSubtitleData.endTs
        }
        endTsOfSubtitleList = endTsOfSubtitleListTmp

        videoUrl = ResourceConfig.resolveUrl(videoUrlTmp, ResourceConfig.getVideoRootPath())
    }

}
