/*
 * Enter.start serializes the XP infos to JSON with Gson and passes them, with the caller's tag, as
 * extras. The page shows fixed congratulation texts and closes when its action button is tapped.
 */
package com.quatelix.maincourse.xp

import android.content.Context
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.quatelix.basiclib.model.GainExpInfosData
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.languagelib.R.string
import com.quatelix.maincourse.R

/** The page shown when a lesson or stage is left with XP gained (the infos go with it as JSON); Continue closes it. */
class XpGainInfosView(context: Context) : BaseViewDelegate(context) {

    companion object Enter {
        fun start(context: Context, infos: GainExpInfosData, from: String) {
            CommonViewDelegateActivity.newIntent(context, XpGainInfosView::class.java)
                .putExtra("infos", Gson().toJson(infos))
                .putExtra("from", from)
                .start(context)
        }
    }

    override fun provideVLayoutRes(): Int = R.layout.xp_gain_infos_view

    override fun initViews(isInitState: Boolean) {
        // The texts and the click binding are set only once, on the first initViews call.
        if (!isInitState) return
        view<TextView>(R.id.tvTitle).setText(string.congratulations)
        view<TextView>(R.id.tvContent).setText(string.congrats_section_done)
        view<TextView>(R.id.tvBtnAction).setText(string.go_on)
        bindViewOnClickListener(R.id.tvBtnAction)
    }

    override fun onClick(v: View?) {
        // The action button only closes the page; nothing is reported back.
        if (v?.id == R.id.tvBtnAction) finish()
    }
}
