package com.quatelix.basiclib.widget.audio

import android.content.Context

/**
 * The app's shared short-audio player (word sounds, sound effects in assets), one per process,
 * played through [NativeMediaPlayerImpl].
 */
class AudioPlayer private constructor(context: Context) {

    private val mPlayer = NativeMediaPlayerImpl(context).apply { initPlayer() }

    /** The url now playing (or last played), "" after [stopAndResetMediaUrl]. */
    var mCurMediaUrl: String = ""
        private set

    fun play(url: String?) {
        mCurMediaUrl = url ?: ""
        mPlayer.startPlay(url)
    }

    /** Plays a sound file from the app's assets, e.g. "audio/suc.mp3". */
    fun playAssetAudioRes(assetName: String) {
        play(ASSET_ROOT + assetName)
    }

    fun isPlaying(): Boolean = mPlayer.isPlaying()

    fun stopAndResetMediaUrl() {
        mPlayer.stop(false)
        mCurMediaUrl = ""
    }

    /** Drops the engine (e.g. after its audio track failed to start) and makes a fresh one. */
    fun resetPlayer() {
        mPlayer.reset()
    }

    companion object {
        private const val ASSET_ROOT = "file:///android_asset/"

        @Volatile
        private var sInstance: AudioPlayer? = null

        @JvmStatic
        fun getInstance(context: Context): AudioPlayer {
            return sInstance ?: synchronized(this) {
                sInstance ?: AudioPlayer(context.applicationContext).also { sInstance = it }
            }
        }
    }
}
