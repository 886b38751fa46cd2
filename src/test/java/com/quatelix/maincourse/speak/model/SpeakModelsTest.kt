package com.quatelix.maincourse.speak.model

import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.maincourse.scenecourse.model.ClickWordMapRangeIndex
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AppConfig
import unnamed.JsonUtils
import unnamed.ResourceConfig
import unnamed.SpellWordData

/** Speak lessons: keywords coloured and clickable as whole words, subtitles found by play time, local media used. */
@RunWith(RobolectricTestRunner::class)
class SpeakModelsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private inline fun <reified T : IApiRespDoExtra> parse(json: String): T =
        JsonUtils.fromJson(json, T::class.java).apply { doExtra() }

    private fun SpellWordData.range() = (indexInfo as ClickWordMapRangeIndex?)?.let { it.startIndex to it.endIndex }

    @Test
    fun videoSubtitlesMarkTheLessonKeywordsAndFollowThePlayTime() {
        File(ResourceConfig.getVideoRootPath(), "s1.mp4").apply { parentFile!!.mkdirs(); writeText("v") }
        val video = parse<SpeakVideoData>(
            """{"videoUrl":"v/s1.mp4","keywords":["你好"],"captions":[
              |{"text":"你好吗","pinyin":"ni hao ma","startMs":0,"endMs":1500},
              |{"text":"好","pinyin":"hao","startMs":1500,"endMs":3000}]}""".trimMargin()
        )
        assertEquals(File(ResourceConfig.getVideoRootPath(), "s1.mp4").absolutePath, video.videoUrl)
        val (first, second) = video.videoSubtitles!!
        val words = first.chineseWordMultiList!!
        assertEquals(listOf(-153695, -153695, 0), words.map { it.wordTextColor })
        assertEquals(listOf(0 to 1, 0 to 1, null), words.map { it.range() })
        assertEquals(listOf(0, 1), video.videoSubtitles!!.map { it.dataIndex })
        assertNull(second.chineseWordMultiList!!.single().range())

        assertEquals(first, video.checkoutSubtitleData(0))
        assertEquals(second, video.checkoutSubtitleData(2000))
        assertNull(video.checkoutSubtitleData(5000))
    }

    @Test
    fun knowledgeCardsHighlightAndJoinClickableWordsAndUseTheUnpackedMedia() {
        val page = parse<SpeakKnowledgePageData>(
            """{"type":2,"highlights":["吗"],"cardTextInfos":[
              |{"zhText":"你好吗","pinyin":"ni hao ma","keywords":["你好"],"audioUrl":"a/k1.mp3"}]}""".trimMargin()
        )
        val card = page.topKnowledgeDatas!!.single()
        assertEquals(2, card.belongCardType)
        assertEquals("${AppConfig.baseUrl.trimEnd('/')}/a/k1.mp3", card.audioUrl)
        val words = card.spellWordsDatas!!
        assertEquals(listOf(0, 0, -0x2585F), words.map { it.wordTextColor })
        assertEquals(listOf(0 to 1, 0 to 1, null), words.map { it.range() })
        val typeOne = parse<SpeakKnowledgePageData>( // no highlights: the card's own keywords are coloured
            """{"type":1,"cardTextInfos":[{"zhText":"你好吗","pinyin":"ni hao ma","keywords":["吗"]}]}""")
        assertEquals(listOf(0, 0, -0x2585F), typeOne.topKnowledgeDatas!!.single().spellWordsDatas!!.map { it.wordTextColor })

        val dir = tmp.newFolder("node-1")
        page.checkOutLocalMedias(dir.absolutePath)
        assertEquals("${AppConfig.baseUrl.trimEnd('/')}/a/k1.mp3", card.audioUrl)  // not unpacked: stays remote
        File(dir, "k1.mp3").writeText("a")
        page.checkOutLocalMedias(dir.absolutePath)
        assertEquals(File(dir, "k1.mp3").absolutePath, card.audioUrl)
    }
}
