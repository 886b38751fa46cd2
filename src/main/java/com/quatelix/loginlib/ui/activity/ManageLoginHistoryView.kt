/*
 * Shows the stored login history as a list and lets the user delete single entries after
 * confirming in a centered popup. initDatasAndListeners loads and sorts the records from UserRepo
 * into the adapter, and initViews wires the header and RecyclerView. A list tap stores the item
 * and its position in shared fields, and showDeleteHintPop then shows the confirmation popup.
 * onClick reads those fields on confirm to delete the record from the repository and the adapter,
 * reports RESULT_OK, and closes the screen once the list is empty.
 */
package com.quatelix.loginlib.ui.activity

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.model.UserInitData
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.pop.CommonCenterEnsureHintPop
import com.quatelix.languagelib.R.string
import com.quatelix.loginlib.R
import unnamed.ViewUtils
import unnamed.DimenHelper
import unnamed.LoginHistoryAdapter
import unnamed.mask
import unnamed.setSystemBarsStyle

class ManageLoginHistoryView(context: Context) :
    BaseViewDelegate(context),
    OnItemClickListener {

    /**
     * Built lazily so the item click listener is attached only once; taps are routed to this
     * delegate's onItemClick.
     */
    private val mAdapter by lazy {
        LoginHistoryAdapter().apply {
            setOnItemClickListener(this@ManageLoginHistoryView)
        }
    }

    /**
     * Format string whose placeholder is filled with the masked account name in showDeleteHintPop.
     */
    private val mDeleteHintTitle by lazy {
        getString(string.delete_login_record)
    }

    /**
     * Set together by onItemClick and read on confirm; a position of -1 means no row has been
     * selected yet.
     */
    private var mCurDeleteItem: UserInitData? = null
    private var mCurDeleteItemPos: Int = -1
    /**
     * Created on the first delete request and then kept, so later taps only change its title and
     * show it again.
     */
    private var mEnsureDeletePop: CommonCenterEnsureHintPop? = null

    override fun initDatasAndListeners() {
        // 按登录时间倒序排列
        val items = UserRepo.getInstance().getLoginHistory()
            ?.apply {
                // Sorting is skipped for zero or one record; a null history leaves items null,
                // which is passed to setList as is.
                if (size > 1) {
                    sortWith(LoginTimeComparator())
                }
            }

        mAdapter.setList(items)
    }

    override fun initViews(isInitState: Boolean) {
        // Listeners and the adapter are wired only on the initial pass, so repeated calls do not
        // bind them again.
        if (isInitState) {
            view<ImageView>(R.id.ivHeadBack).setOnClickListener(this)
            view<TextView>(com.quatelix.basiclib.R.id.tvHeadCenterTitle).setText(string.manage_account)
            view<View>(com.quatelix.basiclib.R.id.viewHeaderDivider).visibility = View.VISIBLE

            val recyclerView = view<RecyclerView>(R.id.recyclerView)
            recyclerView.layoutManager = LinearLayoutManager(mContext)
            recyclerView.adapter = mAdapter
            paddingStatusBarHeight()
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        mCurDeleteItem = mAdapter.getItem(position)
        mCurDeleteItemPos = position
        showDeleteHintPop()
    }

    private fun showDeleteHintPop() {
        // Without a selected item there is nothing to confirm.
        val curDeleteItem = mCurDeleteItem ?: return
        val userName = curDeleteItem.account.mask(5)
        // True only when the popup is built during this call; the value is passed to showPop.
        val init: Boolean
        val pop = with(mEnsureDeletePop) {
            if (this == null) {
                with(
                    CommonCenterEnsureHintPop(mContext).apply {
                        init = true
                        mVB.confirmButton.setLayerBgAndForegroundColor(-305315, Color.WHITE)
                    }
                ) {
                    mVB.confirmButton.setText(string.delete)
                    mVB.confirmButton.setTextColor(-305315)

                    // 让顶部和底部的间距一致
                    val titleParams = mVB.titleView.layoutParams as ViewGroup.MarginLayoutParams
                    titleParams.topMargin = DimenHelper.topPadding
                    titleParams.bottomMargin = titleParams.topMargin
                    mVB.titleView.layoutParams = titleParams

                    mVB.hiddenView.visibility = View.GONE
                    // 设置外部点击监听
                    mOutsideClickListener = this@ManageLoginHistoryView

                    mEnsureDeletePop = this
                    this
                }
            } else {
                init = false
                this
            }
        }
        // The title is set on every show because the reused popup would otherwise keep the
        // previous account's name.
        pop.mVB.titleView.text = String.format(mDeleteHintTitle, userName)
        pop.showPop(init)
    }

    override fun onClick(v: View?) {
        if (!ViewUtils.isValidClick(v)) return

        when (v?.id) {
            com.quatelix.basiclib.R.id.ivHeadBack -> finish()

            com.quatelix.basiclib.R.id.tvBtnCancel -> {
                mEnsureDeletePop?.apply { hidePop() }
            }

            com.quatelix.basiclib.R.id.tvBtnConfirm -> {
                // Confirm does nothing if no item was picked.
                val curItem = mCurDeleteItem ?: return
                val deleteUserId = curItem.userId
                // 删除数据仓库中的那条记录
                UserRepo.getInstance().deleteLoginHistory(deleteUserId)

                // 删除Adapter列表中的那条记录
                if (mCurDeleteItemPos != -1) {
                    // The result is set before the row is removed, so the caller still gets
                    // RESULT_OK when the screen then finishes.
                    activityResult(Activity.RESULT_OK)
                    mAdapter.removeAt(mCurDeleteItemPos)
                    // For example, deleting the only remaining row leaves the adapter empty and
                    // closes the screen.
                    if (mAdapter.isEmpty()) {
                        // 管理完最后一条历史登录信息时，退出页面
                        finish()
                    }
                }

                mEnsureDeletePop?.apply {
                    hidePop()
                }
            }
        }
    }

    override fun provideVLayoutRes(): Int {
        // The system bar style is applied only when the context is an Activity, before the layout
        // id is returned.
        peekContextAsActivity()?.apply {
            setSystemBarsStyle(true, true, true, true, false)
        }

        return R.layout.manage_login_history_view
    }
}
