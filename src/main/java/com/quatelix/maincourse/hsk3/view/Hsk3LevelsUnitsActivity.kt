/*
 * Shows the levels and units screen by creating a Hsk3LevelsUnitsView as this activity's delegate.
 */
package com.quatelix.maincourse.hsk3.view

import com.quatelix.basiclib.mvx.activity.BaseViewDelegateActivity

class Hsk3LevelsUnitsActivity : BaseViewDelegateActivity<Hsk3LevelsUnitsView>() {
    override fun createViewDelegate(): Hsk3LevelsUnitsView {
        return Hsk3LevelsUnitsView(this)
    }
}
