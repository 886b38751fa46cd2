package com.garnora.chinesia.ui

import com.quatelix.basiclib.mvx.activity.BaseViewDelegateActivity
import unnamed.ViewDelegateProvider

/**
 * Hosts AppSurveysView, which createViewDelegate builds with this activity as its context.
 */
class AppSurveysActivity : BaseViewDelegateActivity<AppSurveysView>(), ViewDelegateProvider {
    override fun createViewDelegate(): AppSurveysView = AppSurveysView(this)
}
