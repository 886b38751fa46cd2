package unnamed

import androidx.lifecycle.ViewModel
import com.quatelix.basiclib.LingoPopApplication
import com.quatelix.basiclib.widget.audio.AudioPlayer

/** Plays one audio at a time for a page, at a speed; the callback hears (playing, url) on start and (false, null) at the end. */
class AudioPlayViewModel : ViewModel() {
    private val mPlayer by lazy { AudioPlayer.getInstance(LingoPopApplication.instance) }
    private var mListener: AudioPlayer.AudioPlayerListener? = null
    private var mSpeed = 1f

    fun setPlaySpeed(speed: Float) {
        mSpeed = speed
    }

    fun play(url: String, callback: (Boolean, String?) -> Unit) {
        // Stopping first drops the previous listener, so the earlier callback never hears (false,
        // null) for this play.
        stop()
        mListener = object : AudioPlayer.AudioPlayerListener {
            override fun onAudioPlayerStart() = callback(true, url)
            override fun onAudioPlayerStop() = end()
            override fun onAudioPlayerError() = end()
            private fun end() {
                // Each listener removes itself on stop or error, so its callback hears the end
                // only once.
                mPlayer.removeListener(this)
                callback(false, null)
            }
        }.also { mPlayer.addListener(it) }
        // The speed is set before each play, so a change to it applies from the next play.
        mPlayer.setPlaySpeed(mSpeed)
        mPlayer.play(url)
    }

    fun stop() {
        mListener?.let { mPlayer.removeListener(it) }
        mListener = null
        mPlayer.stop()
    }

    override fun onCleared() {
        stop()
    }
}
