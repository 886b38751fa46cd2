package com.quatelix.maincourse.speak.ui

import com.quatelix.basiclib.mvx.activity.BaseViewDelegateActivity

/** Hosts the speak course's video lesson (SpeakVideoStudyView); started by `SpeakVideoStudyView.Enter.start`. */
class SpeakVideoStudyActivity : BaseViewDelegateActivity<SpeakVideoStudyView>() {
    override fun createViewDelegate(): SpeakVideoStudyView {
        // Each activity instance gets its own delegate.
        return SpeakVideoStudyView(this)
    }
}
