/*
 * Drives AiCourseStudyViewMode directly against the test server and checks two things: the JSON
 * bodies it posts to the ai endpoints (read back with sent) and the values its callbacks receive.
 * Replies arrive on another thread, so each step sets a local variable in its callback and waits
 * for it with idleUntil while the main looper runs. The scoring test feeds a generated microphone
 * signal through ShadowAudioRecord into the speech helper. The After hook clears that source and
 * resets the SpeechEvaluateCallbacks singleton so no recording or pending result carries into the
 * next test.
 */
package com.garnora.aicourses

import android.os.Looper
import com.garnora.aicourses.model.AiChatMsgData
import com.garnora.aicourses.model.AiConfigData
import com.garnora.aicourses.model.ContentInfos
import com.garnora.aicourses.model.UserMsgEvaluateResultData
import com.garnora.aicourses.viewmodel.AiCourseStudyViewMode
import com.quatelix.basiclib.net.BackendTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import unnamed.SpeechEvaluateCallbacks
import java.util.Locale

/** The AI chat's view model: words, translations, feature switches and the scores of spoken messages. */
@RunWith(RobolectricTestRunner::class)
class AiCourseStudyTest : BackendTest() {
    /**
     * Prefix of every endpoint whose request body the tests read back with sent.
     */
    private val ai = "/api/study-home/v1/ai"

    @After
    fun clearMicrophone() {
        ShadowAudioRecord.clearSource()
        SpeechEvaluateCallbacks.getInstance().reset()
    }

    /**
     * Polls done for up to 8 s: each round yields so a background reply can land, then runs every
     * queued main-looper task. If done is still false, the assertion fails with "timed out"
     * instead of a later null dereference.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.yield()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("timed out", done())
    }

    @Test
    fun aTappedWordAndAMessageAreTranslatedByTheServer() {
        val vm = AiCourseStudyViewMode()
        var word: ContentInfos? = null
        vm.clickWord("m1", "猫") { data, _ -> word = data }
        idleUntil { word != null }
        // Both field checks read the body posted to clickWord; the callback's data comes from that
        // endpoint's reply.
        assertEquals("m1", sent("$ai/clickWord")["messageId"].asString)
        assertEquals("猫", sent("$ai/clickWord")["word"].asString)
        assertEquals("猫", word!!.contentZh)
        assertEquals("cat", word!!.contentTranslate)

        var translation: String? = null
        vm.translateText("m1", "猫妈妈带着小猫去钓鱼。") { text, _ -> translation = text }
        idleUntil { translation != null }
        assertEquals("猫妈妈带着小猫去钓鱼。", sent("$ai/getTran")["content"].asString)
        assertEquals("Mother cat takes the kitten fishing.", translation)
    }

    @Test
    fun savedSwitchesAreKeptLocallyOnlyWhenTheServerTakesThem() {
        // The config store is a shared singleton, so it is given a fresh AiConfigData before the
        // view model saves switches into it.
        val store = AiCourseConfigStore.Companion().getInstance()
        store.setConfig(AiConfigData())
        val vm = AiCourseStudyViewMode()
        var reply: String? = null
        // The arguments are read as translate, score and tips, as the checks below show: openTran
        // is true, and the null score leaves no openScore key in the body.
        vm.saveAiConfigSetting(true, null, true) { reply = it }
        idleUntil { reply != null }
        // An empty reply string means the save succeeded; on failure the callback gets the
        // server's message, as "busy" below.
        assertEquals("", reply)
        val body = sent("$ai/saveSetting")
        assertTrue(body["openTran"].asBoolean)
        assertFalse(body.has("openScore"))
        // The null argument left scoring as it was (off), while translate and tips were turned on.
        assertTrue(store.isAiTranslateEnabled && store.isReplyTipsEnabled && !store.isEvaluateScoreEnabled)

        // After the server fails saveSetting with code 5001, the second call stores nothing:
        // translate stays on and scoring stays off, though the call asked for the opposite.
        server.fail("$ai/saveSetting", 5001, "busy")
        reply = null
        vm.saveAiConfigSetting(false, true, null) { reply = it }
        idleUntil { reply != null }
        assertEquals("busy", reply)
        assertTrue(store.isAiTranslateEnabled && !store.isEvaluateScoreEnabled)
    }

    @Test
    fun aSpokenMessageIsScoredFromItsRecordingAndReported() {
        // 1.2 s of voice: the engine scores the recording
        var served = 0
        // Each read fills the buffer with a square wave. Samples 0 to 19 are 8000, samples 20 to
        // 39 are -8000, and so on, until 19200 samples have been served; after that the reads give
        // zeros. served carries the position across reads, so a 1024-sample read starting at 19000
        // gets 200 wave samples and 824 zeros.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                for (i in 0 until sizeInShorts) {
                    audioData[offsetInShorts + i] = if (served + i < 19200) (if ((served + i) / 20 % 2 == 0) 8000 else -8000).toShort() else 0
                }
                served += sizeInShorts
                return sizeInShorts
            }
        })
        // sessionId is set so the score report below carries s9.
        val vm = AiCourseStudyViewMode().apply { sessionId = "s9" }
        var recorded: Pair<String?, Int?>? = null
        // The callback gets the saved recording's path and the engine's score; both are kept for
        // the evaluation step.
        vm.speechHelper.startRecord { path, score -> recorded = path to score }
        idleUntil { recorded != null }
        val (audioPath, score) = recorded!!
        assertNotNull(audioPath)

        // The message points at the file just recorded, so evaluateUserMsg finds the score made
        // for that path. The message's text and audio length reappear in the result.
        val msg = AiChatMsgData().apply { msgId = "u1"; msgContent = "你好"; audioUrl = audioPath; audioTime = 1200 }
        var result: UserMsgEvaluateResultData? = null
        vm.evaluateUserMsg(msg) { data, _ -> result = data }
        idleUntil { result != null }
        assertEquals(score, result!!.pronunciationScore)
        assertEquals(score, result!!.fluencyScore)
        assertEquals("你好", result!!.srcMsg)
        assertEquals(1200L, result!!.msgAudioTime)
        // evaluateUserMsg also stores the result on the message itself, which getMsgEvaluateReport
        // then reports.
        assertEquals(result, msg.userMsgEvaluateResult)

        // a recording never scored here has no assessment
        var error: String? = null
        // A path with no scored recording gives a null result and an error text instead.
        vm.evaluateUserMsg(AiChatMsgData().apply { audioUrl = "/nowhere.wav" }) { data, err -> assertNull(data); error = err }
        idleUntil { error != null }
        assertEquals("no speech result", error)

        var report: UserMsgEvaluateResultData? = null
        vm.getMsgEvaluateReport(msg) { data, _ -> report = data }
        idleUntil { report != null }
        assertEquals("s9", sent("$ai/reportMsgScore")["sessionId"].asString)
        assertEquals("u1", sent("$ai/reportMsgScore")["userMessageId"].asString)
        // 90 is read from the reportMsgScore reply, not from the local engine's score.
        assertEquals(90, report!!.integrityScore)
    }

    @Test
    fun speechLanguageFollowsTheAppLanguage() {
        // speechLanguageCode follows each change of the default Locale below, without a new store.
        val store = AiCourseConfigStore.create()
        val before = Locale.getDefault()
        try {
            Locale.setDefault(Locale("ko", "KR"))
            assertEquals("ko-KR", store.speechLanguageCode)
            // The legacy Java language code "in" must still give id-ID.
            Locale.setDefault(Locale("in", "ID"))
            assertEquals("id-ID", store.speechLanguageCode)
            Locale.setDefault(Locale("zh", "CN"))
            // zh-CN maps to an empty string, unlike the other two locales.
            assertEquals("", store.speechLanguageCode)
        } finally {
            // Restores the JVM-wide default locale even when an assertion fails, so later tests
            // keep theirs.
            Locale.setDefault(before)
        }
    }
}
