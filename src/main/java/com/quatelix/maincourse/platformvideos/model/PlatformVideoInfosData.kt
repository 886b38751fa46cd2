/*
 * Holds one video entry parsed from the API with Gson and derives display-ready values from it.
 * After parsing, doExtra completes the cover URL and formats the duration. It also rewrites the
 * embed markup into an iframe template and precomputes translucent variants of the title
 * background colour. Playback progress is read through playingPercent, which recalculates from
 * playDuration and duration.
 */
package com.quatelix.maincourse.platformvideos.model

import android.graphics.Color
import android.util.Base64
import androidx.core.graphics.ColorUtils
import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.AppConfig
import unnamed.TimeUtils
import unnamed.ViewUtils

open class PlatformVideoInfosData : IApiRespDoExtra {
    @SerializedName("id")
    var dataId: String = ""

    @SerializedName("zhName")
    var title: String = ""

    @SerializedName("tranName")
    var subtitle: String = ""

    @SerializedName("coverUrl")
    var imgUrl: String = ""

    @SerializedName("totalNum")
    var videoCount: Int = 1

    @SerializedName("color")
    var titlesBgColor: String = "#2D9055"//背景色

    @SerializedName("code")
    var mediaData: String = ""//视频媒体数据

    @SerializedName("fromPlatform")
    var platformType: String = ""

    @SerializedName("desc")
    var descTitle: String = ""

    @SerializedName("duration")
    var duration: Long = 0L
        set(value) {
            field = value
            formattedTimeInfo = TimeUtils.formatDuration(value)
        }

    @SerializedName("progress")
    var playDuration: Long = 0L

    // Played share in percent, capped at 100; recomputed on every read once playback has started
    var playingPercent: Long = 0L
        get() {
            if (playDuration > 0L) {
                // For example, 30 played of 120 gives 25, and played at or past the end gives 100.
                // With a duration of 0 the else branch is taken, so no division by zero occurs.
                field = if (playDuration < duration) {
                    playDuration * 100 / duration
                } else {
                    100
                }
            }
            return field
        }

    var titlesBgColorInt: Int = 0

    var bottomAlphaColor: Int = 0

    var centerAlphaColor: Int = 0

    var assembledMediaData: String = ""

    var finalAssembledMediaData: String = ""

    var formattedTimeInfo: String = ""

    override fun doExtra() {
        imgUrl = ViewUtils.completeUrl(imgUrl)
        formattedTimeInfo = TimeUtils.formatDuration(duration)
        if (!mediaData.isBlank()) {
            val src = "src=\"([^\"]*)"
            // Captures the text after src=" up to the next quote; if nothing matches, realSrc is
            // empty and the iframe gets an empty src.
            var realSrc = Regex(src).find(mediaData)?.groupValues?.get(1) ?: ""
            // Parameters are appended with & only when the URL already has a query string;
            // otherwise the src is kept as it was.
            if (realSrc.contains("?")) {
                //原始的src="... . . .",改为src="... . . .&autoplay=1&hl=xx
                val lanCode = AppConfig.languageCode
                realSrc = "${realSrc}&autoplay=1&hl=${lanCode}"
            }
            // Width and height are left as two %s placeholders to be filled by later formatting.
            val assembledMediaData =
                "<iframe width=\"%s\" height=\"%s\" src=\"${realSrc}\" frameborder=\"0\"></iframe>"
            // The src has already been read, so the original markup can now be replaced by its
            // UTF-8 Base64 form without padding.
            mediaData = Base64.encodeToString(mediaData.toByteArray(Charsets.UTF_8), Base64.NO_PADDING)
            this.assembledMediaData = assembledMediaData
        }
        // A blank colour leaves titlesBgColorInt, bottomAlphaColor and centerAlphaColor at their
        // current values, 0 by default.
        if (titlesBgColor.isBlank()) {
            return
        }
        try {
            //"#2D9055"
            titlesBgColorInt = Color.parseColor(titlesBgColor)
            val alpha20Percent = 255 * 0.2f
            val alpha50Percent = 255 * 0.5f
            // 255 * 0.2 truncates to 51 (0x33) and 255 * 0.5 to 127 (0x7F), so #2D9055 yields
            // 0x332D9055 and 0x7F2D9055.
            bottomAlphaColor = ColorUtils.setAlphaComponent(titlesBgColorInt, alpha20Percent.toInt())
            centerAlphaColor = ColorUtils.setAlphaComponent(titlesBgColorInt, alpha50Percent.toInt())
        } catch (ignore: Exception) {
        }
    }
}
