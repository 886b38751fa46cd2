/*
 * Activity whose whole screen is a SceneLearnAndPracticeView delegate, created with this activity
 * as its host.
 */
package com.quatelix.maincourse.scenecourse.view

import com.quatelix.basiclib.mvx.activity.BaseViewDelegateActivity

class SceneLearnAndPracticeActivity: BaseViewDelegateActivity<SceneLearnAndPracticeView>() {
    override fun createViewDelegate(): SceneLearnAndPracticeView = SceneLearnAndPracticeView(this)
}
