package com.garnora.chinesia.msg

import android.content.Context
import android.view.View
import unnamed.R
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import unnamed.ViewUtils

/** The message centre's group of the interactions (likes) with the user's posts; opened from its row in the centre. */
class MsgOfInteractListView(context: Context) : BaseViewDelegate(context) {

    override fun provideVLayoutRes(): Int = R.layout.msg_of_interact_list_view

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            bindViewOnClickListener(R.id.ivHeadBack)
        }
    }

    override fun onClick(v: View?) {
        if (!ViewUtils.isValidClick(v)) {
            return
        }
        if (v?.id == R.id.ivHeadBack) {
            finish()
        }
    }
}
