/*
 * Shows one message's title and text on a page hosted by CommonViewDelegateActivity. Helper.start
 * packs both into the intent's extras, and initViews reads them back once, on the first init.
 */
package com.garnora.chinesia.settings

import android.content.Context
import android.view.View
import android.widget.TextView
import com.garnora.chinesia.R
import com.garnora.chinesia.msg.MsgData
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import unnamed.ViewUtils

/** One system message in full: its title and its text. */
class MsgDetailsView(context: Context) : BaseViewDelegate(context) {

    object Helper {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_CONTENT = "content"

        /** opens the message [msg] */
        fun start(context: Context, msg: MsgData) {
            // The text is the message's image-text data when it has some; otherwise it is its
            // content string turned from HTML into plain text.
            val content = msg.mImgTextData?.text ?: msg.cleanHtmlToPlainText(msg.contentJsonStr)
            CommonViewDelegateActivity.newIntent(context, MsgDetailsView::class.java, true)
                .putExtra(EXTRA_TITLE, msg.title)
                .putExtra(EXTRA_CONTENT, content)
                .start(context)
        }
    }

    override fun provideVLayoutRes(): Int = R.layout.msg_details_view

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            bindViewOnClickListener(R.id.ivHeadBack)
            // These keys must match Helper's EXTRA_TITLE and EXTRA_CONTENT; a missing extra shows
            // as empty text.
            view<TextView>(R.id.tvTitle).text = mDataIntent?.getStringExtra("title").orEmpty()
            view<TextView>(R.id.tvContent).text = mDataIntent?.getStringExtra("content").orEmpty()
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
