/*
 * Shows an app‑update popup from its own activity. show() stores the data in a companion field and
 * starts HandleAppUpdateActivity. The delegate consumes and clears that field when the layout is
 * requested. The popup is created once, later calls update it, and the activity finishes when the
 * popup is dismissed or cannot be created.
 */
package com.garnora.chinesia.ui

import android.app.Application
import android.content.Context
import android.content.Intent
import com.quatelix.basiclib.mvx.StarterIntent
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.lxj.xpopup.core.BasePopupView
import com.garnora.chinesia.model.AppUpdateData
import com.garnora.chinesia.pop.AppUpdateInfoPop
import unnamed.OnPopDismissListener

class HandleAppUpdateView(context: Context) : BaseViewDelegate(context), OnPopDismissListener {

    private var mAppUpdatePop: AppUpdateInfoPop? = null

    private fun hintAppUpdate(appUpdateInfo: AppUpdateData?) {
        if (appUpdateInfo == null) return
        val pop = mAppUpdatePop
        if (pop == null) {
            mAppUpdatePop = AppUpdateInfoPop.create(mContext, appUpdateInfo).also {
                it?.mOnPopDismissListener = this
            }
        } else {
            pop.updateInfo(appUpdateInfo, true)
        }
        // create may return null. Then there is nothing to show, so the activity ends immediately.
        if (mAppUpdatePop == null) finish()
    }

    override fun initDatasAndListeners() {
        hintAppUpdate(sAppUpdateData)
        sAppUpdateData = null
    }

    override fun onPopDismiss(thePopView: BasePopupView) {
        finish()
    }

    override fun provideVLayoutRes(): Int {
        // Data handling runs from the layout request. Clearing the field afterwards means the same
        // data is shown only once.
        initDatasAndListeners()
        return 0
    }

    companion object Shower {
        private var sAppUpdateData: AppUpdateData? = null
        fun show(context: Context, data: AppUpdateData?) {
            if (data == null) return
            sAppUpdateData = data
            val intent = StarterIntent(context, HandleAppUpdateActivity::class.java)
            // An Application context has no task, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context is Application) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.start(context)
        }
    }
}
