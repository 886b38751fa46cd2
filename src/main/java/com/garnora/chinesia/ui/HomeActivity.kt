/*
 * Hosts HomeView as this activity's view delegate, made in createViewDelegate.
 */
package com.garnora.chinesia.ui

import com.quatelix.basiclib.mvx.activity.BaseViewDelegateActivity
import unnamed.ActivityMarker

/** The home screen (HomeView). */
class HomeActivity : BaseViewDelegateActivity<HomeView>(), ActivityMarker {
    override fun createViewDelegate(): HomeView = HomeView(this)
}
