/*
 * Checks two level-reading requests. Starting a reading course posts the course id and returns the
 * answer's list as data. Looking up a clicked word posts the lesson, sentence and word, completes
 * the result from that request, and keeps it in the view model's shared cache.
 */
package com.quatelix.maincourse.levelreading.viewmodel

import com.quatelix.basiclib.net.BackendTest
import kotlinx.coroutines.runBlocking
import com.quatelix.maincourse.levelreading.model.LevelReadingClickWordData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LevelReadingRequestsTest : BackendTest() {

    @Test
    fun startingAReadingCourseSendsItsIdAndGetsItsSubjects() {
        val path = "/api/study-home/v1/reading/startLearn"
        // Three empty objects are enough, because only the parsed list's length is checked.
        server.put(path, """[{},{},{}]""")
        val resp = runBlocking {
            // The lambda builds the request body, which here holds only the id.
            LevelReadingStudyViewModelStartLearnInvokeSuspendInlinedPostDefaultClosure1x1(path, null) {
                it.json("id" to "r3")
            }.invoke(this)
        }
        assertEquals("r3", sent(path)["id"].asString)
        assertEquals(3, resp!!.data!!.size)
    }

    @Test
    fun aClickedWordIsLookedUpWithItsSentenceAndKeptForThePage() {
        val path = "/api/study-home/v1/gradedReading/clickWord"
        server.put(path, """{"pinyin":"nǐ hǎo"}""")
        var got: LevelReadingClickWordData? = null
        // The arguments are the callback, lesson id 7, sentence id 3, the word, and the page's
        // pinyin. The pinyin is empty here, so the backend's pinyin is used.
        runBlocking { LevelReadingStudyViewModelClickWordClosure({ got = it }, 7, 3, "你好", "").invoke(this) }
        val body = sent(path)
        assertEquals(listOf(7, 3), listOf(body["lessonId"].asInt, body["sentenceId"].asInt))
        assertEquals("你好", body["word"].asString)
        assertEquals("nǐ hǎo", got!!.pinyin)
        // The word and the owning lesson and sentence come from the request, not from the answer.
        assertEquals(listOf("你好", 7, 3), listOf(got!!.zhName, got!!.belongLessonId, got!!.belongSentenceId))
        // The cache holds the very instance that was handed to the callback.
        assertSame(got, LevelReadingStudyViewModel.cache[LevelReadingStudyViewModel.clickWordKey])

        // the pinyin the page already shows wins; a word with no pinyin at all is no result
        runBlocking { LevelReadingStudyViewModelClickWordClosure({ got = it }, 7, 3, "你好", "ni hao").invoke(this) }
        assertEquals("ni hao", got!!.pinyin)
        server.put(path, """{"pinyin":""}""")
        runBlocking { LevelReadingStudyViewModelClickWordClosure({ got = it }, 7, 3, "的", "").invoke(this) }
        assertNull(got)
    }
}
