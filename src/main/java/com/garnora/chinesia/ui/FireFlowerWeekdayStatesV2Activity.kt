/*
 * Uses the same weekday-states view delegate and implements CancelAdapt, so the autosize library
 * skips screen adaptation here.
 */
package com.garnora.chinesia.ui

import com.quatelix.basiclib.mvx.activity.BaseViewDelegateActivity
import me.jessyan.autosize.internal.CancelAdapt

class FireFlowerWeekdayStatesV2Activity: BaseViewDelegateActivity<FireFlowerWeekdayStatesView>(),
    CancelAdapt {
    override fun createViewDelegate(): FireFlowerWeekdayStatesView {
        return FireFlowerWeekdayStatesView(this)
    }
}
