package com.quatelix.maincourse.hsk3.pop

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import unnamed.R

/** The rules of the pronunciation correction (the page's layer tag); a tap outside closes it. */
class PronCorrectDescPop(context: Context) : CenterPopupView(context) {

    val mTvDesc: TextView = TextView(context).apply { setText(R.string.pron_correct_rules_desc) }

    init {
        addView(mTvDesc)
        // A tap on the text closes the pop.
        mTvDesc.setOnClickListener { dismiss() }
    }

    /** shows the rules ([isNewCreated]: the pop was just made) */
    fun showPop(isNewCreated: Boolean) {
        // A repeat call while the pop is showing does nothing unless the pop is new.
        if (isNewCreated || !isShow) {
            show()
        }
    }
}
