/*
 * Declares what a playback engine must offer: setup and teardown (initPlayer, release), control of
 * one media url (start, pause, resume, replay, seek, stop), settings such as loop, play count,
 * speed, volume and output surface, and read-outs of playing state, position, duration, buffering,
 * video size and audio session.
 */
package unnamed

import android.view.Surface

/** A media player engine: start/pause/resume/seek/stop of one media url, its settings and position. */
interface PlayerInterface {
    fun initPlayer()
    fun startPlay(url: String?)
    fun pause()
    fun resume()
    fun replay()
    fun seekTo(position: Long)
    fun stop(clearSurface: Boolean)
    fun release()
    fun setPlayCount(playCount: Int)
    fun setLoop(loop: Boolean)
    fun setSpeed(speed: Float)
    fun setVolume(volume: Float)
    fun setSurface(surface: Surface?)
    fun setMediaPlayerListener(listener: MediaPlayerListener?)
    fun isPlaying(): Boolean
    fun getBufferedDuration(): Long
    fun getBufferedPercentage(): Int
    fun getCurrentDuration(): Long
    fun getTotalDuration(): Long
    fun getVolume(): Float
    fun getWidth(): Int
    fun getHeight(): Int
    fun getAudioSessionId(): Int
}
