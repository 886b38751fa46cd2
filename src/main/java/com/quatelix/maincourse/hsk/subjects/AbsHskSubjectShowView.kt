package com.quatelix.maincourse.hsk.subjects

import android.content.Context
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.kingbogo.superplayer.model.SuperPlayerModel
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.widget.audio.AudioPlayer
import com.quatelix.maincourse.model.SubjectItem

/**
 * Base of the HSK, HSK3 and speak subject pages: the subject shown, its audio (normal or slow) through the shared
 * [AudioPlayer], the right/wrong sounds and the answer animation. Subclasses show the subject, draw their speaker
 * ([startOrStopSpeakerAnim]) and go on to the next subject ([turnNextSubject]).
 */
abstract class AbsHskSubjectShowView(context: Context) : BaseViewDelegate(context), AudioPlayer.AudioPlayerListener {

    var mCurSubjectItem: SubjectItem? = null

    /** the "answer right" animation, set by the subclass when it has one */
    var mAnswerAnimView: LottieAnimationView? = null

    /**
     * These are asset urls for the right and wrong sounds, played through playAudio.
     */
    val mCorrectAudioPath = "file:///android_asset/suc.mp3"

    val mErrorAudioPath = "file:///android_asset/error.mp3"

    /** whether the subject's audio was last played slowly */
    var mIsSlowPlaying = false

    /** set once the page listens to the shared player */
    var mIsInitAudioPlayer = false

    val mAudioPlayerInstance: AudioPlayer by lazy { AudioPlayer.getInstance(mContext) }

    /** the audio of the shown subject, "" when it has none */
    val curSubjectAudioUrl: String
        get() = mCurSubjectItem?.audioUrl ?: ""

    abstract fun showSubjectItem(theSubjectItem: SubjectItem?): Boolean

    open fun provideSubjectContentView(): View? = rootView

    open fun onSubjectHidden(isHidden: Boolean) {}

    open fun onDoAction(action: String, data: Any?) {}

    open fun onHandleAction(action: String) {}

    open fun turnNextSubject() {}

    /** draws the speaker playing, loading or still; [isSlowPlaying] for the slow speaker */
    open fun startOrStopSpeakerAnim(isStartOrStop: Boolean, isJustLoading: Boolean, isSlowPlaying: Boolean) {}

    /** the speaker of the subject's own audio, at its last speed */
    fun startOrStopSrcSpeakerAnim(isStartOrStop: Boolean) {
        // The speaker is never drawn as loading here; its speed follows the last playSubjectAudio.
        startOrStopSpeakerAnim(isStartOrStop, false, mIsSlowPlaying)
    }

    fun addOrRemoveAudioPlayerListener(isAdd: Boolean) {
        if (isAdd) {
            // Set before the listener is added, so onHostFinish knows there is one to remove.
            mIsInitAudioPlayer = true
            mAudioPlayerInstance.addListener(this)
        } else if (mIsInitAudioPlayer) {
            mAudioPlayerInstance.removeListener(this)
        }
    }

    /** the sound this page played, until its end is handed on (the shared player's url may be reset by another page) */
    private var mPlayedUrl: String? = null

    /** plays the subject's audio, slowly when [isSlowOrNormalSpeed] */
    open fun playSubjectAudio(isSlowOrNormalSpeed: Boolean = false) {
        val url = curSubjectAudioUrl
        // With no audio, nothing plays and the speed and speaker stay as they were.
        if (url.isBlank()) return
        // Recorded before play, so the speaker stopped at the sound's end matches this speed.
        mIsSlowPlaying = isSlowOrNormalSpeed
        addOrRemoveAudioPlayerListener(true)
        // The speed is set on every play, because the player is shared and an earlier play may
        // have left it at 0.7.
        mAudioPlayerInstance.setPlaySpeed(if (isSlowOrNormalSpeed) SLOW_PLAY_SPEED else 1.0f)
        // Set before play, so an end or error reported during play already finds the url.
        mPlayedUrl = url
        mAudioPlayerInstance.play(url)
        // The speaker stays in its loading look until the sound ends; onAudioPlayerStart leaves it
        // as it is.
        startOrStopSpeakerAnim(true, true, isSlowOrNormalSpeed)
    }

    /** plays [url] (a sound, the learner's recording ...) at normal speed */
    fun playMediaByPlayerInstance(url: String) {
        addOrRemoveAudioPlayerListener(true)
        // Reset to normal speed, because a slow subject play may have left the shared player at
        // 0.7.
        mAudioPlayerInstance.setPlaySpeed(1.0f)
        mPlayedUrl = url
        mAudioPlayerInstance.play(url)
    }

    /**
     * The url is cleared as it is read, so a second stop or error for the same sound hands on
     * null.
     */
    private fun takePlayedModel(): SuperPlayerModel? = mPlayedUrl?.let { SuperPlayerModel(it) }.also { mPlayedUrl = null }

    fun playAudio(url: String) = playMediaByPlayerInstance(url)

    /** stops the player; [isNeedReset] also forgets the url played */
    open fun stopAudioPlayerInstance(isNeedReset: Boolean) {
        // A page that never listened has not played, so it leaves the shared player alone.
        if (!mIsInitAudioPlayer) return
        if (isNeedReset) mAudioPlayerInstance.stopAndResetMediaUrl() else mAudioPlayerInstance.stop()
    }

    /** shows and plays the answer animation, or hides it */
    fun showOrCanceAnswerStateAnim(isShowOrCancel: Boolean) {
        val animView = mAnswerAnimView ?: return
        if (isShowOrCancel) {
            animView.visibility = View.VISIBLE
            animView.playAnimation()
        } else {
            animView.cancelAnimation()
            // INVISIBLE keeps the view's space in the layout.
            animView.visibility = View.INVISIBLE
        }
    }

    override fun onAudioPlayerStart() {}

    override fun onAudioPlayerStop() {
        // A stop counts as an end: the speaker stops and onPlayStoped gets isCausedByError false.
        onAudioPlayEnd()
    }

    override fun onAudioPlayerError() {
        startOrStopSrcSpeakerAnim(false)
        // This is handled the same as an end, but flagged as caused by an error.
        onPlayStoped(takePlayedModel(), true)
    }

    /** a sound ended: the speaker stops and [onPlayStoped] is told which */
    open fun onAudioPlayEnd() {
        startOrStopSrcSpeakerAnim(false)
        onPlayStoped(takePlayedModel(), false)
    }

    open fun onPlayStoped(playerModel: SuperPlayerModel?, isCausedByError: Boolean) {}

    override fun onHostFinish() {
        super.onHostFinish()
        // The shared player outlives the page, so a finished page gets no more calls.
        addOrRemoveAudioPlayerListener(false)
    }

    companion object {
        /**
         * 0.7f means slow audio plays at 70% of normal speed.
         */
        const val SLOW_PLAY_SPEED = 0.7f
    }
}
