package com.quatelix.maincourse.speak.pop

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import unnamed.R

/** Tells the learner that the lesson's video has been watched to its end. */
class HintVideoFinishPop(context: Context) : CenterPopupView(context) {
    init {
        // The text view is added in code; no layout resource is inflated.
        addView(TextView(context).apply { setText(R.string.speak_video_finished) })
    }
}
