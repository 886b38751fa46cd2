package com.quatelix.maincourse.speak.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.lxj.xpopup.core.BottomPopupView
import unnamed.R
import unnamed.SpeakDialogHintRightAnswerViewBinding

/**
 * The result of a spoken dialogue answer (SpeakSubjectSpeechDialogView): right or wrong, the reference answer with
 * its speaker (normal or slow), "next", "speak again" and the flag to report the subject. Its clicks go to the page
 * ([setMOutSideClickListener]).
 */
class SpeakDialogHintAnswerPop(context: Context) : BottomPopupView(context) {

    val mVB = SpeakDialogHintRightAnswerViewBinding.inflate(LayoutInflater.from(context), this, true)

    private var mClickListener: View.OnClickListener? = null

    init {
        val onClick = View.OnClickListener { mClickListener?.onClick(it) }
        // All four buttons go through one handler. Until setMOutSideClickListener is called, their
        // clicks do nothing.
        mVB.apply { arrayOf(groupSpeakerView, tvBtnAction, tvBtnRecord, ivFlag).forEach { it.setOnClickListener(onClick) } }
        // Forwarded as a click on the group, so the page sees the group's id.
        mVB.speakerStatesView.mOutsideClickListener = View.OnClickListener { mVB.groupSpeakerView.performClick() } // its group plays
    }

    fun setMOutSideClickListener(listener: View.OnClickListener) {
        mClickListener = listener
    }

    fun showPop(isFirstInit: Boolean) {
        // A pop already showing is not shown again unless isFirstInit.
        if (isFirstInit || !isShow) show()
    }

    /** shows whether the answer was right */
    fun showResult(isRight: Boolean) {
        mVB.tvResult.setText(if (isRight) R.string.speak_dialog_right else R.string.speak_dialog_wrong)
        mVB.tvResult.isSelected = isRight
    }

    /** whether the reference answer plays at normal speed (else slowly) */
    fun isNormalSpeed(): Boolean = mVB.speakerStatesView.mIsNormalPlaying

    fun updateSpeakerState(isPlaying: Boolean, isJustLoading: Boolean, isSlowPlaying: Boolean) {
        mVB.speakerStatesView.updatePlayingState(isPlaying, isJustLoading, isSlowPlaying)
    }

    /** the speaker stops; [isNeedSwitchSpeed] also switches between normal and slow */
    fun resetSpeakerState(isNeedSwitchSpeed: Boolean, isFromUserViewClick: Boolean) {
        val statesView = mVB.speakerStatesView
        // The slow flag is always the opposite of the normal-speed flag.
        if (isNeedSwitchSpeed) statesView.mIsNormalPlaying = !statesView.mIsNormalPlaying
        statesView.updatePlayingState(false, false, !statesView.mIsNormalPlaying)
    }

    fun onAnswerAudioEnd() {
        // A finished answer audio stops the speaker but keeps its speed.
        resetSpeakerState(isNeedSwitchSpeed = false, isFromUserViewClick = false)
    }
}
