package com.garnora.chinesia.pop

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.garnora.chinesia.model.AppUpdateData
import com.lxj.xpopup.core.CenterPopupView
import unnamed.OnPopDismissListener

/**
 * Tells of a new app version: its title, version and what is new; update opens the download address. A forced
 * update can't be closed (no close button, no outside touch, no Back).
 */
class AppUpdateInfoPop private constructor(context: Context, private var mUpdateInfo: AppUpdateData) :
    CenterPopupView(context) {

    var mOnPopDismissListener: OnPopDismissListener? = null

    override fun getImplLayoutId(): Int = unnamed.R.layout.app_update_view

    override fun onCreate() {
        findViewById<View>(unnamed.R.id.tvUpdateNow).setOnClickListener {
            val url = mUpdateInfo.fUrl
            // With a blank address nothing is opened, but a pop that is not forced still closes.
            if (url.isNotBlank()) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK.
                if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            // A forced update keeps the pop open after the download has been opened.
            if (!mUpdateInfo.isForceUpdate) dismiss()
        }
        findViewById<View>(unnamed.R.id.ivUpdateClose).setOnClickListener { dismiss() }
        showInfo()
    }

    private fun showInfo() {
        // Set on each call, so updateInfo can switch a forced update on or off.
        popupInfo.isDismissOnTouchOutside = !mUpdateInfo.isForceUpdate
        popupInfo.isDismissOnBackPressed = !mUpdateInfo.isForceUpdate
        findViewById<TextView>(unnamed.R.id.tvUpdateTitle)?.text = mUpdateInfo.updateTitle
        findViewById<TextView>(unnamed.R.id.tvUpdateVersion)?.text = mUpdateInfo.versionInfo
        findViewById<TextView>(unnamed.R.id.tvUpdateContent)?.text = mUpdateInfo.updateContent
        findViewById<View>(unnamed.R.id.ivUpdateClose)?.visibility =
            if (mUpdateInfo.isForceUpdate) View.GONE else View.VISIBLE
    }

    /** shows [updateInfo] instead; [isShowAgain] shows the pop again if it was closed */
    fun updateInfo(updateInfo: AppUpdateData, isShowAgain: Boolean) {
        mUpdateInfo = updateInfo
        showInfo()
        // Shown again only when asked and not already showing.
        if (isShowAgain && !isShow) show()
    }

    override fun dismiss() {
        // Read before super.dismiss, so the listener is told only when a showing pop is closed.
        val wasShown = isShow
        super.dismiss()
        if (wasShown) mOnPopDismissListener?.onPopDismiss(this)
    }

    companion object {
        /** makes the pop for [updateInfo] and shows it */
        fun create(context: Context, updateInfo: AppUpdateData): AppUpdateInfoPop? {
            // Shown at once.
            return AppUpdateInfoPop(context, updateInfo).apply { show() }
        }
    }
}
