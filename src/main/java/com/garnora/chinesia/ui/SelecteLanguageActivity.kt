/*
 * Activity shell whose entire screen comes from the SelectLanguageView delegate it builds in
 * createViewDelegate, bound to this activity.
 */
package com.garnora.chinesia.ui

import com.quatelix.basiclib.mvx.activity.BaseViewDelegateActivity

import unnamed.ActivityMarker

class SelecteLanguageActivity : BaseViewDelegateActivity<SelectLanguageView>(), ActivityMarker {
    override fun createViewDelegate(): SelectLanguageView {
        return SelectLanguageView(this)
    }

}
