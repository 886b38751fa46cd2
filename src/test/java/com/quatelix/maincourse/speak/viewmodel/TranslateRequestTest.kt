/*
 * postTranslateZhText is called with a body builder that writes the text field; the test then
 * checks the JSON the server received and the translateText parsed from the reply.
 */
package com.quatelix.maincourse.speak.viewmodel

import com.quatelix.basiclib.net.BackendTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TranslateRequestTest : BackendTest() {

    @Test
    fun aClickedTextIsSentAndItsTranslationRead() {
        val path = "/api/study-home/v1/majorCourse/clickWord"
        server.put(path, """{"translateText":"hello"}""")
        // runBlocking lets the suspend request finish before the asserts.
        val resp = runBlocking { postTranslateZhText(path, null) { it.json("text" to "你好") } }
        assertEquals("你好", sent(path)["text"].asString)
        assertEquals("hello", resp!!.data!!.translateText)
    }
}
