/*
 * Drives ComonCourseSpeechOptView with a 2-second limit. startSpeech begins recording and the
 * countdown. When the time runs out, the view itself requests loading and a stop. A failed
 * evaluation then returns it to the read step and passes the code on to the outer listener
 * unchanged.
 */
package com.quatelix.basiclib.widget

import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.EvaluateResult
import unnamed.SpeakerClickListener
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ComonCourseSpeechOptViewTest {

    @Test
    fun recordingTimesOutIntoLoadingThenAFailedResultGoesBackToReadStep() {
        val view = ComonCourseSpeechOptView(RuntimeEnvironment.getApplication(), null)
        val actions = mutableListOf<String>()
        val codes = mutableListOf<Int>()
        view.mActionReqListener = object : ComonCourseSpeechOptView.IActionReqListener {
            override fun onSpeechViewReqAction(actionType: String) {
                actions.add(actionType)
            }
        }
        view.mOutEvaluateListener = object : SpeakerClickListener {
            override fun onAliEvaluateResult(code: Int, errorInfo: String?, result: EvaluateResult?) {
                codes.add(code)
            }
        }
        // Set before initViews, so the countdown starts at "2'".
        view.mSpeechEvaluationTimeLimit = 2
        view.initViews()

        // Recording shows as a selected root and a hidden action view.
        view.startSpeech()
        assertTrue(view.mVB.root.isSelected)
        assertEquals(View.GONE, view.mVB.actionView.visibility)
        assertEquals("2'", view.mVB.timeView.text.toString())
        // Reaching "0'" triggers action_show_loading and action_speech_stop without any tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("0'", view.mVB.timeView.text.toString())
        assertEquals(listOf("action_speech_start", "action_show_loading", "action_speech_stop"), actions)

        // Delivers an evaluation result the way the evaluator would: an error text and a null
        // result.
        view.onAliEvaluateResult(70200, "record failed", null)
        assertFalse(view.mVB.root.isSelected)
        assertEquals(View.VISIBLE, view.mVB.actionView.visibility)
        assertEquals(View.GONE, view.mVB.finishView.visibility)
        // The outer listener receives exactly the code the view was given.
        assertEquals(listOf(70200), codes)
    }
}
