package com.quatelix.basiclib.utils

import android.content.Context
import com.quatelix.basiclib.pop.CenterBtnInlineEnsureHintPop
import com.quatelix.languagelib.R as LanguageR
import unnamed.NotificationPermissionChecker
import unnamed.NotificationSettingsNavigator

/**
 * Guides the user to the permission reminders need: while the app may not post notifications, a hint pop
 * whose confirm button opens the app's notification settings.
 */
object PermissionGuideHelper {
    fun showPermissionGuide(context: Context) {
        // Nothing is shown when notifications are already allowed.
        if (NotificationPermissionChecker.isEnabled(context)) return
        CenterBtnInlineEnsureHintPop.create(context, LanguageR.string.permission_setting, LanguageR.string.enable_study_reminders_hint, true).apply {
            mVB.tvBtnConfirm.setOnClickListener {
                // The pop closes first, so it is no longer open when the user comes back from the
                // settings page.
                dismiss()
                NotificationSettingsNavigator.open(context)
            }
            mVB.tvBtnCancel.setOnClickListener { dismiss() }
        }
    }
}
