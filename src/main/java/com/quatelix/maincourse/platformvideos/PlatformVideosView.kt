/*
 * Shows a paged list of platform videos inside a shared list delegate. Each page is loaded through
 * a view model, and tapping an item opens a player screen. Supplying the adapter registers this
 * view as a language observer, and the host finishing unregisters it. A language switch in between
 * empties the list and reloads it.
 */
package com.quatelix.maincourse.platformvideos

import android.content.Context
import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quatelix.basiclib.mvx.v.CommonListViewDelegate
import com.quatelix.languagelib.LanguageManager
import com.quatelix.maincourse.platformvideos.model.PlatformVideoInfosData
import com.quatelix.maincourse.platformvideos.viewmodel.PlatformVideoViewModel
import unnamed.DimenHelper
import unnamed.LanguageMode
import unnamed.PlatformVideosAdapter

class PlatformVideosView(context: Context) :
    CommonListViewDelegate<PlatformVideoInfosData>(context), LanguageManager.ILanguageModeObserver {
    /**
     * Created on first use without locking and scoped to the hosting activity.
     */
    private val mViewModel by lazy(mode = LazyThreadSafetyMode.NONE) {
        getViewModel(PlatformVideoViewModel::class.java, peekContextAsAppCompatActivity())
    }
    private val mAdapter by lazy(mode = LazyThreadSafetyMode.NONE) {
        PlatformVideosAdapter()
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        rootView?.setBackgroundColor(Color.TRANSPARENT)
        val padding = DimenHelper.horizontalPaddingPx()
        // Left, top and right get the horizontal padding, while the bottom keeps the padding the
        // list already had.
        mRecyclerView.setPadding(padding, padding, padding, mRecyclerView.paddingBottom)
    }

    override fun provideAdapter(): BaseQuickAdapter<*, *> {
        // Registration happens here to pair with the removal in onHostFinish; without that removal
        // this view would stay registered after its host finishes.
        LanguageManager.Configs.addObserver(this)
        return mAdapter
    }

    override fun onHostFinish() {
        super.onHostFinish()
        LanguageManager.Configs.removeObserver(this)
    }

    override fun loadDatas(triggerFrom: String) {
        // Requests the page at mCurPageIndex and passes the result code, items and error text
        // unchanged to handleLoadDataResult.
        mViewModel.loadData(
            pageIndex = mCurPageIndex
        ) { resultCode, list, responseErrorMessage ->
            handleLoadDataResult(resultCode, list, responseErrorMessage)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = mAdapter.getItem(position) as PlatformVideoInfosData
        PlatformVideoPlayView.Enter.start(mContext, data.dataId, data.title)
    }

    override fun onLanguageModeChanged(theLanguageMode: LanguageMode): Boolean {
        // Clears the current items first, then triggers a refresh so the list is filled again
        // under the new language mode.
        mAdapter.clearDatas()
        triggerAutoRefresh()
        return false
    }
}
