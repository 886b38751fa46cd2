/*
 * Shows one reading category's books split into level groups, each group in its own two-column
 * grid picked by a tab. On init the bundle supplies the category id, and loadData asks
 * ReadingBookViewModel for that category's level groups. On success it hides the state layout and
 * passes the groups to setDataContents, which adds one tab per group and fills the adapters for
 * the first three groups. The tab callbacks show or hide the grids by tab position, and
 * setTabTitles takes the tab labels from the stored group data. A failed load shows the error
 * state, whose retry callback runs loadData again.
 */
package com.garnora.reading.view

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.mvx.v.SuperEmptyLoadingView
import com.garnora.reading.R
import com.garnora.reading.model.ReadingBookData
import com.garnora.reading.model.ReadingGroupData
import com.garnora.reading.model.ReadingLevelGroupsData
import com.garnora.reading.viewmodel.ReadingBookViewModel
import unnamed.ColorStateSpec
import unnamed.DimenHelper
import com.chad.library.adapter.base.listener.OnItemClickListener
import unnamed.ReadingGradingAdapter
import unnamed.ThemeManager
import unnamed.BackgroundHelper
import unnamed.setTextSizePx
import unnamed.setVisible

/**
 * 阅读分级tabs布局页面
 */
class ReadingGradingTabsPageView(context: Context) : BaseViewDelegate(context),
    SuperEmptyLoadingView.EmptyLoadingCallback, TabLayout.OnTabSelectedListener, OnItemClickListener {

    /**
     * Header that holds the tab strip; setDataContents shows it only after at least one group
     * arrives.
     */
    private lateinit var mTabsContainer: View
    private lateinit var mTabLayout: TabLayout
    private lateinit var mEmptyView: SuperEmptyLoadingView
    private lateinit var mRecyclerView1: RecyclerView
    private lateinit var mRecyclerView2: RecyclerView
    private lateinit var mRecyclerView3: RecyclerView

    /**
     * Last group data received; setTabTitles reads it to pair tab view i with group i.
     */
    private var mCurGroupDatas: ReadingLevelGroupsData? = null
    /**
     * Custom tab text views in the order the tabs were added, created by buildTab; index i matches
     * tab i and group i.
     */
    private var mAllTabViews: MutableList<TextView>? = null


    private val mViewModel by lazy {
        getViewModel(ReadingBookViewModel::class.java, peekContextAsAppCompatActivity())
    }
    /**
     * All three adapters use this delegate as click listener, so onItemClick handles clicks from
     * any grid through the adapter argument.
     */
    private val mAdapter1 by lazy {
        ReadingGradingAdapter().apply {
            setOnItemClickListener(this@ReadingGradingTabsPageView)
        }
    }
    private val mAdapter2 by lazy {
        ReadingGradingAdapter().apply {
            setOnItemClickListener(this@ReadingGradingTabsPageView)
        }
    }
    private val mAdapter3 by lazy {
        ReadingGradingAdapter().apply {
            setOnItemClickListener(this@ReadingGradingTabsPageView)
        }
    }

    private var mIsHasDataToNotify = false
    private var mCurReadingCategoryId = ""
    private var mBelongItemIndex = -1

    /**
     * Colour state spec with a separate focus colour, applied to every tab label in buildTab.
     */
    private val mTabTextColors by lazy {
        (ThemeManager.colorSpec(-7833483) as ColorStateSpec)
            .withFocusColor(-305315) as ColorStateSpec
    }
    private val mSp13Px by lazy {
        DimenHelper.sp() * 13f
    }
    /**
     * Tab label text size in pixels, 12 times DimenHelper.sp().
     */
    private val mSp12Px by lazy {
        DimenHelper.sp() * 12f
    }

    override fun initViews(isInitState: Boolean) {
        // The bundle is read on every call, not only on the first, so the category id always
        // reflects the current bundle before a load.
        mDataBundle?.let { bundle ->
            mCurReadingCategoryId = bundle.getString("categoryId", "")
            mBelongItemIndex = bundle.getInt("itemPos", -1)
        }
        // View lookup, layout managers and the tab listener are set up only on the first call, so
        // the listener is not registered twice.
        if (isInitState) {
            mTabsContainer = view(R.id.flHeaderView)
            mTabLayout = view(R.id.tabLayout2)
            mEmptyView = view<SuperEmptyLoadingView>(R.id.emptyView1).apply {
                setEmptyLoadingCallback(this@ReadingGradingTabsPageView)
            }
            mRecyclerView1 = view(R.id.recyclerView1)
            mRecyclerView1.layoutManager = GridLayoutManager(mContext, 2)
            mRecyclerView2 = view(R.id.recyclerView2)
            mRecyclerView2.layoutManager = GridLayoutManager(mContext, 2)
            mRecyclerView3 = view(R.id.recyclerView3)
            mRecyclerView3.layoutManager = GridLayoutManager(mContext, 2)

            // Registered before any tab exists, so the first addTab with selection in
            // setDataContents already calls onTabSelected.
            mTabLayout.addOnTabSelectedListener(this)
        }
    }

    override fun provideVLayoutRes(): Int = R.layout.reading_grading_tabs_page_view

    override fun initDatasAndListeners() {
        loadData()
    }

    private fun loadData() {
        mEmptyView.let { emptyView ->
            if (emptyView.visibility == View.VISIBLE) {
                emptyView.showLoading()
            }
            // The second callback argument is ignored; a null group result is the only failure
            // signal here.
            mViewModel.loadLevelGroups(mCurReadingCategoryId) { readingGroupDatas, _ ->
                if (readingGroupDatas != null) {
                    emptyView.getStateLayout().setVisible(false)
                    setDataContents(readingGroupDatas)
                } else {
                    emptyView.showError()
                }
            }
        }
    }

    /**
     * Retry from the empty or error view simply reruns loadData with the current category id.
     */
    override fun optCallback(
        theEmptyLoadingView: SuperEmptyLoadingView?,
        curLayoutStatus: SuperEmptyLoadingView.LayoutStatus?
    ) {
        loadData()
    }

    /**
     * A grid is visible only if the tab is selected and its position matches; a tab at position 3
     * or later hides all three. Example: moving from tab 0 to tab 1 first unselects tab 0, which
     * hides every grid, and then selecting tab 1 shows grid 2.
     */
    private fun selectOrUnSelectTab(tab: TabLayout.Tab?, isSelected: Boolean) {
        tab?.let {
            val position = it.position
            mRecyclerView1.setVisible(isSelected && position == 0)
            mRecyclerView2.setVisible(isSelected && position == 1)
            mRecyclerView3.setVisible(isSelected && position == 2)
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        selectOrUnSelectTab(tab, true)
    }

    /**
     * Reselecting a tab leaves the current grid as it is.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        selectOrUnSelectTab(tab, false)
    }

    /**
     * An out-of-range pos gives null from getItemOrNull, so nothing opens; the clicked view is
     * passed on with the book.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, pos: Int) {
        if (adapter is ReadingGradingAdapter) {
            adapter.getItemOrNull(pos)?.let {
                ReadingPlayView.startReadingPlay(
                    mContext, view,
                    it, false
                )
            }
        }
    }

    /**
     * 设置数据内容
     */
    private fun setDataContents(readingGroupData: ReadingLevelGroupsData?) {
        mCurGroupDatas = readingGroupData
        // Grids 2 and 3 start hidden, and grid 1 is shown once the data is set.
        mRecyclerView2.setVisible(false)
        mRecyclerView3.setVisible(false)
        val groupDatas: List<ReadingGroupData>? = readingGroupData?.readingGroupList
        // With a null or empty group list nothing is added: there are no tabs, grids 2 and 3 stay
        // hidden and the header is not shown.
        if ((groupDatas?.size ?: 0) > 0) {
            groupDatas?.let { groupDatas ->
                groupDatas.forEachIndexed { index: Int, groupData: ReadingGroupData ->
                    mTabLayout.addTab(buildTab(), index == 0)
                    val datas = groupData.readingDatas
                    // Groups after the third still get a tab but no adapter, so selecting such a
                    // tab hides every grid.
                    when (index) {
                        0 -> {
                            mAdapter1.setList(datas)
                        }

                        1 -> {
                            mAdapter2.setList(datas)
                        }

                        2 -> {
                            mAdapter3.setList(datas)
                        }
                    }
                }
            }
            // Adapters are attached only once; later loads just replace their lists through
            // setList.
            if (mRecyclerView1.adapter == null) {
                mRecyclerView1.adapter = mAdapter1
            }
            if (mRecyclerView2.adapter == null) {
                mRecyclerView2.adapter = mAdapter2
            }
            if (mRecyclerView3.adapter == null) {
                mRecyclerView3.adapter = mAdapter3
            }
            mRecyclerView1.setVisible(true)
            mTabsContainer.setVisible(true)
            // Titles are set after the tabs exist, because setTabTitles walks the views that
            // buildTab collected.
            setTabTitles()
        }
    }

    /**
     * If a tab has no group at its index, its text is left unchanged.
     */
    private fun setTabTitles() {
        mAllTabViews?.forEachIndexed { index: Int, textView: TextView ->
            val data = mCurGroupDatas?.readingGroupList?.let { groupList ->
                mCurGroupDatas?.let {
                    groupList.getOrNull(index)
                }
            }
            data?.let { groupData ->
                textView.setText(groupData.groupTitleRes)
            }
        }
    }

    /**
     * Titles are applied again from the stored groups on each resume; before any data arrives this
     * does nothing because mAllTabViews is null.
     */
    override fun onResume() {
        super.onResume()
        setTabTitles()
    }

    /**
     * Each tab gets an inflated TextView as its custom view, styled with the shared colours and
     * the 12 sp size, and appended to mAllTabViews so its index matches the tab.
     */
    private fun buildTab(): TabLayout.Tab {
        val newTab = mTabLayout.newTab()
        val tabTextView = fetchLayoutInflater().inflate(
            com.quatelix.basiclib.R.layout.common_style_tab_item_view, mTabLayout, false
        ) as TextView
        BackgroundHelper.applyTextColor(mTabTextColors, tabTextView)
        if (mAllTabViews == null) {
            mAllTabViews = mutableListOf()
        }
        tabTextView.setTextSizePx(mSp12Px)
        mAllTabViews?.let { it.add(tabTextView) }
        newTab.customView = tabTextView
        return newTab
    }
}
