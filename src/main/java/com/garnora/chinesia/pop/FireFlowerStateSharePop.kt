/*
 * Shows the streak's day count and icon in a centred pop, and its share button sends the count as
 * plain text through the system chooser. showShare stores the count and the auto-share flag before
 * show(). On the first show, onCreate runs applyShare once the layout exists; a reused pop gets
 * applyShare straight from showShare. With auto-share the pop clicks its own share button once, so
 * the chooser opens and the pop closes.
 */
package com.garnora.chinesia.pop

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView

/** The streak to share: the level's icon and the day count; "share" hands the text to the system's share sheet. */
class FireFlowerStateSharePop(context: Context) : CenterPopupView(context) {

    var mHintIconRes: Int = 0
    var mHintIconUrl: String = ""

    private var mDayCount = 0
    private var mAutoShare = false

    override fun getImplLayoutId(): Int = unnamed.R.layout.fire_flower_state_share_pop

    override fun onCreate() {
        findViewById<View>(unnamed.R.id.tvShareStreak).setOnClickListener {
            val text = context.getString(unnamed.R.string.fire_flower_share_text, mDayCount)
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            val chooser = Intent.createChooser(send, null)
            // A context that is not an Activity cannot start an activity without a new task, so
            // the flag is added only then.
            if (context !is android.app.Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(chooser)
            dismiss()
        }
        applyShare()
    }

    private fun applyShare() {
        if (mHintIconRes != 0) findViewById<ImageView>(unnamed.R.id.ivShareIcon)?.setImageResource(mHintIconRes)
        findViewById<TextView>(unnamed.R.id.tvShareDays)?.text =
            context.getString(unnamed.R.string.fire_flower_share_days, mDayCount)
        if (mAutoShare) {
            // Cleared before the click so a later applyShare on this pop does not share again.
            mAutoShare = false
            findViewById<View>(unnamed.R.id.tvShareStreak)?.performClick()
        }
    }

    /** shows [dayCount] days; [isFirstCreate]: the pop is new; [isAutoShare] goes straight to the share sheet */
    fun showShare(dayCount: Int, isFirstCreate: Boolean, isAutoShare: Boolean) {
        mDayCount = dayCount
        mAutoShare = isAutoShare
        show()
        if (!isFirstCreate) applyShare()
    }
}
