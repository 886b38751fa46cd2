/*
 * Wraps one NativeMediaPlayerImpl that reports back to this class; every state change, whether
 * from a call here or from a player callback, goes through changeState, which records mCurState
 * and tells mCurModel's listener if there is one.
 */
package com.quatelix.basiclib.widget.audio

import android.content.Context
import com.kingbogo.superplayer.model.SuperPlayerModel
import com.kingbogo.superplayer.model.SuperPlayerState
import unnamed.MediaPlayerListener
import unnamed.StudyBreakHintListener

/**
 * Audio player of the media view delegates: plays a [SuperPlayerModel] (or a url) through
 * [NativeMediaPlayerImpl] and tells the model's listener each change of state.
 */
class ASuperAudioPlayer(context: Context) : MediaPlayerListener {

    private val mPlayer = NativeMediaPlayerImpl(context).apply {
        initPlayer()
        setMediaPlayerListener(this@ASuperAudioPlayer)
    }

    var mCurModel: SuperPlayerModel? = null
        private set

    var mCurState: SuperPlayerState = SuperPlayerState.IDLE
        private set

    fun playWithModel(model: SuperPlayerModel) {
        mCurModel = model
        // PREPARING is reported before startPlay, so the listener hears it ahead of the player's
        // PREPARED callback.
        changeState(SuperPlayerState.PREPARING)
        mPlayer.startPlay(model.url)
    }

    fun playWithUrl(url: String?, listener: StudyBreakHintListener? = null) {
        playWithModel(SuperPlayerModel(url).apply { setPlayerListener(listener) })
    }

    fun stop(isRelease: Boolean) {
        // The state becomes STOPPED whether or not release is asked; after release, this class
        // does not create a new player.
        mPlayer.stop(false)
        changeState(SuperPlayerState.STOPPED)
        if (isRelease) {
            mPlayer.release()
        }
    }

    fun isPlaying(): Boolean = mPlayer.isPlaying()

    private fun changeState(state: SuperPlayerState) {
        mCurState = state
        // With no model yet, before the first play, the state is still recorded but no listener is
        // told.
        val model = mCurModel ?: return
        model.playerListener?.onSuperPlayerStateChanged(model, state)
    }

    override fun onPrepared() {
        changeState(SuperPlayerState.PREPARED)
    }

    override fun onCompletion() {
        changeState(SuperPlayerState.COMPLETED)
    }

    override fun onError(errorCode: Int) {
        changeState(SuperPlayerState.ERROR)
    }

    override fun onInfo(what: Int, extra: Int) {
        // Only info codes 1, 2 and 4 map to states; any other code leaves mCurState as it was.
        when (what) {
            1 -> changeState(SuperPlayerState.BUFFERING)
            2 -> changeState(SuperPlayerState.BUFFERED)
            4 -> changeState(SuperPlayerState.PLAYING)
        }
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
    }
}
