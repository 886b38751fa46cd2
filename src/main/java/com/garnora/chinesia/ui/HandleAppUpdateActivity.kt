/*
 * Activity that builds and supplies its HandleAppUpdateView delegate to the base.
 */
package com.garnora.chinesia.ui

import com.quatelix.basiclib.mvx.activity.BaseViewDelegateActivity

class HandleAppUpdateActivity : BaseViewDelegateActivity<HandleAppUpdateView>() {
    override fun createViewDelegate(): HandleAppUpdateView {
        return HandleAppUpdateView(this)
    }
}
