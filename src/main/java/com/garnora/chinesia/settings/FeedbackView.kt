/*
 * Sends the text typed in the feedback box as feedback of type 0 with no images, no lesson and
 * level 0, under a loading state. A blank reply means success, which toasts and closes the page;
 * any other reply is shown as a toast and the page stays open with its text.
 */
package com.garnora.chinesia.settings

import android.content.Context
import android.view.View
import android.widget.EditText
import com.garnora.chinesia.R
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import unnamed.ViewUtils

/** The feedback page (FeedbackActivity): the user describes a problem and sends it. */
class FeedbackView(context: Context) : BaseViewDelegate(context) {

    private val mViewModel: UserViewModel by lazy { getViewModelOfOwner(UserViewModel::class.java) }

    override fun provideVLayoutRes(): Int = R.layout.feedback_view

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            bindViewOnClickListener(R.id.ivFeedbackBack)
            bindViewOnClickListener(R.id.tvFeedbackSubmit)
        }
    }

    override fun onClick(v: View?) {
        // Clicks that isValidClick rejects are dropped before any request starts.
        if (!ViewUtils.isValidClick(v)) {
            return
        }
        when (v?.id) {
            R.id.ivFeedbackBack -> finish()
            R.id.tvFeedbackSubmit -> {
                val desc = view<EditText>(R.id.etFeedbackDesc).text.toString()
                showLoading()
                mViewModel.feedback(0, desc, null, "", 0) { msg ->
                    dismissLoading()
                    if (msg.isNullOrBlank()) {
                        toastCenter(R.string.feedback_sent)
                        finish()
                    } else {
                        toastCenter(msg)
                    }
                }
            }
        }
    }
}
