package com.quatelix.maincourse.pop

import android.content.Context
import android.view.LayoutInflater
import com.lxj.xpopup.core.CenterPopupView
import unnamed.MemberShipExpiredHintPopBinding

/** Tells the user the membership has ended; the caller sets the text and the buttons' clicks. */
class MemberShipExpiredHintPop(context: Context) : CenterPopupView(context) {

    /**
     * Inflated into the pop at construction, so the caller can set texts and clicks before the pop
     * is shown.
     */
    val mVB: MemberShipExpiredHintPopBinding =
        MemberShipExpiredHintPopBinding.inflate(LayoutInflater.from(context), this, true)
}
