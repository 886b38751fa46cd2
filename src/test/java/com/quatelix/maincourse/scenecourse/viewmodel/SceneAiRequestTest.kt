/*
 * Runs the scene AI view model's requests against the test backend and checks what each one sends
 * and what it leaves behind. Loading the guide configuration needs initLessonId first, since the
 * lesson id goes into the request body. A successful answer reaches the callback and also stores
 * the RTM token and the model configuration outside the view model. The chat preparation is driven
 * through its generated request closure directly.
 */
package com.quatelix.maincourse.scenecourse.viewmodel

import android.os.Looper
import com.quatelix.basiclib.net.idleUntil
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.maincourse.scenecourse.model.SceneAiGuideConfigData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.KeyValueStorage

/** The scene AI dialogue's requests: its configuration through the view model, the chat preparation. */
@RunWith(RobolectricTestRunner::class)
class SceneAiRequestTest : BackendTest() {
    /**
     * One view model serves the whole test, so the lesson id set once is used by both loads.
     */
    private val vm = SceneAiViewModel()

    @Test
    fun theLessonsAiConfigIsLoadedItsTokensKeptAndAnEndedTrialAnswersItsCode() {
        val path = "/api/study-home/v1/scene/aiDetail"
        server.put(path, """{"aiName":"Lily","zhTarget":"点菜","rtmToken":"rtm-9","aiConfig":"{\"model\":\"m1\"}"}""")
        vm.initLessonId("L7")
        var result: Pair<SceneAiGuideConfigData?, String?>? = null
        vm.loadAiGuideConfig { data, msg -> result = data to msg }
        // The load answers through its callback, so the test polls until the pair is set.
        idleUntil { result != null }
        assertEquals("L7", sent(path)["id"].asString)
        assertEquals("Lily", result!!.first!!.aiName)
        assertTrue(result!!.second.isNullOrBlank())
        assertEquals("rtm-9", KeyValueStorage.get("rtm_token", ""))
        // The aiConfig string is kept verbatim in the companion, not parsed.
        assertEquals("{\"model\":\"m1\"}", SceneAiViewModel.llmExtraInfo)

        // On a failing answer with code 30023, the callback gets no data and gets the code, as
        // text, in place of a message.
        server.fail(path, 30023, "trial over")
        result = null
        vm.loadAiGuideConfig { data, msg -> result = data to msg }
        idleUntil { result != null }
        assertNull(result!!.first)
        assertEquals("30023", result!!.second)
    }

    @Test
    fun theChatPreparationSendsItsBodyToTheGivenPath() {
        val path = "/api/study-home/v1/scene/aiPrepare"
        server.put(path, "{}")
        val resp = runBlocking {
            // The closure takes the path, null and a body builder; invoking it inside runBlocking
            // yields the parsed response.
            SceneAiViewModelPrepareAiChatInvokeSuspendInlinedPostDefaultClosure1x1(path, null) {
                json("id" to "L7")
            }.invoke(this)
        }
        assertEquals("L7", sent(path)["id"].asString)
        assertTrue(resp!!.isSuc())
        // Even an empty JSON object yields non-null data.
        assertNotNull(resp.data)
    }
}
