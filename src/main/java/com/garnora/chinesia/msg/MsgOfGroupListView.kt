package com.garnora.chinesia.msg

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garnora.chinesia.R
import com.garnora.chinesia.adapter.MsgItemsAdapter
import com.garnora.chinesia.model.MsgItem
import com.quatelix.basiclib.mvx.v.CommonListViewDelegate

/**
 * A pinned group of the message centre ([groupCode]), titled as the centre shows the group: its messages, page by
 * page; an unread one is marked read when it is touched (as the centre does a system message), and the page closes
 * with RESULT_OK so that the centre clears the group's unread dot.
 */
abstract class MsgOfGroupListView(context: Context, private val groupCode: String) : CommonListViewDelegate<MsgItem>(context) {

    private val mViewModel: MsgViewModel by lazy { getViewModel(MsgViewModel::class.java) }

    private val mAdapter = MsgItemsAdapter()

    /**
     * The id of the last message loaded, sent as lastId to get the next page.
     */
    private var mLastMsgId = ""

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            bindViewOnClickListener(R.id.ivHeadBack)
            // The title comes from the "title" extra, or "" when there is none.
            view<TextView>(unnamed.R.id.tvHeadTitle).text = mDataIntent?.getStringExtra("title").orEmpty()
        }
    }

    override fun provideAdapter(): BaseQuickAdapter<*, *> = mAdapter

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = mAdapter.getItemOrNull(position) ?: return
        // Only an unread message is marked, so the server is told once per message.
        if (!item.isRead) {
            item.isRead = true
            mViewModel.setMsgRead(item.msgId)
            // Adapter positions include the headers, so the row's position is offset by their
            // count. The payload makes the row rebind in part.
            mAdapter.notifyItemChanged(position + mAdapter.headerLayoutCount, "ss")
        }
    }

    override fun loadDatas(triggerFrom: String) {
        // Kept so the callback reports the page that was asked for, even if mCurPageIndex changes
        // meanwhile.
        val pageIndex = mCurPageIndex
        // Page 1 sends "" to start from the newest message; later pages continue after the last id
        // loaded.
        mViewModel.fetchGroupMsgs(pageIndex, groupCode, if (pageIndex == 1) "" else mLastMsgId) { msgs, errMsg ->
            msgs?.lastOrNull()?.let { mLastMsgId = it.msgId }
            handleLoadDataResult(pageIndex, msgs, errMsg)
            if (errMsg == null) {
                // Set after any load without an error, even an empty one.
                activityResult(Activity.RESULT_OK)
            }
        }
    }
}
