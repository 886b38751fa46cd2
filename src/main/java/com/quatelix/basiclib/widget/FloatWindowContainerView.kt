package com.quatelix.basiclib.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.FrameLayout

/** A view shown over other apps (a floating window); ConditionCheck tells and asks for the permission it needs. */
open class FloatWindowContainerView(context: Context) : FrameLayout(context) {

    object ConditionCheck {
        /** whether the app may draw over other apps */
        @JvmStatic
        fun isHasShowFloatWindowPermission(context: Context): Boolean = Settings.canDrawOverlays(context)

        /** opens the system page where the user allows it; the answer comes to onActivityResult([requestCode]) */
        @JvmStatic
        fun tryToReqFloatWindowPermission(activity: Activity, requestCode: Int) {
            // The "package:" uri opens this app's own entry instead of the list of all apps.
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
            // This page returns no meaningful result code, so check isHasShowFloatWindowPermission
            // again in onActivityResult.
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
