/*
 * Paged list of the reading history, built on CommonListViewDelegate. loadDatas asks
 * ReadingBookViewModel for the page at mCurPageIndex and passes page, results and error message to
 * handleLoadDataResult. The adapter comes with a load-more footer that shows an end hint text
 * without an icon. Tapping a row opens that book in ReadingPlayView with no shared view.
 */
package com.garnora.reading.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quatelix.basiclib.R
import com.quatelix.basiclib.mvx.v.CommonListViewDelegate
import com.quatelix.basiclib.widget.CommonLoadMoreView
import com.garnora.reading.model.ReadingBookData
import com.garnora.reading.viewmodel.ReadingBookViewModel
import unnamed.AppConfig
import unnamed.ReadingHistoryAdapter

/**
 * 阅读历史记录列表页面
 */
class ReadingHistoryListView: CommonListViewDelegate<ReadingBookData>{
    constructor(context:Context): super(context)

    private val mAdapter by lazy {
        createAdapter()
    }
    private fun createAdapter() = ReadingHistoryAdapter()
    private val mViewModel by lazy {
        createViewModel()
    }
    /**
     * Unlike the other list pages, no activity is passed when the view model is requested.
     */
    private fun createViewModel() = getViewModel(ReadingBookViewModel::class.java)

    private var mBottomHintNoDatasView: View? = null

    override fun initViews(isInitState: Boolean) {
        // The back button sends clicks to this delegate; in immersive mode the header and the page
        // get extra padding for the system bars.
        if (isInitState) {
            view<ImageView>(R.id.ivHeadBack).setOnClickListener(this)
            view<TextView>(R.id.tvHeadCenterTitle).setText(com.quatelix.languagelib.R.string.reading_records)
            if (AppConfig.isImmersiveMode) {
                paddingStatusBarHeight(view(R.id.flHeaderView))
                paddingNavigateBarHeight()
            }
        }
    }

    override fun loadDatas(triggerFrom: String) {
        mViewModel.loadReadingHistory(
            mCurPageIndex
        ) { page, resultDatas, errMsg ->
            handleLoadDataResult(page, resultDatas, errMsg)
        }
    }

    override fun provideAdapter(): BaseQuickAdapter<ReadingBookData, *> {
        // A new load-more view is set on every call; it shows the end text and hides the end icon.
        val loadMoreModule = mAdapter.loadMoreModule
        loadMoreModule.loadMoreView = CommonLoadMoreView().apply {
            mIsShowEndHintIcon = false
            mShowEndHintTextRes = com.quatelix.languagelib.R.string.only_show_past_month
        }
        return mAdapter
    }

    override fun provideVLayoutRes(): Int = R.layout.common_vertical_list_data_view

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        pos: Int
    ) {
        // The book is taken from this delegate's own adapter by the clicked position.
        val data = mAdapter.getItem(pos)
        ReadingPlayView.startReadingPlay(
            mContext, null,
            data, false
        )
    }
}
