/*
 * The translate closure runs directly while the server answers the click-word path. The test
 * checks three things: the request carries the text, the callback gets the translation with a null
 * error, and a non-empty result is stored in the view model's translateCache and published through
 * the AtomicReference passed in. An empty translation leaves the cache null.
 */
package com.quatelix.maincourse.speak.viewmodel

import com.quatelix.basiclib.net.BackendTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class SpeakTranslateTest : BackendTest() {
    private val path = "/api/study-home/v1/majorCourse/clickWord"

    @Test
    fun aTranslatedLineIsPassedOnAndKeptInTheLessonsCache() {
        server.put(path, """{"translateText":"Hello"}""")
        val model = SpeakScenarioLessonViewModel()
        // Starts null so the test can see the closure set it to the same map the view model holds.
        val cache = AtomicReference<MutableMap<String, String>?>(null)
        var got: Pair<String?, String?>? = null
        runBlocking {
            SpeakScenarioLessonViewModelTranslateZhTextClosure({ t, err -> got = t to err }, cache, model, "你好").invoke(this)
        }
        assertEquals("你好", sent(path)["text"].asString)
        assertEquals("Hello" to null, got)
        assertEquals(mapOf("你好" to "Hello"), model.translateCache)
        assertEquals(model.translateCache, cache.get())
    }

    @Test
    fun anEmptyTranslationIsNotCached() {
        server.put(path, """{"translateText":""}""")
        val model = SpeakScenarioLessonViewModel()
        runBlocking {
            SpeakScenarioLessonViewModelTranslateZhTextClosure({ _, _ -> }, AtomicReference(null), model, "你好").invoke(this)
        }
        assertNull(model.translateCache)
    }
}
