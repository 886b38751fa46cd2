package com.quatelix.basiclib.widget.audio

import android.content.Context
import unnamed.MediaPlayerListener

/**
 * The app's shared short-audio player (word sounds, sound effects in assets), one per process,
 * played through [NativeMediaPlayerImpl], or the short answer effects [SoundPoolAssetPlayer] takes through it;
 * its listeners are told when a sound starts, stops or fails.
 */
class AudioPlayer private constructor(context: Context) : MediaPlayerListener {

    interface AudioPlayerListener {
        fun onAudioPlayerStart()
        fun onAudioPlayerStop()
        fun onAudioPlayerError()
    }

    private val mPlayer = NativeMediaPlayerImpl(context).apply {
        initPlayer()
        setMediaPlayerListener(this@AudioPlayer)
    }

    private val mEffectPlayer = SoundPoolAssetPlayer(context)

    /**
     * Effects report through the same callbacks as the media engine, so listeners hear start, stop
     * and error alike for both.
     */
    private val mEffectCallback = object : SoundPoolAssetPlayer.Callback {
        override fun onStart(url: String) = onInfo(INFO_PLAYING, 0)
        override fun onComplete(url: String) = onCompletion()
        override fun onError(url: String) = onError(1)
    }

    private val mListeners = mutableListOf<AudioPlayerListener>()

    /** The url now playing (or last played), "" after [stopAndResetMediaUrl]. */
    var curMediaUrl: String = ""
        private set

    fun addListener(listener: AudioPlayerListener) {
        // Adding the same listener twice keeps a single entry.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener)
        }
    }

    fun removeListener(listener: AudioPlayerListener) {
        mListeners.remove(listener)
    }

    fun play(url: String?) {
        // The url is recorded before playing, so isPlayIngTheUrl is true for it even if playback
        // then fails.
        curMediaUrl = url ?: ""
        if (SoundPoolAssetPlayer.isSupportedUrl(url)) {
            // The two players never sound at once: each path stops the other before it starts.
            mPlayer.stop(false)
            mEffectPlayer.play(url, mEffectCallback) // stops the effect before it
            return
        }
        mEffectPlayer.stop()
        mPlayer.startPlay(url)
    }

    /** stops [url] when it is the sound playing (answers ""), else plays it (answers [url]) */
    fun playOrStopItWhenIsPlaying(url: String): String {
        // isPlaying() checks only the media engine, so an effect url is always played again rather
        // than stopped.
        if (isPlaying() && isPlayIngTheUrl(url)) {
            stop()
            return ""
        }
        play(url)
        return url
    }

    /** Plays a sound file from the app's assets, e.g. "audio/suc.mp3". */
    fun playAssetAudioRes(assetName: String) {
        play(ASSET_ROOT + assetName)
    }

    fun isPlaying(): Boolean = mPlayer.isPlaying()

    /** whether [url] is the sound now playing (or last played and not reset) */
    fun isPlayIngTheUrl(url: String?): Boolean = !url.isNullOrEmpty() && url == curMediaUrl

    /** speed of the next and current sound (1.0 normal, below 1 slower) */
    fun setPlaySpeed(speed: Float) {
        mPlayer.setSpeed(speed)
    }

    fun pause() {
        mPlayer.pause()
    }

    /** stops the sound, keeping [curMediaUrl] */
    fun stop() {
        // wasPlaying is read before stopping. Listeners hear onAudioPlayerStop only when media was
        // playing, never for an effect.
        val wasPlaying = mPlayer.isPlaying()
        mPlayer.stop(false)
        mEffectPlayer.stop()
        if (wasPlaying) {
            notifyListeners { it.onAudioPlayerStop() }
        }
    }

    /** forgets which url was played, so the next [isPlayIngTheUrl] is false */
    fun resetMediaUrl() {
        curMediaUrl = ""
    }

    fun stopAndResetMediaUrl() {
        val wasPlaying = mPlayer.isPlaying()
        mPlayer.stop(false)
        mEffectPlayer.stop()
        curMediaUrl = ""
        if (wasPlaying) {
            notifyListeners { it.onAudioPlayerStop() }
        }
    }

    /** Drops the engine (e.g. after its audio track failed to start) and makes a fresh one. */
    fun resetPlayer() {
        mPlayer.reset()
    }

    private fun notifyListeners(event: (AudioPlayerListener) -> Unit) {
        // Iterates over a copy, so a listener may remove itself while being told.
        mListeners.toList().forEach(event)
    }

    override fun onPrepared() {
    }

    override fun onCompletion() {
        notifyListeners { it.onAudioPlayerStop() }
    }

    override fun onError(errorCode: Int) {
        notifyListeners { it.onAudioPlayerError() }
    }

    override fun onInfo(what: Int, extra: Int) {
        if (what == INFO_PLAYING) {
            notifyListeners { it.onAudioPlayerStart() }
        }
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
    }

    companion object {
        private const val ASSET_ROOT = "file:///android_asset/"

        /** NativeMediaPlayerImpl's info code for "playing". */
        private const val INFO_PLAYING = 4

        @Volatile
        private var sInstance: AudioPlayer? = null

        @JvmStatic
        fun getInstance(context: Context): AudioPlayer {
            return sInstance ?: synchronized(this) {
                // Double-checked locking: the volatile field lets later calls skip the lock.
                // Keeping only the application context stops this process-wide instance from
                // holding an activity.
                sInstance ?: AudioPlayer(context.applicationContext).also { sInstance = it }
            }
        }
    }
}
