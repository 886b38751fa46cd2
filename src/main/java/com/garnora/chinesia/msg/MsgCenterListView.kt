/*
 * Shows the message center list. loadDatas asks MsgViewModel for one page of group and system
 * messages, sorts them newest first and hands them to the base list delegate, remembering the last
 * message id for the next page. Tapping a group row opens its detail screen for a result, and
 * onActivityResult clears that row's unread mark using the position saved in mCurEnterPos. Other
 * rows are marked read before their details open. A hint asking the user to enable system
 * notifications is re-checked after each load, and on resume when flagged, unless the user has
 * dismissed it; that dismissal is persisted.
 */
package com.garnora.chinesia.msg

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.app.NotificationManagerCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.CommonListViewDelegate
import com.quatelix.basiclib.utils.ReqRepo
import com.garnora.chinesia.settings.MsgDetailsView

import unnamed.ViewUtils
import unnamed.DimenHelper
import unnamed.KeyValueStorage
import unnamed.MsgAdapter
import unnamed.MsgCenterLayoutBinding
import unnamed.NotificationSettingsNavigator
import unnamed.ThemeManager
import unnamed.setVisible

/**
 * 消息中心
 *
 */
class MsgCenterListView(context: Context) :
    CommonListViewDelegate<MsgData>(context) {

    /**
     * The two request codes only tell the group detail screens apart; onActivityResult handles
     * both the same way.
     */
    private companion object {
        private const val REQ_CODE_VIEW_DETAILS_OF_CUSTOM_MSGS = 999

        private const val REQ_CODE_VIEW_DETAILS_OF_INTERACT_MSGS = 888
    }


    /**
     * Bound only in initViews on the initial state; onClick and checkShowEnableNotification read
     * it, so they rely on that bind having run.
     */
    private lateinit var mVB: MsgCenterLayoutBinding

    private val mViewModel: MsgViewModel by lazy { getViewModel(MsgViewModel::class.java) }


    /**
     * Paging cursor: the id of the last message in the most recent response, or "0" when that id
     * is blank; unchanged when a response carries no message list.
     */
    private var mLastMsgId = ""

    private val mAdapter: MsgAdapter by lazy {
        MsgAdapter()
    }


    /** 是否需要判断一次系统通知权限设置的标志位, 当该页初始化或从系统通知开启界面返回该页时需要判断一次 */
    private var mIsNeedCareNotifySet = true

    /** 是否已关闭过开启通知权限引导提示的标志，如果关闭过，以后始终不会再显示该提示 */
    private var mIsClosedHint: Boolean = false

    /** 当前进入详情界面的消息所在的位置，当从详情界面返回时，用于设置为全部已读样式 */
    private var mCurEnterPos = -1


    override fun initDatasAndListeners() {
        // Restores the dismissal that the close button saves under the same key, so a hint closed
        // once stays hidden on later visits.
        mIsClosedHint = KeyValueStorage.getBoolean("is_close_enable_notification", false)
    }

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            paddingStatusBarHeight()
            mVB = MsgCenterLayoutBinding.bind(rootView).apply {
                this.titleBar.apply {
                    title.setText(2131887127)
                    ivSettings.setVisible(true)
                }

                // 开启通知引导按钮的背景样式
                this.tvEnableNotify.apply {
                    ThemeManager.drawableBuilder()
                        .cornersRadius(DimenHelper.cornerRadiusPx() * 1.0f)
                        .solidColor(-16539)
                        .applyTo(this)
                }

                // Clicks on these three views are routed to onClick.
                bindOnClickListener(
                    this.titleBar.ivBack, this.ivCloseNotifyHint, this.tvEnableNotify,
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if ((requestCode == REQ_CODE_VIEW_DETAILS_OF_INTERACT_MSGS
                    || requestCode == REQ_CODE_VIEW_DETAILS_OF_CUSTOM_MSGS) && resultCode == Activity.RESULT_OK
        ) {
            // -1 means no row has been entered yet; getItemOrNull also skips a position that no
            // longer exists after a reload.
            if (mCurEnterPos != -1) {
                mAdapter.getItemOrNull(mCurEnterPos)?.let {
                    it.isHasUnRead = false
                    mAdapter.refreshItem(mCurEnterPos)
                }
            }
        }
    }

    /** 加载列表数据 */
    override fun loadDatas(triggerFrom: String) {
        // Captured before the asynchronous call so the callback reports its results against the
        // page that was actually requested.
        val pageIndex = mCurPageIndex
        val msgTimeMs: String
        val systemPushId: String
        // Page 1 sends no cursor. Later pages send mLastMsgId from the previous response together
        // with the system-push group constant.
        if (pageIndex == 1) {
            systemPushId = ""
            msgTimeMs = ""
        } else {
            systemPushId = mLastMsgId
            msgTimeMs = MsgData.GROUP_TYPE_SYSTEM_PUSH
        }
        mViewModel.fetchGroupsAndMsgs(pageIndex, msgTimeMs, systemPushId) { isSuccess, groupsAndMsgs, errMsg ->

            groupsAndMsgs?.allMsgs?.let { allMsgs ->
                val msgId = allMsgs.lastOrNull()?.msgId
                // Example: if the last merged message has id "42", the next page request uses
                // "42"; if that id is blank, it uses "0".
                mLastMsgId = if (msgId.isNullOrBlank()) "0" else msgId
            }

            // Sorted newest first by MsgTimeComparator; a missing list is passed on as null
            // together with errMsg.
            handleLoadDataResult(pageIndex, groupsAndMsgs?.allMsgs?.sortedWith(MsgTimeComparator()), errMsg)

            // Re-checked after every load because the hint needs a non-empty adapter.
            checkShowEnableNotification()
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // The base class sees every click first; this screen's own actions run only when
        // ViewUtils.isValidClick accepts it.
        if (!ViewUtils.isValidClick(v)) {
            return
        }

        when (v?.id) {
            mVB.titleBar.ivBack.id -> finish()
            mVB.tvEnableNotify.id -> {
                // Flags onResume to re-check the permission when the user comes back from the
                // system settings screen.
                mIsNeedCareNotifySet = true
                NotificationSettingsNavigator.open(
                    mContext,
                )
            }
            mVB.ivCloseNotifyHint.id -> {
                mIsClosedHint = true
                mVB.llNotifyHint.setVisible(false)
                // Persisted so initDatasAndListeners restores the dismissal on later visits.
                KeyValueStorage.put("is_close_enable_notification", true)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = mAdapter.getItemOrNull(position) ?: return
        // Remembered so onActivityResult can clear the unread mark on this row when the detail
        // screen returns RESULT_OK.
        mCurEnterPos = position

        when (item.groupType) {
            MsgData.GROUP_TYPE_CUSTOMER_SERVICE -> {
                CommonViewDelegateActivity.newIntent(mContext, MsgOfCustomListView::class.java, true)
                    .putExtra("isHasUnRead", item.isHasUnRead)
                    .putExtra("title", item.title)
                    .startForResult(mContext, REQ_CODE_VIEW_DETAILS_OF_CUSTOM_MSGS)
            }

            MsgData.GROUP_TYPE_INTERACTION -> {
                CommonViewDelegateActivity.newIntent(mContext, MsgOfInteractListView::class.java, true)
                    .putExtra("isHasUnRead", item.isHasUnRead)
                    .putExtra("title", item.title)
                    .startForResult(mContext, REQ_CODE_VIEW_DETAILS_OF_INTERACT_MSGS)
            }

            else -> {
                // Any other group is marked read only once. The row is updated locally and
                // refreshed right away, and setMsgRead is called with the message id; rows already
                // read skip both steps.
                if (!item.isRead) {
                    item.isRead = true
                    mViewModel.setMsgRead(item.msgId)
                    mAdapter.refreshItem(position)
                }

                MsgDetailsView.Helper.start(mContext, item)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // True on first display and after the enable button is tapped. It is cleared after one
        // check so ordinary resumes don't repeat it.
        if (mIsNeedCareNotifySet) {
            checkShowEnableNotification()
            mIsNeedCareNotifySet = false
        }
    }

    override fun provideAdapter(): BaseQuickAdapter<*, *> {
        mIsNeedHideNoMoreDataViewAtNotFullPage = true
        return mAdapter
    }

    override fun provideVLayoutRes(): Int {
        peekContextAsActivity()?.apply {
            ViewUtils.setupStatusBar(this, true, true, true, true)
        }
        return 2131493247
    }

    /** 检查并判断是否需要显示开启通知引导 */
    private fun checkShowEnableNotification() {
        // Does nothing while the list is empty or after the hint was dismissed. Otherwise the hint
        // is shown exactly when notifications are disabled, and the current state is reported on
        // every check.
        if (!mIsClosedHint && mAdapter.data.size > 0) {
            NotificationManagerCompat.from(mContext).areNotificationsEnabled().let { isEnabled ->
                mVB.llNotifyHint.setVisible(!isEnabled)
                ReqRepo.getInstance().reportNotifySetting(
                    isEnabled,
                    if (isEnabled) "1111111" else "0000000",
                    false
                )
            }
        }
    }

}
