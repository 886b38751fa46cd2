package com.garnora.chinesia.msg

import android.app.Activity
import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garnora.chinesia.R
import com.garnora.chinesia.adapter.MsgItemsAdapter
import com.garnora.chinesia.model.MsgItem
import com.quatelix.basiclib.mvx.v.CommonListViewDelegate

/**
 * A pinned group of the message centre ([groupCode]): its messages, page by page; the unread ones are marked read,
 * and the page closes with RESULT_OK so that the centre clears the group's unread dot.
 */
abstract class MsgOfGroupListView(context: Context, private val groupCode: String) : CommonListViewDelegate<MsgItem>(context) {

    private val mViewModel: MsgViewModel by lazy { getViewModel(MsgViewModel::class.java) }

    private val mAdapter = MsgItemsAdapter()

    private var mLastMsgId = ""

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            bindViewOnClickListener(R.id.ivHeadBack)
        }
    }

    override fun provideAdapter(): BaseQuickAdapter<*, *> = mAdapter

    override fun loadDatas(triggerFrom: String) {
        val pageIndex = mCurPageIndex
        mViewModel.fetchGroupMsgs(pageIndex, groupCode, if (pageIndex == 1) "" else mLastMsgId) { msgs, errMsg ->
            msgs?.lastOrNull()?.let { mLastMsgId = it.msgId }
            handleLoadDataResult(pageIndex, msgs, errMsg)
            msgs?.filter { !it.isRead }?.forEach {
                it.isRead = true
                mViewModel.setMsgRead(it.msgId)
            }
            if (errMsg == null) {
                activityResult(Activity.RESULT_OK)
            }
        }
    }
}
