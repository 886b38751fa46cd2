package com.quatelix.basiclib.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import unnamed.CommonCenterEnsureHintPopBinding

/**
 * Centre confirm pop: a title, a second line, confirm and cancel below each other. Its views are there from
 * construction (mVB) so the caller sets texts and colours first; both buttons' clicks go to mOutsideClickListener.
 */
class CommonCenterEnsureHintPop(context: Context) : CenterPopupView(context) {

    val mVB: CommonCenterEnsureHintPopBinding =
        CommonCenterEnsureHintPopBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Both buttons get the same listener, which can tell them apart by the clicked view.
     */
    var mOutsideClickListener: View.OnClickListener? = null
        set(value) {
            field = value
            mVB.confirmButton.setOnClickListener(value)
            mVB.cancelButton.setOnClickListener(value)
        }

    /** shows the pop; [isFirstShow] for a pop just made (set up by the caller), false to show it again */
    fun showPop(isFirstShow: Boolean) {
        // On a later call the pop is shown only if it is not already showing, so it is never shown
        // twice.
        if (isFirstShow || !isShow) {
            show()
        }
    }

    /** takes the pop away */
    fun hidePop() {
        dismiss()
    }
}
