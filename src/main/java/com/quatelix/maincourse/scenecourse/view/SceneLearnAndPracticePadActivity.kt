/*
 * Same delegate-based screen as the phone activity; implementing CancelAdapt opts it out of
 * AutoSize screen adaptation on tablets.
 */
package com.quatelix.maincourse.scenecourse.view

import com.quatelix.basiclib.mvx.activity.BaseViewDelegateActivity
import me.jessyan.autosize.internal.CancelAdapt

class SceneLearnAndPracticePadActivity: BaseViewDelegateActivity<SceneLearnAndPracticeView>(), CancelAdapt {
    override fun createViewDelegate(): SceneLearnAndPracticeView = SceneLearnAndPracticeView(this)
}
