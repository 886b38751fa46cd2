package com.quatelix.maincourse.speak.pop

import android.content.Context
import android.view.LayoutInflater
import com.lxj.xpopup.core.CenterPopupView
import unnamed.SpeakDialogCountOverPopBinding

/**
 * Shown to a non-VIP learner whose dialogue checks are used up (SpeakSubjectSpeechDialogView): says so and that VIP
 * members check without limit; its button closes it. The page closes it once the learner is VIP.
 */
class SpeakDialogCountOverHintPop(context: Context) : CenterPopupView(context) {

    /** how the pop shows: shadow, outside taps, back key */
    inner class Config {
        var isShowShadow = true
            private set

        fun setShowShadow(isShow: Boolean) = apply { isShowShadow = isShow }

        /**
         * These setters write into the pop's popupInfo, so they apply to the next show.
         */
        fun setCancelOnTouchOutside(isCancel: Boolean) = apply { popupInfo.isDismissOnTouchOutside = isCancel }

        fun setCancelOnBackPressed(isCancel: Boolean) = apply { popupInfo.isDismissOnBackPressed = isCancel }
    }

    val mConfig = Config()

    val mVB = SpeakDialogCountOverPopBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        mVB.tvBtnConfirm.setOnClickListener { dismiss() }
    }

    fun showWithConfig(isFirstShow: Boolean, config: Config.() -> Unit) {
        // The config is applied before showing, so it also applies to a pop already on screen.
        mConfig.config()
        // An open pop is not shown again unless isFirstShow.
        if (isFirstShow || !isShow) show()
    }
}
