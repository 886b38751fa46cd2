package com.quatelix.maincourse.hsk3.pop

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import unnamed.R

/**
 * Shown when the day's pronunciation corrections are used up (error 30030, or no correction left): says so and
 * that VIP members correct without limit; the page closes it once the user is VIP.
 */
class HintCorrectCountOutCasePop(context: Context) : CenterPopupView(context) {

    /** how the pop shows: shadow, back key and outside taps */
    class Config(private val mPop: HintCorrectCountOutCasePop) {
        /**
         * Only this setting is kept in the Config. The other two write straight into the pop's
         * popupInfo.
         */
        var hasShadowBg = true
            private set

        fun setHasShadowBg(has: Boolean) = apply { hasShadowBg = has }

        /**
         * Changes the pop's own popupInfo; the Config keeps no copy.
         */
        fun setDismissOnBackPressed(isDismiss: Boolean) = apply { mPop.popupInfo.isDismissOnBackPressed = isDismiss }

        fun setDismissOnTouchOutside(isDismiss: Boolean) = apply { mPop.popupInfo.isDismissOnTouchOutside = isDismiss }
    }

    val mConfig = Config(this)

    val mTvTitle: TextView = TextView(context).apply { setText(R.string.pron_correct_count_out) }

    /** the close button of the centre hint pops: the page turns back and outside touches off */
    val mIvClose: ImageView = ImageView(context).apply {
        setImageResource(R.drawable.ic_close)
        contentDescription = context.getString(R.string.close)
        setOnClickListener { dismiss() }
    }

    init {
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // 48dp in pixels. At density 3 the close button is 144 × 144 px.
            val closeWh = (48 * resources.displayMetrics.density).toInt()
            addView(mIvClose, LinearLayout.LayoutParams(closeWh, closeWh).apply { gravity = Gravity.END })
            addView(mTvTitle)
            addView(TextView(context).apply { setText(R.string.pron_correct_count_out_vip) })
        })
    }

    /**
     * The config is applied before any show, also when the pop is already showing.
     */
    fun showWithConfig(isFirstShow: Boolean, config: (Config) -> Unit) {
        config(mConfig)
        // The first show always calls show(). Later calls show only if the pop is hidden, so a
        // repeat does not show it twice.
        if (isFirstShow || !isShow) {
            show()
        }
    }

    fun showAgain() {
        if (!isShow) {
            show()
        }
    }
}
