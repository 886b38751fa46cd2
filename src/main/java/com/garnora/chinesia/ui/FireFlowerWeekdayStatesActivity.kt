/*
 * Activity whose only code supplies, via createViewDelegate, a new FireFlowerWeekdayStatesView
 * built with this activity.
 */
package com.garnora.chinesia.ui

import com.quatelix.basiclib.mvx.activity.BaseViewDelegateActivity

class FireFlowerWeekdayStatesActivity: BaseViewDelegateActivity<FireFlowerWeekdayStatesView>() {
    override fun createViewDelegate(): FireFlowerWeekdayStatesView {
        return FireFlowerWeekdayStatesView(this)
    }
}
