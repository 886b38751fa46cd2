/*
 * Checks how the subject-request closures turn a served response into typed subjects, against the
 * test server that BackendTest provides. In that response, questionTypes holds each question as a
 * JSON string. The checks cover the body sent, the trial time, each subject's type, the option
 * marked right, the audio paths and pinyin split into syllables. serveTwoSubjects registers the
 * response at path. Each test calls it first and then invokes a closure under runBlocking;
 * sent(path) gives back the body the closure posted.
 */
package com.quatelix.maincourse.viewmodel

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.basiclib.utils.filetask.CommonDownloader
import com.quatelix.maincourse.model.ServerSubjectsData
import com.quatelix.maincourse.model.SubjectItem
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The subject-item posts: the served question JSON strings become typed subjects with their options marked. */
@RunWith(RobolectricTestRunner::class)
class SubjectItemsRequestsTest : BackendTest() {
    private val path = "/api/study-home/v1/learn/subjects"

    /**
     * Builds one answer option as a JSON object holding its Chinese text, its pinyin and a
     * relative audio path.
     */
    private fun option(zh: String, pinyin: String, audio: String) = JsonObject().apply {
        addProperty("zhName", zh)
        addProperty("pinyin", pinyin)
        addProperty("audioUrl", audio)
    }

    /**
     * The first question has two options, the second repeating the question's own text and audio,
     * and no pinyin of its own; the second question has pinyin but no options or audio.
     */
    private fun serveTwoSubjects() {
        val first = JsonObject().apply {
            addProperty("zhName", "你好")
            addProperty("audioUrl", "audio/nihao.mp3")
            add("selectOptions", JsonArray().apply {
                add(option("再见", "zai jian", "audio/zaijian.mp3"))
                add(option("你好", "ni hao", "audio/nihao.mp3"))
            })
        }
        val second = JsonObject().apply { addProperty("zhName", "谢谢"); addProperty("pinyin", "xie xie") }
        // Each question goes in as its JSON text rather than as a nested object, so questionTypes
        // is an array of strings that the receiving side has to parse again.
        val types = JsonArray().apply { add(first.toString()); add(second.toString()) }
        server.put(path, JsonObject().apply { addProperty("trialTime", 90_000); add("questionTypes", types) }.toString())
    }

    @Test
    fun subjectsAreTypedByOrderAndTheRightOptionGivesThePinyin() {
        serveTwoSubjects()
        // the subject's audio was downloaded before: the local copy is used; the options' audio is not
        val local = File(CommonDownloader.getDownloadDir(), "nihao.mp3").apply { parentFile!!.mkdirs(); writeText("x") }
        var resp: BaseApiRespBean<ServerSubjectsData>? = null
        runBlocking {
            // The closure gets the path, a null second argument and a block that puts lessonId
            // into the request JSON; invoke(this) runs it in the runBlocking scope, and its result
            // is kept in resp for the checks below.
            resp = SubjectStudyViewModelGetSubjectItemsRespInvokeSuspendInlinedPostDefaultClosure1x1(path, null) {
                it.json("lessonId" to "l7")
            }.invoke(this)
        }
        assertEquals("l7", sent(path)["lessonId"].asString)
        val data = resp!!.data!!
        assertEquals(90_000L, data.trialTime)
        val (first, second) = data.subjects!!
        assertEquals("", first.subjectType)
        assertEquals(0, first.correctPercent)
        assertEquals(SubjectItem.TYPE_LISTEN_AND_READ, second.subjectType)

        assertEquals(local.absolutePath, first.audioUrl)
        // Options keep the served order: 再见 first and wrong, then the 你好 that repeats the
        // question, expected as right with answerIndex 1.
        val (wrong, right) = first.answerOptions!!
        assertFalse(wrong.isRightOption)
        assertTrue(right.isRightOption)
        assertEquals(1, right.answerIndex)
        assertEquals(right, first.theRightAnswerOption)
        // An option's relative audio path is expected with the server's base URL and a slash in
        // front, as no local copy of it exists.
        assertEquals("${server.baseUrl}/audio/zaijian.mp3", wrong.audioUrl)
        // no pinyin of its own: the right option's
        assertEquals(listOf("ni", "hao"), first.spellWordDatas!!.map { it.spellText })
        // The second question's "xie xie" is expected split at the space, each syllable paired
        // with one character of 谢谢.
        assertEquals(listOf("xie", "xie"), second.chineseWords!!.map { it.spell })
        assertEquals(listOf("谢", "谢"), second.chineseWords!!.map { it.text })
    }

    @Test
    fun theOtherSubjectPostsConvertTheSameQuestions() {
        serveTwoSubjects()
        runBlocking {
            // The two other closures take the path and two nulls, are fed the same served
            // questions and must type the second subject the same way.
            val generated = SubjectStudyViewModelGenerateSubjectsInvokeSuspendInlinedPostDefaultClosure1x1(path, null, null)
                .invoke(this)
            val sentences = StudySentenceViewModelGetSubjectItemsRespInvokeSuspendInlinedPostDefaultClosure1x1(path, null, null)
                .invoke(this)
            assertEquals(SubjectItem.TYPE_LISTEN_AND_READ, generated!!.data!!.subjects!![1].subjectType)
            assertEquals(SubjectItem.TYPE_LISTEN_AND_READ, sentences!!.data!!.subjects!![1].subjectType)
        }
    }
}
