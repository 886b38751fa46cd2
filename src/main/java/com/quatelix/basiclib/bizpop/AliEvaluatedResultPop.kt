package com.quatelix.basiclib.bizpop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.lxj.xpopup.core.BottomPopupView
import com.quatelix.languagelib.R as LanguageR
import unnamed.EvaluateResult
import unnamed.HskEvaluatedResultInfosViewBinding
import unnamed.setVisible

/**
 * The result of a scored reading, over the bottom of the page: the score with its hint, a speaker to replay the
 * learner's own recording, "read again" and "next"; every click goes to [mOutsideClickListener].
 */
open class AliEvaluatedResultPop(context: Context) : BottomPopupView(context), View.OnClickListener {

    /** there from construction, so a page can fill the answer views before the first show */
    val mVB: HskEvaluatedResultInfosViewBinding = HskEvaluatedResultInfosViewBinding.inflate(LayoutInflater.from(context), this, true)

    /** whether the feedback entry is shown (set before the pop is first shown) */
    var mIsShowFeedBackView = true

    var mEvaluateResult: EvaluateResult? = null

    var mOutsideClickListener: ((View?) -> Unit)? = null

    val mRightHintText: String by lazy { context.getString(LanguageR.string.pron_excellent_keep_it_up) }

    val mWholeErrorHintText: String by lazy { context.getString(LanguageR.string.try_again) }

    override fun onCreate() {
        mVB.vFeedback.setVisible(mIsShowFeedBackView)
        mVB.flUserSpeaker.setOnClickListener(this)
        mVB.tvBtnRecord.setOnClickListener(this)
        mVB.tvBtnAction.setOnClickListener(this)
        mVB.tvResultTips.setOnClickListener(this)
    }

    /** takes the result and shows it ([isInit]: the pop is new; [isToShow]: shown now, else only filled) */
    fun showEvaluateResult(result: EvaluateResult?, isInit: Boolean, isToShow: Boolean) {
        mEvaluateResult = result
        if (isToShow || isInit) {
            show()
        }
        updateResult()
    }

    /** fills the views from [mEvaluateResult]: a score of 60 or more passes; a reading that fails offers the correction */
    open fun updateResult() {
        val theTotalScore = mEvaluateResult?.score?.totalScore ?: 0
        val isRight = theTotalScore >= 60
        mVB.tvScore.text = theTotalScore.toString()
        mVB.vResultBg.isSelected = isRight
        mVB.tvHint.text = if (isRight) mRightHintText else mWholeErrorHintText
        showResultTips(!isRight)
    }

    /** shows or hides the tips under the hint: the entry to the pronunciation correction (a click goes to [mOutsideClickListener]) */
    fun showResultTips(isShow: Boolean) {
        mVB.tvResultTips.setVisible(isShow)
    }

    /** marks the learner's recording as playing or not */
    fun updatePlayState(isPlaying: Boolean) {
        mVB.flUserSpeaker.isSelected = isPlaying
    }

    /** shows the answer's words with pinyin and its translation above the result (the speak course's read-aloud) */
    fun setMIsShowSpellWordHint(isShow: Boolean) {
        mVB.spellWordContainer.setVisible(isShow)
        mVB.tvWordTranslate.setVisible(isShow)
    }

    override fun onClick(v: View?) {
        mOutsideClickListener?.invoke(v)
    }
}
