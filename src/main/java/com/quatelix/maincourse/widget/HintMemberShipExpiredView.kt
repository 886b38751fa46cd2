package com.quatelix.maincourse.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import unnamed.HintMemberShipExpiredViewBinding

/** A bar telling how many days of membership are left; the caller sets the text. */
class HintMemberShipExpiredView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * The layout is inflated with attach true, so its views become children of this bar. Callers
     * set the text through mVB.
     */
    val mVB: HintMemberShipExpiredViewBinding =
        HintMemberShipExpiredViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun show() {
        visibility = VISIBLE
    }

    fun dismiss() {
        visibility = GONE
    }
}
