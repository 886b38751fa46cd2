package com.quatelix.maincourse.speak.viewmodel

import com.quatelix.basiclib.net.BackendTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpeakScenarioLessonStartTest : BackendTest() {
    // the view model that passes the real path is not in the tree: any path of the test's own
    private val path = "/test/speak/startDialogue"

    @Test
    fun theLessonsDialoguesBecomeChatMessagesInTurn() {
        server.put(path, """{"sceneSize":1,"dialogues":[
            {"id":"1","tranSceneDesc":"At a cafe","qText":"你要什么？","qTran":"What do you want?","audioUrl":"/a/q1.mp3",
             "referText":"咖啡。","referPinyin":"kā fēi .","referTran":"Coffee.","referAudioUrl":"/a/r1.mp3"},
            {"id":"2","qText":"大杯吗？","referText":"对。","referPinyin":"duì"}]}""")
        val lesson = runBlocking {
            SpeakScenarioLessonViewModelStartDialoguhInvokeSuspendInlinedPostDefaultClosure1x1(path, null, null).invoke(this)
        }!!.data!!
        // Type 4 is the scene description, taken only from the first dialogue since the second has
        // none. Each dialogue then gives a question (1) and an answer (2).
        assertEquals(listOf(4, 1, 2, 1, 2), lesson.msgDataList.map { it.msgType })
        assertEquals(listOf("At a cafe", "你要什么？", "咖啡。", "大杯吗？", "对。"), lesson.msgDataList.map { it.content })
        // the user's answers stand at 2 and 4; the later question waits to be shown
        assertEquals(listOf(2, 4), lesson.userItemIndexList)
        assertEquals(listOf(true, true, true, false, true), lesson.msgDataList.map { it.showItem })
        val answer = lesson.msgDataList[2]
        // The punctuation of "咖啡。" takes an empty spelling, not the "." of referPinyin.
        assertEquals(listOf("kā", "fēi", ""), answer.spellWordDatas!!.map { it.spellText })
        // A relative audio path is joined to the server's base url.
        assertEquals(server.baseUrl + "/a/r1.mp3", answer.audioUrl)
    }
}
