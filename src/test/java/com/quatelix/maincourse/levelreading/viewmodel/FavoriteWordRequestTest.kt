/*
 * Checks the favourite-word request: the closure posts the lesson id, sentence id and word, then
 * calls back true on a normal answer and false on an error answer.
 */
package com.quatelix.maincourse.levelreading.viewmodel

import com.quatelix.basiclib.net.BackendTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FavoriteWordRequestTest : BackendTest() {

    @Test
    fun favouringAWordSendsItsSentenceAndReportsTheAnswer() {
        val path = "/api/study-home/v1/gradedReading/favorite"
        server.put(path, "\"\"")
        // Starts as null, so the asserts also prove that the callback ran.
        var ok: Boolean? = null
        runBlocking { LevelReadingStudyViewModelFavoriteWordOrNotClosure({ ok = it }, 3, 17, "书").invoke(this) }
        val body = sent(path)
        assertEquals(listOf(3, 17), listOf(body["lessonId"].asInt, body["sentenceId"].asInt))
        assertEquals("书", body["word"].asString)
        assertEquals(true, ok)

        // The same call against an error answer must turn ok to false.
        server.fail(path, 1003, "already favoured")
        runBlocking { LevelReadingStudyViewModelFavoriteWordOrNotClosure({ ok = it }, 3, 17, "书").invoke(this) }
        assertEquals(false, ok)
    }
}
