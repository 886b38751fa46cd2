package com.quatelix.basiclib.widget

import android.content.Context
import android.os.Vibrator
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ExerciseTracker

/** The normal/slow speakers: the playing speaker is marked, a tap is passed on with a vibration the user can turn off. */
@RunWith(RobolectricTestRunner::class)
class GroupSpeakerStateViewTest {
    private val app = RuntimeEnvironment.getApplication()
    private val systemVibrator = app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    /**
     * The shadow wraps the same system Vibrator the view uses, so isVibrating shows what the view
     * asked of the device.
     */
    private val vibrator = shadowOf(systemVibrator)

    @Test
    fun playingSpeakerIsMarkedAndTapsArePassedOnWithAVibration() {
        val speakers = GroupSpeakerStateView(app, null)
        val tapped = mutableListOf<View?>()
        // The listener receives the tapped child itself, so the list records which speaker was
        // tapped.
        speakers.mOutsideClickListener = View.OnClickListener { tapped.add(it) }

        // isSlowPlaying marks the second speaker, not the first, and the load-state view is
        // selected while playing.
        speakers.updatePlayingState(isPlaying = true, isJustLoading = false, isSlowPlaying = true)
        assertTrue(speakers.mVB.secondSpeaker.isSelected)
        assertFalse(speakers.mVB.firstSpeaker.isSelected)
        assertTrue(speakers.mVB.loadStatesView.isSelected)

        speakers.mVB.firstSpeaker.performClick()
        assertEquals(listOf<View?>(speakers.mVB.firstSpeaker), tapped)
        assertTrue(vibrator.isVibrating)

        // vibration turned off in the settings: the tap still counts, nothing vibrates
        systemVibrator.cancel()
        // The earlier tap's vibration was cancelled above; otherwise isVibrating would still be
        // true and tell nothing about this tap.
        ExerciseTracker.vibrationHelper.setEnabled(false)
        speakers.mVB.secondSpeaker.performClick()
        assertEquals(2, tapped.size)
        assertFalse(vibrator.isVibrating)

        // a disabled group ignores taps
        speakers.isEnabled = false
        speakers.mVB.firstSpeaker.performClick()
        assertEquals(2, tapped.size)
    }
}
