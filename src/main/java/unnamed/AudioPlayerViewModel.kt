package unnamed

import androidx.lifecycle.ViewModel
import com.kingbogo.superplayer.model.SuperPlayerModel
import com.kingbogo.superplayer.model.SuperPlayerState
import com.quatelix.basiclib.LingoPopApplication
import com.quatelix.basiclib.widget.audio.ASuperAudioPlayer

/**
 * Plays a page's audio (ASuperAudioPlayer) and tells each play's callback (isPlaying, url, isError) as it starts
 * and ends. In single mode one player serves the page, so a new play stops the one before; otherwise each play
 * has a player of its own.
 */
class AudioPlayerViewModel : ViewModel() {

    private var mIsSingleMode = false
    private val mPlayers = mutableListOf<ASuperAudioPlayer>()

    fun setSingleMode(isSingleMode: Boolean) {
        mIsSingleMode = isSingleMode
    }

    fun play(url: String, callback: (isPlaying: Boolean, path: String, isError: Boolean) -> Unit) {
        // Single mode reuses the first player after stopping it. Otherwise each play adds a player
        // that stays in the list until onCleared.
        val player = if (mIsSingleMode && mPlayers.isNotEmpty()) {
            mPlayers[0].also { it.stop(false) }
        } else {
            ASuperAudioPlayer(LingoPopApplication.instance).also { mPlayers.add(it) }
        }
        player.playWithUrl(url, object : StudyBreakHintListener {
            override fun onSuperPlayerProgress(playerModel: SuperPlayerModel?, currentDuration: Long, totalDuration: Long) {}

            override fun onSuperPlayerStateChanged(playerModel: SuperPlayerModel?, playerState: SuperPlayerState?) {
                // Other states are not passed on.
                when (playerState) {
                    SuperPlayerState.PLAYING -> callback(true, url, false)
                    SuperPlayerState.COMPLETED, SuperPlayerState.STOPPED -> callback(false, url, false)
                    SuperPlayerState.ERROR -> callback(false, url, true)
                    else -> {}
                }
            }
        })
    }

    /** stops whatever plays */
    fun stop() {
        // Players stay in the list after stopping, so single mode still reuses the first.
        mPlayers.forEach { it.stop(false) }
    }

    override fun onCleared() {
        // Only here are players stopped with true and then dropped.
        mPlayers.forEach { it.stop(true) }
        mPlayers.clear()
    }
}
