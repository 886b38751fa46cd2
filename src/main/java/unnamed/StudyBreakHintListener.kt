package unnamed

import com.kingbogo.superplayer.model.SuperPlayerModel
import com.kingbogo.superplayer.model.SuperPlayerState

/** The listener a SuperPlayerModel tells of its play progress and of each change of player state. */
interface StudyBreakHintListener {
    /**
     * playerModel and playerState may be null; both methods must be implemented.
     */
    fun onSuperPlayerProgress(playerModel: SuperPlayerModel?, currentDuration: Long, totalDuration: Long)

    fun onSuperPlayerStateChanged(playerModel: SuperPlayerModel?, playerState: SuperPlayerState?)
}
