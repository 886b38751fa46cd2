package unnamed

import androidx.lifecycle.ViewModel
import android.content.Context
import com.quatelix.basiclib.widget.audio.AudioPlayer

/**
 * A page's audio through the app's shared AudioPlayer: play a url, ask whether a url is playing, stop, and
 * play with a callback told (playing, url, error) at start, stop and failure. Unless [isKeepAlive], the
 * page's audio stops when the page goes.
 */
class AudioViewModel : ViewModel(), AudioPlayer.AudioPlayerListener {

    var isKeepAlive = false

    /** the shared player, for the app the process runs (a view model is made without a context) */
    private val mPlayer: AudioPlayer by lazy {
        val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null)
        AudioPlayer.getInstance(app as Context)
    }

    private var mCallback: ((isPlaying: Boolean, url: String?, err: Boolean) -> Unit)? = null

    private var mCallbackUrl: String? = null

    fun play(url: String) {
        // A plain play drops any earlier callback, so that callback hears nothing about this url.
        dropCallback()
        mPlayer.play(url)
    }

    fun playWithCallback(url: String, callback: (isPlaying: Boolean, url: String?, err: Boolean) -> Unit) {
        dropCallback()
        mCallback = callback
        mCallbackUrl = url
        // The listener is registered only while a callback is set; dropCallback removes it again.
        mPlayer.addListener(this)
        mPlayer.play(url)
    }

    /**
     * True only when this url is the player's current one and the player is playing.
     */
    fun isPlaying(url: String): Boolean = mPlayer.curMediaUrl == url && mPlayer.isPlaying()

    fun stop(isResetUrl: Boolean) {
        // This stops the shared player, whatever page started it. Without isResetUrl, the callback
        // stays registered.
        mPlayer.stopAndResetMediaUrl()
        if (isResetUrl) dropCallback()
    }

    private fun dropCallback() {
        mPlayer.removeListener(this)
        mCallback = null
        mCallbackUrl = null
    }

    override fun onAudioPlayerStart() {
        mCallback?.invoke(true, mCallbackUrl, false)
    }

    override fun onAudioPlayerStop() {
        // The callback and url are read before dropCallback clears them, so the callback is told
        // once and may start a new play.
        val callback = mCallback
        val url = mCallbackUrl
        dropCallback()
        callback?.invoke(false, url, false)
    }

    override fun onAudioPlayerError() {
        val callback = mCallback
        val url = mCallbackUrl
        dropCallback()
        callback?.invoke(false, url, true)
    }

    override fun onCleared() {
        // A kept-alive page, or a player with no url, is left alone.
        if (!isKeepAlive && mPlayer.curMediaUrl.isNotEmpty()) {
            mPlayer.stopAndResetMediaUrl()
        }
        dropCallback()
    }
}
