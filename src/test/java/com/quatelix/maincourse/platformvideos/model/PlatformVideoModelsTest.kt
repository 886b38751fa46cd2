/*
 * Parses one platform video, completes it with doExtra, and checks its cover URL, length text,
 * played share, colours and player markup.
 */
package com.quatelix.maincourse.platformvideos.model

import android.graphics.Color
import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AppConfig
import unnamed.JsonUtils

/** A platform video: its length as a clock, the share played, the title colours, the embedded player. */
@RunWith(RobolectricTestRunner::class)
class PlatformVideoModelsTest {

    @Test
    fun videoInfosShowLengthPlayedShareColoursAndPlayer() {
        val code = """<iframe src="https://player.example/embed/x?rel=0"></iframe>"""
        val data = JsonUtils.fromJson(
            """{"coverUrl":"img/p.png","duration":754000,"progress":377000,"color":"#2D9055",
              |"code":${com.google.gson.Gson().toJson(code)}}""".trimMargin(),
            PlatformVideoInfosData::class.java
        ).apply { doExtra() }

        assertEquals("${AppConfig.baseUrl.trimEnd('/')}/img/p.png", data.imgUrl)
        // 754000 ms is 754 s, which is 12 min 34 s.
        assertEquals("12:34", data.formattedTimeInfo)
        // 377000 of 754000 ms is 50. A play duration of 800000, past the length, is capped at 100.
        assertEquals(50L, data.playingPercent)
        data.playDuration = 800000
        assertEquals(100L, data.playingPercent)

        assertEquals(Color.parseColor("#2D9055"), data.titlesBgColorInt)
        // 51 and 127 are about 20% and 50% of 255.
        assertEquals(51, Color.alpha(data.bottomAlphaColor))
        assertEquals(127, Color.alpha(data.centerAlphaColor))

        assertEquals(code, String(Base64.decode(data.mediaData, Base64.NO_PADDING)))
        // The src gains autoplay and the app's language code; %s is left for the width and height.
        assertEquals(
            "<iframe width=\"%s\" height=\"%s\" src=\"https://player.example/embed/x?rel=0&autoplay=1&hl=" +
                "${AppConfig.languageCode}\" frameborder=\"0\"></iframe>",
            data.assembledMediaData
        )
    }
}
