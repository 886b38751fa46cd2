/*
 * Holds one collected audio item as read by Gson through the SerializedName keys. doExtra then
 * finishes it: the cover and audio addresses go through ViewUtils.formatUrl with a domain added,
 * and the audio address also goes through ResourceConfig.convertUrl. A duration label and a
 * whole-number percentage of progress are derived from the duration and progress values.
 */
package com.garnora.reading.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.ResourceConfig
import unnamed.StringUtils
import unnamed.TimeFormatUtils
import unnamed.ViewUtils

class CollectedVideoData : IApiRespDoExtra {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("categoryId")
    var belongCategoryId: String = ""

    @SerializedName("zhName")
    var title: String = ""//ChinessName

    @SerializedName("tranName")
    var translateTitle: String = ""

    @SerializedName("coverUrl")
    var coverUrl: String = ""// picture

    // 已经读了多久的时间..
    @SerializedName("progress")
    var readProgress: Long = 0

    // 阅读进度百分比
    var readProgressPer = 0

    @SerializedName("duration")
    var audioDuration: Long = 0// duration..

    @SerializedName("starState")
    var isFavored = false

    var formatedTimeInfo = ""

    @SerializedName("starLevel")
    var starLevel = 1

    @SerializedName("diffLevel")
    var difficultyLevel = 1

    @SerializedName("audioUrl")
    var audioUrl = ""

    override fun doExtra() {
        coverUrl = ViewUtils.formatUrl(coverUrl, isNeedAddDomain = true)

        if (audioDuration > 0) {
            formatedTimeInfo = TimeFormatUtils.formatDuration(audioDuration)

            if (readProgress > 0) {
                // Whole-number percent of progress over duration. For example, progress 30 of
                // duration 120 gives 3000 / 120 = 25. The duration > 0 check above keeps this from
                // dividing by zero, and the percent stays 0 when progress is 0.
                readProgressPer = (readProgress * 100 / audioDuration).toInt()
            }
        }

        if (!StringUtils.isBlank(audioUrl)) {
            audioUrl = ViewUtils.formatUrl(audioUrl, isNeedAddDomain = true)
            audioUrl = ResourceConfig.Companion.convertUrl(audioUrl)
        }
    }

    @SerializedName("captionId")
    var lastSubtitleId = ""

}
