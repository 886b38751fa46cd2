package com.quatelix.maincourse.ui

import android.content.Context
import android.view.View
import android.widget.TextView
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.languagelib.R.string
import com.quatelix.maincourse.R

/** Shown when a course page finds the free trial over: it says so and leads to the membership page. */
class FreeTrialOverGuideView(context: Context) : BaseViewDelegate(context) {

    object Helper {
        /** [from]: the page that found the trial over (kept as the extra "from") */
        fun start(context: Context, from: Int) {
            CommonViewDelegateActivity.newIntent(context, FreeTrialOverGuideView::class.java)
                .putExtra("from", from).start(context)
        }
    }

    override fun provideVLayoutRes(): Int = R.layout.free_trial_over_guide_page

    override fun initViews(isInitState: Boolean) {
        // Texts and the click listener are set on the first init only.
        if (!isInitState) return
        view<TextView>(R.id.tvTitle).setText(unnamed.R.string.free_trial_over)
        view<TextView>(R.id.tvBtnAction).setText(string.subscribe_now)
        bindViewOnClickListener(R.id.tvBtnAction)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.tvBtnAction) {
            CommonViewDelegateActivity.launch(mContext, NewVipPageView::class.java)
            // The guide finishes once the membership page is launched, so going back from that
            // page does not return here.
            finish()
        }
    }
}
