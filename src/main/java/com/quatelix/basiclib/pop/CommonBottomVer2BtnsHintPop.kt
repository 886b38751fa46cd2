package com.quatelix.basiclib.pop

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.lxj.xpopup.core.BottomPopupView
import unnamed.CommonBottomVer2BtnsHintPopBinding

/**
 * Bottom hint pop: icon, title, content, a confirm button above a cancel button. Its views are there from
 * construction (mVB) so the caller sets the texts first; both buttons' clicks go to mOutsideClickListener.
 */
class CommonBottomVer2BtnsHintPop(context: Context) : BottomPopupView(context) {

    val mVB: CommonBottomVer2BtnsHintPopBinding =
        CommonBottomVer2BtnsHintPopBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Both buttons get the same listener, which can tell them apart by the clicked view. Null
     * clears both.
     */
    var mOutsideClickListener: View.OnClickListener? = null
        set(value) {
            field = value
            mVB.tvConfirm.setOnClickListener(value)
            mVB.tvCancel.setOnClickListener(value)
        }

    /** whether a touch outside the pop, or the Back key, closes it */
    fun setCancelable(cancelable: Boolean) {
        // One flag decides both touch-outside and Back.
        popupInfo.isDismissOnTouchOutside = cancelable
        popupInfo.isDismissOnBackPressed = cancelable
    }

    /** shows the pop; [config] sets up a pop shown for the first time ([isFirstShow]) */
    fun showPop(isFirstShow: Boolean, config: ((CommonBottomVer2BtnsHintPop) -> Unit)? = null) {
        // config runs only on the first show, so a later show keeps the earlier setup.
        if (isFirstShow) {
            config?.invoke(this)
        }
        show()
    }

    /** shows the pop again as it was set up; [isFirstShow] as in showPop */
    fun reshow(isFirstShow: Boolean) {
        // No config is passed, so nothing is set up even when isFirstShow is true.
        showPop(isFirstShow)
    }

    /** takes the pop away */
    fun hidePop() {
        dismiss()
    }
}
