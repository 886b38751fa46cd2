package com.quatelix.maincourse.scenecourse.model

import com.google.gson.Gson
import com.quatelix.basiclib.net.BackendTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AppConfig

/** A scene video's captions as the backend sends them: keywords coloured, click-word ranges, spoken-text address. */
@RunWith(RobolectricTestRunner::class)
class SceneVideoDataTest : BackendTest() {
    @Test
    fun captionsGetTheirKeywordColourClickRangesAndAudio() {
        val video = Gson().fromJson("""{"videoUrl":"/v/1.mp4","keywords":["你好","吗"],
            "captions":[{"zhCaption":"你好吗","pinyin":"nǐ hǎo ma","startTime":0,"endTime":900}]}""", SceneVideoData::class.java)
        video.doExtra()
        // 500 ms lies inside the only caption's 0–900
        val caption = video.checkoutSubtitleData(500L)!!
        val words = caption.chineseWordMultiList!!
        // every character belongs to a keyword, so all three take the keyword colour
        assertEquals(listOf(0xFFFDA7A1.toInt(), 0xFFFDA7A1.toInt(), 0xFFFDA7A1.toInt()), words.map { it.wordTextColor })
        // each character of a two-character word points at the whole word's range
        val ranges = words.map { (it.indexInfo as ClickWordMapRangeIndex).let { r -> Triple(r.theClickWord, r.startIndex, r.endIndex) } }
        // ranges are inclusive character indexes within the caption
        assertEquals(listOf(Triple("你好", 0, 1), Triple("你好", 0, 1), Triple("吗", 2, 2)), ranges)
        // the audio address is built on the base URL with its trailing slash trimmed
        assertEquals(AppConfig.baseUrl.trimEnd('/') + "/Chinesia/tts/%E4%BD%A0%E5%A5%BD%E5%90%97.mp3", caption.wordTextAudioUrl)
    }
}
