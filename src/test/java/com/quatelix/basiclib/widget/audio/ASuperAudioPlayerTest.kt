/*
 * Tests ASuperAudioPlayer playing a URL through Robolectric's ShadowMediaPlayer. StateRecorder
 * logs every state change reported to the listener. Preparation and playback progress only when
 * the main looper is idled, so each idleFor step reveals the next states. A blank URL fails at
 * once, and stop still reports STOPPED afterwards.
 */
package com.quatelix.basiclib.widget.audio

import android.os.Looper
import com.kingbogo.superplayer.model.SuperPlayerModel
import com.kingbogo.superplayer.model.SuperPlayerState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import unnamed.StudyBreakHintListener
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ASuperAudioPlayerTest {
    private val context = RuntimeEnvironment.getApplication()

    private class StateRecorder : StudyBreakHintListener {
        val states = mutableListOf<SuperPlayerState?>()
        override fun onSuperPlayerProgress(playerModel: SuperPlayerModel?, currentDuration: Long, totalDuration: Long) {}
        override fun onSuperPlayerStateChanged(playerModel: SuperPlayerModel?, playerState: SuperPlayerState?) {
            states.add(playerState)
        }
    }

    @Test
    fun audioUrlIsPreparedPlayedAndCompletedForItsListener() {
        val url = "http://127.0.0.1/audio/word.mp3"
        // The clip is registered with 1000 ms of playback and 100 ms of preparation, before the
        // player asks for it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(1000, 100))
        val recorder = StateRecorder()
        val player = ASuperAudioPlayer(context)

        player.playWithUrl(url, recorder)
        // Preparation is asynchronous, so right after the call only PREPARING has been reported.
        assertEquals(listOf(SuperPlayerState.PREPARING), recorder.states)
        // 200 ms covers the 100 ms preparation, after which playback starts by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(
            listOf(SuperPlayerState.PREPARING, SuperPlayerState.PREPARED, SuperPlayerState.PLAYING),
            recorder.states
        )
        // Two more seconds pass the end of the 1000 ms clip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(SuperPlayerState.COMPLETED, recorder.states.last())
        assertEquals(SuperPlayerState.COMPLETED, player.mCurState)
    }

    @Test
    fun blankUrlEndsInErrorAndStopReportsStopped() {
        val recorder = StateRecorder()
        val player = ASuperAudioPlayer(context)
        player.playWithUrl("", recorder)
        // The empty URL fails during the call itself, with no looper idling.
        assertEquals(listOf(SuperPlayerState.PREPARING, SuperPlayerState.ERROR), recorder.states)
        player.stop(false)
        // Stopping after the error still reports STOPPED to the listener.
        assertEquals(SuperPlayerState.STOPPED, recorder.states.last())
    }
}
