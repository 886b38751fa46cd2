package com.garnora.chinesia.settings

import com.quatelix.basiclib.mvx.activity.BaseViewDelegateActivity
import unnamed.ViewDelegateProvider

class SettingsEntryActivity : BaseViewDelegateActivity<SettingsEntryView>(), ViewDelegateProvider {
    override fun createViewDelegate(): SettingsEntryView {
        return SettingsEntryView(this)
    }
}
