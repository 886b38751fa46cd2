/*
 * Parses scene lesson JSON the same way the app does and checks the fields derived after parsing.
 * Each case goes through parse, so Gson fills the raw fields and doExtra then computes the clock
 * texts, progress, stages and text patterns from them. A model that skipped doExtra would leave
 * all of those derived fields unset.
 */
package com.quatelix.maincourse.scenecourse.model

import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AppConfig
import unnamed.JsonUtils

/** Scene lessons: video length shown as a clock, stage progress, stages built when the server sends none. */
@RunWith(RobolectricTestRunner::class)
class SceneModelsTest {

    /**
     * Reified, so one helper serves every IApiRespDoExtra model; doExtra runs on the parsed object
     * before it is returned.
     */
    private inline fun <reified T : IApiRespDoExtra> parse(json: String): T =
        JsonUtils.fromJson(json, T::class.java).apply { doExtra() }

    @Test
    fun lessonDetailsFormatTheVideoLengthAndBuildBothStages() {
        val base = AppConfig.baseUrl.trimEnd('/')
        // 125000 ms is 125 s, two minutes and five seconds, hence "02:05". The relative videoUrl
        // is expected to be joined to the base URL, which is trimmed of its trailing slash so the
        // slash is not doubled.
        val lesson = parse<SceneLessonDetailsData>(
            """{"videoUrl":"v/l1.mp4","videoLong":125000,"videoProgress":100,"learnState":1,"part":3}"""
        )
        assertEquals("02:05", lesson.videoFormatTime)
        assertEquals(66, lesson.practiceLearnProgress)
        // Destructuring takes the first two stages, video then practice; a list with fewer than
        // two would throw here.
        val (video, practice) = lesson.lessonStages!!
        assertEquals(SceneLessonStageData.TYPE_VIDEO, video.stageType)
        assertEquals(1, video.itemType)
        assertEquals("$base/v/l1.mp4", video.videoUrl)
        assertEquals("02:05", video.formatedTimeInfo)
        assertEquals(0, practice.itemType)
        assertEquals(66, practice.learnedProgress)
        assertFalse(lesson.isAllStageFinished)

        // With no video length the clock reads "00:00", and learnState 2 alone is expected to give
        // full practice progress.
        assertEquals("00:00", parse<SceneLessonDetailsData>("""{"learnState":2}""").videoFormatTime)
        assertEquals(100, parse<SceneLessonDetailsData>("""{"learnState":2}""").practiceLearnProgress)
        // an hour or more shows the hours
        assertEquals("01:01:01", parse<SceneLessonStageData>("""{"duration":3661000}""").formatedTimeInfo)
    }

    @Test
    fun aClickedWordListsItsMeaningsPatternsAndExamplesUnderHeadings() {
        val word = parse<ClickWordDetailsData>(
            """{"word":"书","pinyin":"shū","means":[{"explain":"book","example":"一本书","exampleTran":"a book"}],
              |"exampleSentences":["我有书"]}""".trimMargin()
        )
        assertEquals(listOf("shū"), word.spellWordDatas!!.map { it.spellText })
        val patterns = word.textPatterns!!
        // Type 0 marks a heading and 1 a line under it. Type 2 is an example joined to its
        // translation by "--".
        assertEquals(listOf(0, 1, 2, 0, 1), patterns.map { it.textType })
        assertEquals(listOf("Meaning", "book", "一本书--a book", "Usage", "我有书"), patterns.map { it.text.toString() })
    }
}
