/*
 * Drives CommonAnimSpeechOptView through reading aloud under Robolectric, with a fake microphone
 * installed on ShadowAudioRecord. newView wires the view's two listeners into the shared actions
 * and results lists. awaitResult pumps the main looper until the evaluation reaches results. Each
 * test sets the RECORD_AUDIO permission before it touches the view. clearMicrophone runs after
 * every test and resets both the audio source and the evaluator singleton, so the next test starts
 * with nothing recording.
 */
package com.quatelix.basiclib.widget

import android.Manifest
import android.os.Looper
import android.view.View
import com.quatelix.basiclib.record.SpeechEvaluateResultData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import unnamed.SpeechEvaluateCallbacks
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CommonAnimSpeechOptViewTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Action strings requested by the view, kept in the order they were asked for.
     */
    private val actions = mutableListOf<String>()
    /**
     * Evaluation results in arrival order; a failed recording adds null here.
     */
    private val results = mutableListOf<SpeechEvaluateResultData?>()

    @After
    fun clearMicrophone() {
        ShadowAudioRecord.clearSource()
        SpeechEvaluateCallbacks.getInstance().reset()
    }

    /** a microphone giving [voicedSamples] of a loud tone, then silence at its own pace */
    private fun microphone(voicedSamples: Int) {
        // Counts the samples handed out over all reads, so the boundary between voice and silence
        // falls at an absolute sample position rather than inside each buffer.
        var served = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                for (i in 0 until sizeInShorts) {
                    // The tone is a square wave that flips every 20 samples: samples 0–19 are
                    // 8000, 20–39 are -8000, and so on. From sample voicedSamples onward every
                    // value is 0.
                    audioData[offsetInShorts + i] = if (served + i < voicedSamples) (if ((served + i) / 20 % 2 == 0) 8000 else -8000).toShort() else 0
                }
                served += sizeInShorts
                // Reads that end inside the voiced part return at once, so the voice is delivered
                // immediately. Each read that ends past it sleeps 5 ms first. A read ending
                // exactly at voicedSamples does not sleep.
                if (served > voicedSamples) Thread.sleep(5)
                // Always reports the whole request as filled; it never returns a short read.
                return sizeInShorts
            }
        })
    }

    private fun newView(refText: String) = CommonAnimSpeechOptView(app, Robolectric.buildAttributeSet().build()).apply {
        mCurSpeechRefText = refText
        mActionReqListener = object : CommonAnimSpeechOptView.IActionReqListener {
            override fun onSpeechViewReqAction(actionType: String) {
                actions.add(actionType)
            }
        }
        mOutISpeechEvaluateListener = object : SpeechEvaluateCallbacks.SpeechEvaluateListener {
            override fun onSpeechEvaluateResult(theSessionId: String, evaluateResult: SpeechEvaluateResultData?) {
                results.add(evaluateResult)
            }
        }
        // Called only after the reference text and both listeners are assigned.
        initViews()
    }

    private fun awaitResult() {
        // Gives up after 10 s without failing the test, so a missing result shows up later in
        // results.single().
        val until = System.currentTimeMillis() + 10_000
        while (results.isEmpty() && System.currentTimeMillis() < until) {
            Thread.sleep(10)
            // Results arrive on the main thread, so the paused Robolectric main looper has to be
            // idled on each poll for them to land in results.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun readingAloudIsRecordedScoredAndKept() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        microphone(16000) // one second of voice
        val view = newView("我们一起学中文。") // seven characters to say
        // The first tap on the root starts recording, which swaps the action button for the finish
        // button and shows a 20-second countdown.
        view.mVB.root.performClick()
        assertEquals(View.VISIBLE, view.mVB.finishButton.visibility)
        assertEquals(View.GONE, view.mVB.actionButton.visibility)
        assertEquals("20'", view.mVB.timerText.text.toString())
        assertTrue(SpeechEvaluateCallbacks.getInstance().isEvaluating())
        // Lets the recorder thread run for 300 ms and read the voiced samples before finishing.
        Thread.sleep(300)

        view.mVB.root.performClick() // finish
        awaitResult()
        // Ignores any action_play_example entries, so only the order of the other three actions is
        // checked.
        assertEquals(listOf("action_speech_start", "action_show_loading", "action_speech_stop"), actions.filter { it != "action_play_example" })
        assertEquals(48, results.single()!!.totalScore) // 1 s of the 2.1 s expected
        val recording = File(view.curSpeechAudioUrl)
        // At 2 bytes per sample, one second of voice is 32000 bytes of audio plus a 44-byte
        // header, 32044 in total. The file must be strictly larger, so the silence read after the
        // voice is recorded too.
        assertTrue(recording.length() > 44 + 16000 * 2)
    }

    @Test
    fun failedRecordingGivesNoScoreAndBackToReadStep() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Every read reports -1, so the recorder gets no audio at all.
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean) = -1
        })
        val view = newView("你好")
        // Starts through startSpeech directly instead of a tap on the root.
        view.startSpeech()
        awaitResult()
        // The failure is still delivered to the outer listener, as exactly one null result.
        assertNull(results.single())
        assertEquals(View.VISIBLE, view.mVB.actionButton.visibility)
        assertEquals(View.GONE, view.mVB.finishButton.visibility)
    }

    @Test
    fun withoutMicrophonePermissionTheViewAsksForIt() {
        // Unlike the other tests, the permission is denied here.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        val view = newView("你好")
        view.mVB.root.performClick()
        // With the permission denied, the tap requests only action_req_perm and never starts
        // recording.
        assertEquals(listOf("action_req_perm"), actions)
        assertTrue(!SpeechEvaluateCallbacks.getInstance().isEvaluating())
    }
}
