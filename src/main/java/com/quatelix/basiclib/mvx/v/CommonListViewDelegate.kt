/*
 * Base view delegate for a paged list with pull-to-refresh, empty/loading states and load-more.
 * initViews wires the refresh layout, RecyclerView, subclass adapter and empty/loading view, then
 * calls loadDatas with a stage string. The subclass reports each page back through
 * handleLoadDataResult, which settles the refresh or load-more UI, fixes mCurPageIndex and appends
 * items. Load-more runs through SmartRefreshLayout when mIsEnableLoadMore is set, and otherwise
 * through the adapter's LoadMoreModule. Both paths end in onLoadMoreData, which moves to the next
 * page.
 */
package com.quatelix.basiclib.mvx.v

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quatelix.basiclib.R
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.ViewUtils

@Suppress("UNCHECKED_CAST")
abstract class CommonListViewDelegate<ItemData: Any?> constructor(context: Context) : BaseViewDelegate(context),
    OnRefreshLoadMoreListener, OnItemClickListener, OnLoadMoreListener, SuperEmptyLoadingView.EmptyLoadingCallback {
    /**
     * Assigned in initViews only when the root view is a ViewGroup, so addSubView and
     * addCommonHeaderView throw if called before that or with another root.
     */
    lateinit var mContentView: ViewGroup
    lateinit var mRecyclerView: RecyclerView
    lateinit var mRefreshView: SmartRefreshLayout

    var mEmptyLoadingView: SuperEmptyLoadingView? = null
    var mDataAdapter: BaseQuickAdapter<*, *>? = null
    /**
     * Guards bindEmptyLoadingView so the empty view is set on the adapter only once.
     */
    var mIsAddedEmptyView = false

    var mPageStartIndex = 1
    /**
     * Incremented before each load-more, decremented when that load fails, and reset to 1 by
     * onPullRefresh.
     */
    var mCurPageIndex = 1
    var mPerPageDataCount = 10
    /**
     * Stays false until the first page result arrives; until then triggerAutoRefresh loads
     * directly instead of animating the refresh header.
     */
    var mIsCanAutoRefresh = false
    var mIsEnablePullRefresh = true
    var mIsEnableLoadMore = false

    var mIsEnableAdapterLoadMore = true
    var isNeedShowNoMoreDataView = true
    var mIsNeedLoadingAtInit = true
    /**
     * When true, a non-empty first page replaces the current list instead of being appended to it.
     */
    var mIsNeedClearDatasAt1stPageHasDatas = true
    var mIsNeedHideNoMoreDataViewAtNotFullPage = false
    /**
     * When true, a successful but empty first page shows the empty view and leaves the previous
     * items in the adapter.
     */
    var mIsKeepDatasAt1stPageNoDatas = true

    /**
     * The cast is unchecked, so a wrong AD type fails only where the caller uses the result.
     */
    fun <AD:BaseQuickAdapter<*, *>?> adapterAs(): AD? {
        return mDataAdapter as AD?
    }

    fun addCommonHeaderView(isNeedAdjustRefreshViewLp:Boolean = true){
        val headView = LayoutInflater.from(mContext).inflate(R.layout.common_header_view,mContentView,false)
        this.addSubView(headView) {
            // pin the header to the parent's top, start and end
            it.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            it.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            it.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
        bindViewOnClickListener(R.id.ivHeadBack)
        if(isNeedAdjustRefreshViewLp){
            // Re-anchors the refresh view below the header; -1 clears the old top-to-top
            // constraint.
            val refreshViewLp = mRefreshView.layoutParams as ConstraintLayout.LayoutParams
            refreshViewLp.topToBottom = R.id.headerView
            refreshViewLp.topToTop = -1
            mRefreshView.layoutParams = refreshViewLp
        }
    }

    fun addSubView(toAddView: View, configBlock: (ConstraintLayout.LayoutParams) -> Unit) {
        val lp = toAddView.layoutParams
        // A view inflated against a parent already has layout params, so configBlock is skipped
        // and the XML constraints apply.
        if (lp != null) {
            mContentView.addView(toAddView)
        } else {
            val defLp =
                ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            configBlock.invoke(defLp)
            mContentView.addView(toAddView, defLp)
        }
    }

    fun bindEmptyLoadingView(isThenLoading: Boolean) {
        if (!mIsAddedEmptyView) {
            mIsAddedEmptyView = true
            // The !! throws if this runs before initViews creates the empty view.
            mDataAdapter?.setEmptyView(mEmptyLoadingView!!)
            if (isThenLoading) {
                mEmptyLoadingView?.showLoading()
            }
        }
    }

    open fun clearDatasAt1stPageLoaded(isHasDatas:Boolean){
        mDataAdapter?.setList(null)
    }

    /**
     * A null or blank error means success, and success with a null or empty list means there is no
     * more data. Example: page 3 with an empty list and a null error skips loadMoreComplete and
     * reaches loadMoreEnd below.
     */
    fun handleLoadDataResult(datasBelongPage: Int, itemDatas: List<ItemData>?, error: String?) {
        val isSuccess = error.isNullOrBlank()
        if (!isSuccess) {
            e("--> handleLoadDataResult() datasBelongPage = $datasBelongPage,error = $error")
        }
        val isDatasEmpty = itemDatas.isNullOrEmpty()
        val isNoMoreData = isSuccess && isDatasEmpty
        // Compares against the literal 1, so only page 1 is handled as a refresh result.
        if (datasBelongPage == 1) {
            if (mIsEnablePullRefresh) {
                // After the first result, triggerAutoRefresh can use the refresh layout's own
                // autoRefresh animation.
                mIsCanAutoRefresh = true
                mRefreshView.setEnableRefresh(true)
                mRefreshView.finishRefresh(isSuccess)
            }
            if(!isDatasEmpty){
                if(mIsNeedClearDatasAt1stPageHasDatas){
                    mDataAdapter?.setList(null)
                }
                mEmptyLoadingView?.showContent()
            }else{
                if (isSuccess) {
                    mEmptyLoadingView?.showEmpty()
                    if(!mIsKeepDatasAt1stPageNoDatas){
                        mDataAdapter?.setList(null)
                    }
                } else {
                    mEmptyLoadingView?.showError()
                }
            }
        } else {
            if(mIsEnableLoadMore){
                // Rolls the page back so the next load-more asks for the same page again.
                if(!isSuccess) mCurPageIndex--
                mRefreshView.finishLoadMore(isSuccess)
            }else{
                mDataAdapter?.loadMoreModule?.apply {
                    // The no-more-data case is left to the loadMoreEnd call further down.
                    if(!isNoMoreData){
                        if(isSuccess){
                            loadMoreComplete()
                        }else{
                            mCurPageIndex--
                            loadMoreFail()
                        }
                    }
                }
            }
        }
        if (!isDatasEmpty) {
            // A subclass can return true to add the items itself, which skips the default addData.
            if(!notifyWillAddDatas(datasBelongPage, itemDatas!!)){
                (mDataAdapter as BaseQuickAdapter<ItemData, *>?)?.addData(itemDatas)
            }
            notifyAddedDatas(datasBelongPage)
        }
        // Also reached on page 1, so an empty first page ends load-more as well.
        if(isNoMoreData){
            if(mIsEnableLoadMore){
                mRefreshView.finishLoadMoreWithNoMoreData()
            }else if(mIsEnableAdapterLoadMore && mDataAdapter is LoadMoreModule){
                mDataAdapter?.loadMoreModule?.apply {
                    if(!isNeedShowNoMoreDataView){
                        loadMoreEnd(true)
                    }else{
                        if(!mIsNeedHideNoMoreDataViewAtNotFullPage){
                            loadMoreEnd(false)
                        }else{
                            // Passing true hides the end footer, which happens here when the list
                            // fits on screen.
                            loadMoreEnd(!isDataListFullPage())
                        }
                    }
                }
            }
        }
    }
    open fun initListeners() {}
    open fun initRecyclerView() {
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
    }

    open fun initRefreshView() {
        mIsCanAutoRefresh = false
        mRefreshView.setEnableRefresh(false)
        mRefreshView.setRefreshHeader(MaterialHeader(mContext, null))
    }

    /**
     * Order matters: the refresh view and RecyclerView must exist before the adapter is attached.
     * initListeners runs after mContentView is set, and loadDatas comes last, after
     * super.initViews.
     */
    override fun initViews(isInitState: Boolean, dataIntent: Intent?, extraData: Bundle?) {
        if (isInitState) {
            mRefreshView = view(R.id.refreshView)
            // Refresh is disabled here because mIsCanAutoRefresh is still false, and
            // initRefreshView disables it again.
            mRefreshView.setEnableRefresh(mIsCanAutoRefresh)
            if (mIsEnablePullRefresh) mRefreshView.setOnRefreshListener(this)
            if (mIsEnableLoadMore) {
                mRefreshView.setEnableLoadMore(true)
                mRefreshView.setOnLoadMoreListener(this)
            }
            initRefreshView()
            mRecyclerView = view(R.id.recyclerView)
            initRecyclerView()
            mDataAdapter = provideAdapter()
            mEmptyLoadingView = SuperEmptyLoadingView(mContext)
            if (mIsEnableAdapterLoadMore) {
                if (mDataAdapter is LoadMoreModule) {
                    mDataAdapter?.loadMoreModule?.setOnLoadMoreListener(this)
                }
            }
            if(!mIsEnablePullRefresh){
                // Without pull-to-refresh, a tap on the empty/error view is the only retry path,
                // through optCallback.
                mEmptyLoadingView?.setEmptyLoadingCallback(this)
            }
            mDataAdapter?.setOnItemClickListener(this)
            mRecyclerView.adapter = mDataAdapter
            rootView?.apply {
                if (this is ViewGroup) {
                    mContentView = this
                }
            }
            initListeners()
            if (mIsNeedLoadingAtInit) {
                bindEmptyLoadingView(true)
            }
            super.initViews(true, dataIntent, extraData)
            loadDatas(LOAD_STAGE_INIT)
        }
    }

    /**
     * Returns true when some items are not fully visible. Example: with 10 items, a first fully
     * visible position of 0 and a last of 9 gives false, while a last of 6 gives true. An empty
     * adapter or a non-linear layout manager gives false.
     */
    open fun isDataListFullPage():Boolean{
        val layoutManager = mRecyclerView.layoutManager
        if(layoutManager!=null && (layoutManager is LinearLayoutManager)){
            val dataCount = mDataAdapter?.itemCount ?:0
            if(dataCount<1){
                return false
            }
            val lastVisibleItemPos = layoutManager.findLastCompletelyVisibleItemPosition()
            val firstVisibleItemPos = layoutManager.findFirstCompletelyVisibleItemPosition()

            val lastItemAtBottom = lastVisibleItemPos + 1 == dataCount
            val firstItemAtTop = firstVisibleItemPos == 0
            val result = !(lastItemAtBottom&&firstItemAtTop)
            return result
        }
        return false
    }

    /**
     * Loads data; [triggerFrom] is one of LOAD_STAGE_INIT, LOAD_STAGE_LOADMORE or LOAD_STAGE_REFRESH,
     * telling which stage triggered the load.
     */
    abstract fun loadDatas(triggerFrom: String)

    open fun notifyWillAddDatas(datasBelongPage: Int, itemDatas: List<ItemData>):Boolean{
        return false
    }
    open fun notifyAddedDatas(datasBelongPage: Int){
    }

    override fun onClick(v: View?) {
        if(v==null){return}
        when (v.id) {
            // Finishes the host only when ViewUtils.isValidClick accepts the click.
            R.id.ivHeadBack -> if(ViewUtils.isValidClick(v)){reqHostFinish()}
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {}

    /**
     * The refresh layout's load-more and the adapter module's load-more both end in
     * onLoadMoreData.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        onLoadMoreData()
    }

    /** load more callback of the adapter's load more module */
    override fun onLoadMore() {
        onLoadMoreData()
    }

    /** load more data logic,and you can override it */
    open fun onLoadMoreData() {
        // The page advances before loading, and handleLoadDataResult undoes it if the load fails.
        mCurPageIndex++
        loadDatas(LOAD_STAGE_LOADMORE)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        onPullRefresh()
    }

    open fun onPullRefresh() {
        // Goes back to page 1 and shows the loading state before reloading.
        mCurPageIndex = 1
        mEmptyLoadingView?.showLoading()
        loadDatas(LOAD_STAGE_REFRESH)
    }

    override fun optCallback(
        theEmptyLoadingView: SuperEmptyLoadingView?,
        curLayoutStatus: SuperEmptyLoadingView.LayoutStatus?
    ) {
        // Checked again here because the callback is registered only when pull-to-refresh is off.
        if(!mIsEnablePullRefresh){
            onPullRefresh()
        }
    }

    abstract fun provideAdapter(): BaseQuickAdapter<*, *>?
    override fun provideVLayoutRes(): Int {
        return R.layout.common_list_data_view
    }

    /**
     * If [mIsEnablePullRefresh] is true, auto refreshes the refresh view,
     * or calls [onPullRefresh] while auto refresh is not yet possible
     */
    fun triggerAutoRefresh(){
        // Does nothing when pull-to-refresh is disabled.
        if(mIsEnablePullRefresh){
            if(mIsCanAutoRefresh){
                mRefreshView.autoRefresh()
            }else{
                onPullRefresh()
            }
        }
    }

    /**
     * Stage strings passed to loadDatas so a subclass can tell init, refresh and load-more apart.
     */
    companion object Infos{
        const val LOAD_STAGE_INIT = "from_init"
        const val LOAD_STAGE_LOADMORE = "from_loadmore"
        const val LOAD_STAGE_REFRESH = "from_refresh"
    }
}
