package unnamed

import com.kingbogo.superplayer.view.SuperPlayerView

/**
 * Pauses a study page's video for a named reason (a pop, the guide, the page stopping or hidden) and resumes it
 * only when that pause is over; a video no one paused is left as it is.
 */
class VideoPlayHelper(private val mPlayer: SuperPlayerView) {

    private var mPauseReason: String? = null

    private var mIsVipUnlocked = false

    fun pauseBy(reason: String) {
        // A video that is not playing gets no reason, so resume will not start one the user
        // paused.
        if (mPlayer.isPlaying) {
            mPlayer.pause()
            mPauseReason = reason
        }
    }

    fun isPausedBy(reason: String): Boolean = mPauseReason == reason

    fun pauseReason(): String? = mPauseReason

    /** resumes the video this helper paused, whatever the reason */
    fun resume() {
        // Clears the reason before resuming, so a second resume does nothing.
        if (mPauseReason != null) {
            mPauseReason = null
            mPlayer.resume()
        }
    }

    /** on the page's return: resumes a video paused because the page stopped or was hidden */
    fun tryResume() {
        // Only these two reasons resume on return; a video paused for a pop or the guide stays
        // paused.
        if (mPauseReason == "in_on_pause" || mPauseReason == "in_hidden") {
            resume()
        }
    }

    /** the user became VIP: a video paused because the free trial ended plays on */
    fun setVipUnlocked(isUnlocked: Boolean) {
        mIsVipUnlocked = isUnlocked
        if (isUnlocked && mPauseReason == "free_trial_over") {
            resume()
        }
    }
}
