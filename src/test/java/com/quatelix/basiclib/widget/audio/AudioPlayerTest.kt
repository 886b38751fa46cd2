/*
 * Tests the AudioPlayer singleton against a ShadowMediaPlayer clip of 500 ms with 50 ms of
 * preparation. A listener records start, stop and error events in order. After removeListener it
 * must receive nothing more.
 */
package com.quatelix.basiclib.widget.audio

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AudioPlayerTest {
    @Test
    fun listenersHearStartStopAndErrorUntilRemoved() {
        val url = "http://127.0.0.1/audio/ni.mp3"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(500, 50))
        // getInstance returns a shared instance, so its listeners and current URL outlive this
        // test.
        val player = AudioPlayer.getInstance(RuntimeEnvironment.getApplication())
        val events = mutableListOf<String>()
        val listener = object : AudioPlayer.AudioPlayerListener {
            override fun onAudioPlayerStart() { events.add("start") }
            override fun onAudioPlayerStop() { events.add("stop") }
            override fun onAudioPlayerError() { events.add("error") }
        }
        player.addListener(listener)

        player.play(url)
        // 100 ms covers the 50 ms preparation, so playback has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(listOf("start"), events)
        assertEquals(url, player.curMediaUrl)
        // One more second passes the end of the 500 ms clip, which reports stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("start", "stop"), events)

        // A whitespace-only URL reports an error during the call itself, without idling the
        // looper.
        player.play(" ")
        assertEquals(listOf("start", "stop", "error"), events)

        player.removeListener(listener)
        player.play(url)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The listener was removed, so a full play adds no events to the three already recorded.
        assertEquals(3, events.size)
    }
}
