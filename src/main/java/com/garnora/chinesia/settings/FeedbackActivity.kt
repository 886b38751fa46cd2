package com.garnora.chinesia.settings

import com.quatelix.basiclib.mvx.activity.BaseViewDelegateActivity
import unnamed.ActivityMarker

/** The feedback page (FeedbackView), opened from the home drawer. */
class FeedbackActivity : BaseViewDelegateActivity<FeedbackView>(), ActivityMarker {
    /**
     * The activity only hosts FeedbackView, and the page's work happens in the delegate.
     */
    override fun createViewDelegate(): FeedbackView = FeedbackView(this)
}
