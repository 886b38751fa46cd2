/*
 * An activity whose screen is a SettingsView, which createViewDelegate builds with this activity
 * as its context.
 */
package com.garnora.chinesia.settings

import com.quatelix.basiclib.mvx.activity.BaseViewDelegateActivity
import unnamed.ViewDelegateProvider

class SettingsEntryActivity : BaseViewDelegateActivity<SettingsView>(), ViewDelegateProvider {
    override fun createViewDelegate(): SettingsView {
        return SettingsView(this)
    }
}
