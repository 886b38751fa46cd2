/*
 * Paged list of reading books for one category, filtered by reading level and star level taken
 * from the bundle. Pull-to-refresh is turned off in the constructor. loadDatas sends the filters
 * and mCurPageIndex to ReadingBookViewModel and forwards the result to handleLoadDataResult. A
 * click opens the book together with the row's image view, and the adapter is refreshed on each
 * resume.
 */
package com.garnora.reading.view

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quatelix.basiclib.mvx.v.CommonListViewDelegate
import com.garnora.reading.R
import com.garnora.reading.model.ReadingBookData
import com.garnora.reading.viewmodel.ReadingBookViewModel
import unnamed.ViewUtils
import unnamed.ReadingListAdapter

/**
 * 阅读列表数据页面
 */
class ReadingListView : CommonListViewDelegate<ReadingBookData>{

    constructor(context:Context): super(context){
        // Pull-to-refresh is disabled for every instance.
        mIsEnablePullRefresh = false
    }

    private val mViewModel by lazy {
        createViewModel()
    }
    private fun createViewModel() = getViewModel(
        ReadingBookViewModel::class.java,
        peekContextAsAppCompatActivity()
    )
    private val mAdapter by lazy {
        createAdapter()
    }

    private fun createAdapter() = ReadingListAdapter()

    private var mCurCategoryId:String = ""
    private var mCurReadingLevel:Int = 0
    private var mCurFilterStarLevel:Int = 0
    private var mPageTitle:String = ""
    /**
     * Item position from the bundle, used only in the log line; paging itself uses mCurPageIndex.
     */
    private var mPageIndex:Int = 0

    override fun initViews(isInitState: Boolean) {
        // The bundle is read once; its defaults are an empty category and title, level and star
        // level 0, and position -1.
        if(isInitState) {
            mDataBundle?.let {
                mCurCategoryId = it.getString("categoryId", "")
                mCurReadingLevel = it.getInt("readingLevel", 0)
                mCurFilterStarLevel = it.getInt("starLevel", 0)
                mPageTitle = it.getString("title", "")
                mPageIndex = it.getInt("itemPos", -1)
            }

            // 根布局背景设为透明
            rootView?.run {
                // Colour 0 makes the root background fully transparent.
                setBackgroundColor(0)
            }
        }
    }

    override fun loadDatas(triggerFrom: String) {
        i("--> loadDatas() itemPos = $mPageIndex, pageTitle = $mPageTitle, id = $mCurCategoryId")
        mViewModel.loadReadingList(
            mCurCategoryId, mCurPageIndex,
            readingLevel = mCurReadingLevel, starLevel = mCurFilterStarLevel
        ) { page, list, s ->
            handleLoadDataResult(page, list, s)
        }
    }

    override fun provideAdapter(): BaseQuickAdapter<ReadingBookData, *> {
        // This list shows no "no more data" footer.
        isNeedShowNoMoreDataView = false
        return mAdapter
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, pos: Int) {
        // Only clicks that ViewUtils.isValidClick accepts open a book; the row's R.id.ivImg view
        // is passed along with it.
        if(ViewUtils.isValidClick(view)) {
            val data = mAdapter.getItem(pos)
            ReadingPlayView.startReadingPlay(mContext, view.findViewById(R.id.ivImg),
                data, false
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // The adapter is refreshed every time the page resumes.
        mAdapter.refreshOnResume()
    }
}
