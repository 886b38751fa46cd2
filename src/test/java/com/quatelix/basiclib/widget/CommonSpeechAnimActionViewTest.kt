/*
 * Walks CommonSpeechAnimActionView from the read step into recording and back, with a 3-second
 * limit. Time moves only when the paused main looper is idled for a duration. Each one-second tick
 * lowers the countdown text. Reaching zero sends "timeOut" through the ActionCallback. Stopping
 * must cancel the timer, so no later ticks or time-outs arrive.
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
import unnamed.ActionCallback
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CommonSpeechAnimActionViewTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun recordingCountsDownAndReportsTimeOutThenStopsBackToReadStep() {
        val view = CommonSpeechAnimActionView(context, null)
        val actions = mutableListOf<String>()
        // The callback's second argument is ignored; only action names are recorded.
        view.mAcionCallback = ActionCallback { action, _ -> actions.add(action) }
        // Set before showOrStopSpeechViews(true), because the countdown starts from this value and
        // so first shows "3'".
        view.mSpeechTimeLimit = 3
        val vb = view.mVB
        assertEquals(CommonSpeechAnimActionView.STEP_TO_READ, view.mCurStageStep)
        assertEquals(View.VISIBLE, vb.hintText.visibility)
        assertEquals(View.GONE, vb.speechAnimLayout.visibility)

        view.showOrStopSpeechViews(true)
        assertEquals(CommonSpeechAnimActionView.STEP_READING, view.mCurStageStep)
        assertTrue(vb.actionButton.isSelected)
        assertEquals(View.GONE, vb.hintText.visibility)
        assertEquals(View.VISIBLE, vb.speechAnimLayout.visibility)
        assertEquals(View.GONE, vb.reRecordButton.visibility)
        assertEquals("3'", vb.timeCountText.text.toString())
        // The first child of the animation layout is the PAG view, playing the gray speaking asset
        // while recording.
        val anim = vb.speechAnimLayout.getChildAt(0) as LocalPagImageView
        assertEquals("assets://icons/gray_speeching_anim.pag", anim.path)
        assertTrue(anim.isAniming())

        // After 2 of the 3 seconds the text reads "1'", and no time-out has fired yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals("1'", vb.timeCountText.text.toString())
        assertTrue(actions.isEmpty())
        // The third second brings the countdown to "0'" and fires exactly one "timeOut".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("0'", vb.timeCountText.text.toString())
        assertEquals(listOf("timeOut"), actions)

        // Stopping returns to the read step; unlike the initial read step, the re-record button is
        // now shown.
        view.showOrStopSpeechViews(false)
        assertFalse(vb.actionButton.isSelected)
        assertEquals(View.VISIBLE, vb.hintText.visibility)
        assertEquals(View.GONE, vb.speechAnimLayout.visibility)
        assertEquals(View.VISIBLE, vb.reRecordButton.visibility)
        assertFalse(anim.isAniming())
        // the timer is cancelled: no further ticks or time-outs
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(listOf("timeOut"), actions)
    }
}
