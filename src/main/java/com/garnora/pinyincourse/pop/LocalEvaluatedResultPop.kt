/*
 * Shows a speech-evaluation result with the feedback view turned off. A total score of at least 60
 * switches to the whistling panda, a selected background and the right hint; a lower score keeps
 * the pity panda and the whole-error hint.
 */
package com.garnora.pinyincourse.pop

import android.content.Context
import com.quatelix.basiclib.R
import com.quatelix.basiclib.bizpop.AliEvaluatedResultPop
import unnamed.EvaluateResult

class LocalEvaluatedResultPop(context: Context) : AliEvaluatedResultPop(context) {

    override fun onCreate() {
        mIsShowFeedBackView = false
        super.onCreate()
        mVB
    }

    override fun updateResult() {
        val mEvaluatedResult: EvaluateResult? = mEvaluateResult
        // A missing result or score counts as 0, so it shows the error state. For example, 59
        // counts as wrong and 60 as right.
        val theTotalScore: Int = mEvaluatedResult?.score?.totalScore ?: 0
        var pandaResId: Int = R.mipmap.panda_header_right_famale_pity
        val isRight: Boolean = theTotalScore >= 60
        var curShowHint: String? = mWholeErrorHintText
        if(isRight){
            pandaResId = R.mipmap.panda_famale_whistle
            curShowHint = mRightHintText
        }
        mVB.ivPanda.setImageResource(pandaResId)
        mVB.vResultBg.setSelected(isRight)
        mVB.tvHint.setText(curShowHint)
        showResultTips(false)
    }

}
