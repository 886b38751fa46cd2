package com.quatelix.maincourse.hsk.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.lxj.xpopup.core.BottomPopupView
import com.quatelix.basiclib.record.SpeechEvaluateResultData
import com.quatelix.languagelib.R as LanguageR
import unnamed.HskSpeechResultInfosPopBinding

/**
 * The result of a scored reading of a course page, over the bottom of the page: the score with its hint, a
 * speaker to replay the learner's recording, "read again" and "next"; every click goes to [mOutsideClickListener].
 */
class HskSpeechResultInfosPop(context: Context) : BottomPopupView(context), View.OnClickListener {

    /** the views are there from construction, so a page may style them before the first show */
    val mVB: HskSpeechResultInfosPopBinding =
        HskSpeechResultInfosPopBinding.inflate(LayoutInflater.from(context), this, true)

    var mOutsideClickListener: View.OnClickListener? = null

    /**
     * Set by showResult, so the listener can read the result the clicks are about.
     */
    var mEvaluateResult: SpeechEvaluateResultData? = null
        private set

    init {
        // All three buttons go to this pop's onClick, which hands on the view, so the listener
        // tells them apart by id.
        mVB.flUserSpeaker.setOnClickListener(this)
        mVB.tvBtnRecord.setOnClickListener(this)
        mVB.tvBtnAction.setOnClickListener(this)
    }

    /** fills the pop with [result] (a score of 60 or more passes) and shows it when [isToShow] or not showing */
    fun showResult(result: SpeechEvaluateResultData?, isToShow: Boolean) {
        mEvaluateResult = result
        // A null result shows a score of 0 and the try-again hint.
        val theScore = result?.totalScore ?: 0
        mVB.tvScore.text = theScore.toString()
        // 60 passes: a score of 59 shows try again, and 60 shows the excellent hint.
        mVB.tvHint.setText(if (theScore >= 60) LanguageR.string.pron_excellent_keep_it_up else LanguageR.string.try_again)
        // A pop that is already showing only has its text updated, unless isToShow asks to show it
        // again.
        if (isToShow || !isShow) {
            show()
        }
    }

    /** marks the learner's recording as playing or not */
    fun updatePlayState(isPlaying: Boolean) {
        mVB.flUserSpeaker.isSelected = isPlaying
    }

    override fun onClick(v: View?) {
        mOutsideClickListener?.onClick(v)
    }
}
