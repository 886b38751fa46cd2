package com.garnora.chinesia.pop

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import unnamed.NotificationSettingsNavigator

/**
 * Asks to turn notifications on so that the streak is kept: "turn on" opens the app's notification settings
 * (the page closes itself once they are on), "later" closes the pop and runs mActionClickBlock.
 */
class FireFlowerGetNotifyPop(context: Context) : CenterPopupView(context) {

    var mActionClickBlock: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = unnamed.R.layout.fire_flower_get_notify_pop

    override fun onCreate() {
        findViewById<View>(unnamed.R.id.tvTurnOnNotify).setOnClickListener {
            NotificationSettingsNavigator.open(context)
        }
        findViewById<View>(unnamed.R.id.tvNotifyLater).setOnClickListener {
            // The pop closes before mActionClickBlock runs. "Turn on" leaves the pop open and
            // never runs the block.
            dismiss()
            mActionClickBlock?.invoke()
        }
    }

    /** shows the pop; [isDismissOnTouchOutside] lets a touch outside close it */
    fun showPop(isDismissOnTouchOutside: Boolean) {
        // Set before show() so the setting is in place when the pop appears.
        popupInfo.isDismissOnTouchOutside = isDismissOnTouchOutside
        show()
    }
}
