/*
 * Hosts any view delegate named in its intent. newIntent stores the delegate's class name and a
 * light-status-bar flag as extras. The base onCreate calls createViewDelegate, which reads these
 * back, loads the class by name and builds it with this Activity as its Context. The class must be
 * a BaseViewDelegate with a public (Context) constructor; otherwise the reflective calls throw and
 * creation fails.
 */
package com.quatelix.basiclib.mvx.activity

import android.content.Context
import android.os.Build
import android.view.View
import com.quatelix.basiclib.mvx.StarterIntent
import com.quatelix.basiclib.mvx.v.BaseViewDelegate

/**
 * Hosts any view delegate class (one with a (Context) constructor); the intent's extras go to its initViews.
 */
class CommonViewDelegateActivity : BaseViewDelegateActivity<BaseViewDelegate>() {

    companion object {
        const val EXTRA_DELEGATE_CLASS = "common_view_delegate_class"
        const val EXTRA_LIGHT_STATUS_BAR = "common_view_delegate_light_status_bar"

        /** an intent that opens the delegate class; isLightStatusBar draws dark status bar icons */
        fun newIntent(context: Context, delegateClass: Class<out BaseViewDelegate>, isLightStatusBar: Boolean = false): StarterIntent {
            // The class goes in as its name, a plain String extra, which Class.forName turns back
            // into the class.
            return StarterIntent(context, CommonViewDelegateActivity::class.java)
                .putExtra(EXTRA_DELEGATE_CLASS, delegateClass.name)
                .putExtra(EXTRA_LIGHT_STATUS_BAR, isLightStatusBar)
        }

        fun launch(context: Context, delegateClass: Class<out BaseViewDelegate>) {
            newIntent(context, delegateClass).start(context)
        }
    }

    override fun createViewDelegate(): BaseViewDelegate {
        // An intent built without newIntent has no class name, and onCreate fails here.
        val className = intent.getStringExtra(EXTRA_DELEGATE_CLASS)
            ?: throw IllegalArgumentException("no view delegate class given")
        // An unknown name throws ClassNotFoundException, and a class that is not a
        // BaseViewDelegate makes asSubclass throw ClassCastException.
        val delegateClass = Class.forName(className).asSubclass(BaseViewDelegate::class.java)
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so older devices keep light icons.
        // This runs before setContentView in the base onCreate.
        if (intent.getBooleanExtra(EXTRA_LIGHT_STATUS_BAR, false) && Build.VERSION.SDK_INT >= 23) {
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        // getConstructor finds only public constructors. An abstract delegate class makes
        // newInstance throw InstantiationException.
        return delegateClass.getConstructor(Context::class.java).newInstance(this)
    }
}
