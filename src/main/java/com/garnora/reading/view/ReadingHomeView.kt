/*
 * Drives the reading home screen: each resume asks ReadingBookViewModel for home data and fills
 * the daily picks, the recent reading records and a category tab strip whose tabs map one-to-one
 * to ReadingListFragment pages in a ViewPager2. A tab click sets the pager page, and a page
 * selection marks the tab and smooth-scrolls the strip, so both directions meet in
 * onPageSlideSelected. The binding mVB is assigned in initViews and must exist before any other
 * method touches views. A language change flags the tabs for rebuild on the next load, and if it
 * flips layout direction it stops later resumes from reloading. While the app bar listener is
 * registered, collapsing animates the host's tab bar height to zero and expanding reverses it.
 */
package com.garnora.reading.view

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.mvx.v.SuperEmptyLoadingView
import com.quatelix.basiclib.widget.PropertiesOfViewWrapper
import com.quatelix.basiclib.widget.SnapToStartLinearLayoutManager
import com.quatelix.languagelib.LanguageManager
import com.garnora.reading.R
import com.garnora.reading.ReadingPlayRepo
import com.garnora.reading.model.ReadingBookData
import com.garnora.reading.model.ReadingBookRecordData
import com.garnora.reading.model.ReadingCategoryData
import com.garnora.reading.model.ReadingHomeData
import com.garnora.reading.pop.ReadingWholeCategoriesBottomPop
import com.garnora.reading.viewmodel.ReadingBookViewModel
import com.garnora.reading.widget.ReadingSimpleFloatPlayView
import kotlin.math.abs
import unnamed.ViewUtils
import unnamed.DailyBooksAdapter
import unnamed.DeviceUtils
import unnamed.DimenHelper
import com.chad.library.adapter.base.listener.OnItemClickListener
import unnamed.LanguageMode
import androidx.recyclerview.widget.LinearSmoothScroller
import unnamed.ReadingCategoryAdapter
import unnamed.ReadingHomeBinding
import unnamed.ReadingListPagerAdapter
import unnamed.RecentlyReadingAdapter
import unnamed.ThemeManager
import unnamed.dp2px

/**
 * 阅读首页
 */
class ReadingHomeView(
    context: Context
) : BaseViewDelegate(context),
    SuperEmptyLoadingView.EmptyLoadingCallback,
    OnItemClickListener,
    LanguageManager.ILanguageModeObserver,
    AppBarLayout.OnOffsetChangedListener {

    /******************** 本地公用参数，常量 **********************/

    private lateinit var mVB: ReadingHomeBinding

    /**
     * While true, initViews skips adding the app bar offset listener, so onOffsetChanged and the
     * host tab height animation are never driven.
     */
    private var mIsEmbedInCulturePage = true // 是否内嵌于其他页面进行显示

    /**
     * Animates the host tab view's height from its first measured height down to 0; it is built
     * once on the first collapse-state change, played forward on collapse and reversed on expand.
     */
    private var mAnimOfTabHeight: ObjectAnimator? = null

    /**
     * Wraps the host tab view so the animator can set its "viewHeight" property by name.
     */
    private var mProperTyWrapper: PropertiesOfViewWrapper? = null

    private var mHostTabView: View? = null // 要消失动画的Tab栏

    /**
     * Read once, when the host tab view is first looked up, and used as the animation's start
     * value.
     */
    private var mHostTabViewSrcHeight: Int = 0 // tab栏view 初始高度

    /**
     * One scroller is reused for every tab-strip scroll; scrollTabToPosition sets a new target
     * before each start.
     */
    private val mSmoothScroller: LinearSmoothScroller by lazy {
        LinearSmoothScroller(mContext)
    }

    /**
     * The !! throws on first access if the context cannot be seen as an AppCompatActivity.
     */
    private val mReadingListPageAdapter: ReadingListPagerAdapter by lazy {
        ReadingListPagerAdapter(peekContextAsAppCompatActivity()!!)
    }

    /**
     * Clicks come back to onItemClick, which tells adapters apart by reference.
     */
    private val mDailyBooksAdapter: DailyBooksAdapter by lazy {
        DailyBooksAdapter().apply {
            setOnItemClickListener(this@ReadingHomeView)
        }
    }

    /**
     * Stays null until a load returns at least one recent record, and onItemClick compares against
     * it.
     */
    private var mRecentlyReadingAdapter: RecentlyReadingAdapter? = null

    /**
     * Created on the first load that has categories; tab clicks and page selections go through it.
     */
    private var mReadingCategoryAdaper: ReadingCategoryAdapter? = null

    private var mReadingCategoryWholeShowView: ReadingWholeCategoriesBottomPop? = null

    private var mReadingFloatView: ReadingSimpleFloatPlayView? = null

    /**
     * Obtained against the host activity returned by peekContextAsAppCompatActivity.
     */
    private val mViewModel: ReadingBookViewModel by lazy {
        getViewModel(ReadingBookViewModel::class.java, peekContextAsAppCompatActivity())
    }

    /**
     * Replaced on every load, with null when loading fails; showChooseTab and
     * showMoreCategoriesView read its full category list.
     */
    private var mCurReadingHomeData: ReadingHomeData? = null

    private val collapsingStateIdle: Int = -1

    private val collapsingStateCollapsed: Int = 1

    private var collapsingStateExpanded = 0

    /**
     * Starts expanded, so an initial offset of 0 triggers no animation; only a change to expanded
     * or collapsed calls onCollapsingStateChange.
     */
    private var mCollapsingState: Int = collapsingStateExpanded // 当前的折叠状态

    /**
     * Set in onPause and read once in onResume to scroll the tab strip back to the current page,
     * then cleared.
     */
    private var mIsResumeOnPause: Boolean = false

    /**
     * Once a language change flips layout direction this is set, and onResume then returns before
     * reloading or showing the float view; nothing here clears it.
     */
    private var mIsLayoutDirectionChanged: Boolean = false

    /**
     * Makes setReadingTabCategory replace tabs and pages on the next load even though tabs already
     * exist; cleared after the rebuild.
     */
    private var mIsNeedResetTabs: Boolean = false


    private fun getReadingListFragment(theCategoryId: String, categoryTitle: String, pageIndex: Int): ReadingListFragment {
        return ReadingListFragment.newInstance(theCategoryId, categoryTitle, pageIndex)
    }

    /**
     * Creates the horizontal recent-reading list only once; later calls leave the existing adapter
     * and layout manager in place.
     */
    private fun initRecentlyAdapter() {
        if (mRecentlyReadingAdapter == null) {
            val recentlyAdapter = RecentlyReadingAdapter().apply { setOnItemClickListener(this@ReadingHomeView) }
            mRecentlyReadingAdapter = recentlyAdapter
            mVB.run {
                recentlyReadingList.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                recentlyReadingList.adapter = recentlyAdapter
                recentlyReadingList.isNestedScrollingEnabled = true
            }
        }
    }

    /**
     * Creates the category tab strip's adapter and snapping horizontal layout manager only once.
     */
    private fun initReadingCategoryAdapter() {
        if (mReadingCategoryAdaper == null) {
            val categoryAdapter = ReadingCategoryAdapter()
            categoryAdapter.setOnItemClickListener(this)
            val manager = SnapToStartLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            mReadingCategoryAdaper = categoryAdapter.apply {
                mVB.categoryTabList.run {
                    layoutManager = manager
                    adapter = this@apply
                }
            }
        }
    }

    /**
     * The empty/loading overlay is touched only if it was visible when the call began, so after it
     * is hidden by a first success, later reloads update content silently and a failure leaves the
     * old content showing.
     */
    private fun loadDatas() {
        val needToDimLoadingStatus = mVB.emptyLoadingView.let {
            val isVisible = it.visibility == View.VISIBLE
            if (isVisible)
                mVB.emptyLoadingView.showLoading()
            isVisible
        }
        // A null result switches the overlay to the error state, whose retry action reaches
        // optCallback and calls loadDatas again.
        mViewModel.loadHomeData { data, errorMsg ->
            mCurReadingHomeData = data
            data?.also {
                if (needToDimLoadingStatus) {
                    mVB.run {
                        emptyLoadingView.getStateLayout()
                            .apply {
                                // Hides the state layout and reveals the content once the first
                                // data arrives.
                                visibility = View.GONE
                            }
                        mVB.contentLayout.visibility = View.VISIBLE
                    }
                }

                // Each of the three setters checks its own input for null or empty, so a partial
                // response fills only the sections it carries.
                setRecommendedReading(it.dailyPicksBooks)

                setRecentlyReading(it.readingRecordData)

                setReadingTabCategory(it.readingCategoryFront)

            } ?: let {
                if (needToDimLoadingStatus) // 设置异常状态
                    mVB.emptyLoadingView.showError()
            }
        }


    }

    override fun provideVLayoutRes() = R.layout.reading_home_view

    /**
     * All binding and registration happens only when isInitState is true; a call with false does
     * nothing.
     */
    override fun initViews(isInitState: Boolean) {
        if (isInitState)
            ReadingHomeBinding.bind(rootView).also {
                mVB = it
                // Paired with removeObserver in onHostFinish.
                LanguageManager.Configs.addObserver(this)
                it.emptyLoadingView.setEmptyLoadingCallback(this)
                // Swiping pages keeps the tab strip selection in step through onPageSlideSelected.
                it.readingListPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        onPageSlideSelected(position)
                    }
                })
                if (!mIsEmbedInCulturePage)
                    it.appBarLayout.addOnOffsetChangedListener(this)
                // Initialised here so showFloatPlayReading can query ReadingPlayRepo during
                // onResume.
                ReadingPlayRepo.initialize(mContext)
                bindOnClickListener(arrayOf(it.viewAllText, it.moreCategoriesButton))
                // Looks up a ViewPager2 by id in the hosting activity; the safe cast leaves null
                // if the view is absent or of another type, and both horizontal lists get the same
                // reference.
                it.recentlyReadingList.mParentViewPager2 =
                    peekContextAsActivity()?.findViewById<View>(com.quatelix.basiclib.R.id.viewPagerHost) as? ViewPager2
                it.categoryTabList.mParentViewPager2 = it.recentlyReadingList.mParentViewPager2
                changeMaskBg()
            }
    }

    /**
     * RTL layouts use the mirrored gradient so the mask fades in the reading direction.
     */
    private fun changeMaskBg() {
        val maskBgRes =
            if (LanguageManager.Configs.isRtl())
                com.quatelix.basiclib.R.drawable.shape_4_gradient_start_color_fbf7f7_mirror
            else com.quatelix.basiclib.R.drawable.shape_4_gradient_start_color_fbf7f7
        mVB.maskView.setBackgroundResource(maskBgRes)
    }

    /**
     * Clicks that ViewUtils.isValidClick rejects are ignored; the rest are matched by view id.
     */
    override fun onClick(v: View?) {
        if (ViewUtils.isValidClick(v)) {
            val id = v?.id
            if (id == mVB.viewAllText.id) { // 全部阅读记录
                enterAllReadingRecordsPage()
            } else if (id == mVB.moreCategoriesButton.id) { // 所有分类
                showMoreCategoriesView()
            }
        }
    }

    /**
     * The source list is identified by comparing the adapter reference with each field.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter == mRecentlyReadingAdapter) { // 最近阅读
            val recentlyReadingAdapter = mRecentlyReadingAdapter
            (if (recentlyReadingAdapter == null) null else recentlyReadingAdapter
                .getItem(position))?.let {
                // A blank translateTitle marks the trailing "more records" entry rather than a
                // book, so it opens the full history.
                if (it.translateTitle.isBlank()) { // 点击：更多记录按钮时
                    enterAllReadingRecordsPage()
                } else {
                    enterReadingPlayPage(it, view)
                }
            }
        } else if (adapter == mDailyBooksAdapter) { // 每日推荐
            enterReadingPlayPage(mDailyBooksAdapter.getItem(position), view)
        } else if (adapter == mReadingCategoryAdaper) { // tab切换
            // Setting the page is enough: the page callback then marks this tab and scrolls the
            // strip to it.
            mVB.readingListPager.currentItem = position
        }
    }

    override fun onHostHiddenChanged(hidden: Boolean) {
        super.onHostHiddenChanged(hidden)
        i(msg = "--> onHostHiddenChanged() isHidden = $hidden")
    }

    override fun onDetach() {
        super.onDetach()
        // Releases the floating play view when the delegate detaches.
        mReadingFloatView?.run {
            release()
        }
        e(msg = "--> onDetach() mReadingFloatView is null = ${mReadingFloatView == null}")
    }

    override fun onHostFinish() {
        super.onHostFinish()
        LanguageManager.Configs.removeObserver(this)
    }

    override fun onPause() {
        super.onPause()
        i(msg = "--> onPause() ")
        mIsResumeOnPause = true
    }

    override fun onStop() {
        super.onStop()
        i(msg = "--> onStop() ")
        // Tells the floating play view that its host is no longer visible.
        mReadingFloatView?.mIsHostVisible = false
    }

    override fun onResume() {
        super.onResume()
        if (mIsLayoutDirectionChanged) {
            return
        }
        // Data is reloaded on every resume, not only the first.
        loadDatas() // 更新内容
        showFloatPlayReading()
        if (mIsResumeOnPause) {
            // Only after a pause is the tab strip scrolled back to the pager's current page.
            scrollTabToPosition(mVB.readingListPager.currentItem)
        }
        mIsResumeOnPause = false
    }

    override fun optCallback(theEmptyLoadingView: SuperEmptyLoadingView?, curLayoutStatus: SuperEmptyLoadingView.LayoutStatus?) {
        loadDatas()
    }

    /**
     * Both branches return false; the branch only decides between stopping the float view and
     * blocking resume reloads, or refreshing the category popup and mask in place.
     */
    override fun onLanguageModeChanged(theLanguageMode: LanguageMode): Boolean {
        ReadingPlayRepo.reset()

        mIsNeedResetTabs = true

        return if (LanguageManager.Configs.get().isLayoutDirectionChanged()) {
            mIsLayoutDirectionChanged = true
            mReadingFloatView?.dismiss(true) // 布局方向已更变
            false
        } else {
            mReadingCategoryWholeShowView?.refresh()
            changeMaskBg()
            false
        }
    }

    /**
     * Only the two ends change state: with totalScrollRange 300, an offset of -150 leaves the
     * state alone, -300 or beyond collapses, and 0 expands.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        appBarLayout?.run {
            val scrollRange = totalScrollRange
            val offset = abs(verticalOffset)
            if (verticalOffset == 0) { // 展开
                if (mCollapsingState != collapsingStateExpanded) {
                    onCollapsingStateChange(collapsingStateExpanded)
                }
            } else if (offset >= scrollRange) { // 折叠
                if (mCollapsingState != collapsingStateCollapsed) {
                    onCollapsingStateChange(collapsingStateCollapsed)
                }
            }
        }
    }

    /**
     * The host tab view is found by R.id.tabLayout and the animator is built only on the first
     * call; reverse on expand plays the height from 0 back to the recorded size.
     */
    private fun onCollapsingStateChange(stateValue: Int) {
        mCollapsingState = stateValue
        if (mHostTabView == null) {
            mHostTabView = viewOfHost<View>(R.id.tabLayout).apply {
                mHostTabViewSrcHeight = measuredHeight
            }
            mProperTyWrapper = PropertiesOfViewWrapper(mHostTabView!!)
            mAnimOfTabHeight = ObjectAnimator.ofInt(
                mProperTyWrapper,
                "viewHeight",
                *intArrayOf(mHostTabViewSrcHeight, 0)
            )
        }
        if (stateValue == collapsingStateCollapsed) { // 从展开到折叠
            mAnimOfTabHeight?.run {
                start()
            }
        } else if (stateValue == collapsingStateExpanded) { // 从折叠到展开
            mAnimOfTabHeight?.reverse()
        }
    }

    /**
     * Tabs are filled only when the strip is empty or a reset is pending, so repeated loads on
     * resume do not rebuild pages; the first category is marked selected.
     */
    private fun setReadingTabCategory(readingCategoryDatas: List<ReadingCategoryData>?) {
        if (readingCategoryDatas.isNullOrEmpty())
            return
        initReadingCategoryAdapter()
        mReadingCategoryAdaper?.run {
            // Continues only when the adapter is empty or mIsNeedResetTabs is set.
            if ((isEmpty() || mIsNeedResetTabs).not()) return@run
            setList(readingCategoryDatas)
            markSelected(readingCategoryDatas.first().categoryId)
            if (mIsNeedResetTabs) {
                // Old pages are cleared only on reset; without it the new fragments would be
                // appended after the previous set.
                mReadingListPageAdapter.clear()
            }
            readingCategoryDatas.forEachIndexed { index, readingCategoryData ->
                mReadingListPageAdapter.addFragment(
                    getReadingListFragment(
                        readingCategoryData.categoryId,
                        readingCategoryData.title,
                        index
                    )
                )
            }
            mVB.readingListPager.adapter = mReadingListPageAdapter
            mIsNeedResetTabs = false
        }
    }

    /**
     * Rebuilds every pager page from the given categories, then focuses assignFocusItemPos.
     */
    private fun setReadingTabContentFragment(readingCategoryDatas: List<ReadingCategoryData>?, assignFocusItemPos: Int) {
        if (readingCategoryDatas.isNullOrEmpty())
            return
        mReadingListPageAdapter.clear()
        readingCategoryDatas.forEachIndexed { index, readingCategoryData ->
            mReadingListPageAdapter.addFragment(
                getReadingListFragment(
                    readingCategoryData.categoryId,
                    readingCategoryData.title,
                    index
                )
            )
        }
        mVB.readingListPager.apply {
            adapter = mReadingListPageAdapter
            currentItem = assignFocusItemPos
        }
    }

    private fun setRecentlyReading(readingRecordData: ReadingBookRecordData?) {
        val recentReadBooks = readingRecordData?.recentReadBooks
        // A null record object or a null or empty list hides the whole recent section.
        if (recentReadBooks.orEmpty().size < 1) {
            mVB.run {
                recentlyReadingHeader.visibility = View.GONE
                recentlyReadingList.visibility = View.GONE
            }
            return
        }

        // 更多记录
        val isHasMoreRecords = readingRecordData?.isHasMoreRecords ?: false
        // 查看全部
        val needShowViewMore = readingRecordData?.isNeedShowViewMore ?: false
        if (mRecentlyReadingAdapter == null) {
            initRecentlyAdapter()
        }
        mVB.viewAllText.also {
            it.visibility = if (needShowViewMore) View.VISIBLE else View.GONE
            if (needShowViewMore) {
                it.setText(com.quatelix.languagelib.R.string.view_all)
                // The rounded background is built only when the view has none, so repeated loads
                // do not rebuild it.
                if (it.background == null) {
                    ThemeManager.drawableBuilder().solidColor(0xFFF3EDED.toInt())
                        .cornersRadius(14.dp2px().toFloat())
                        .apply {
                            applyTo(it)
                        }
                }
            }
        }

        mVB.run {
            recentlyReadingHeader.visibility = View.VISIBLE
            readingRecordsTitle.setText(com.quatelix.languagelib.R.string.reading_records)
            recentlyReadingList.apply {
                visibility = View.VISIBLE
                mRecentlyReadingAdapter?.run {
                    // The list is replaced first and the blank placeholder is appended after it,
                    // so the "more" entry is always last.
                    setList(recentReadBooks)
                    if (isHasMoreRecords) {
                        addData(ReadingBookData())
                    }
                }
            }
        }
    }

    /**
     * The title is set even when there are no picks; the list itself is then left unchanged.
     */
    private fun setRecommendedReading(recommendedBook: List<ReadingBookData>?) {
        mVB.dailyPicksTitle.setText(com.quatelix.languagelib.R.string.daily_picks)
        if (recommendedBook.isNullOrEmpty()) {
            return
        }
        mDailyBooksAdapter.run {
            // Width is computed once: with a screen width of 1080 and DimenHelper.dp() * 80 equal
            // to 240, each item gets (1080 - 240) / 3 = 280.
            if (getItemWidth() < 1) {
                val i = (DeviceUtils.getScreenWidth(false) - DimenHelper.dp() * 80) / 3
                setItemWidth(i)
            }
            mVB.dailyPicksList.run {
                // A null layout manager marks the first fill, so the layout manager and adapter
                // are attached only once.
                if (layoutManager == null) {
                    layoutManager = ReadingHomeViewSetRecommendedReadingClosure(mContext)
                    adapter = mDailyBooksAdapter
                }
                setList(recommendedBook)
            }
        }
    }

    /**
     * tabIndex indexes the full category list shown in the popup, not the tab strip; a category
     * missing from the strip is inserted at position 1, selected, and the pages are rebuilt from
     * the strip's first getDefItemCount() items with page 1 focused.
     */
    private fun showChooseTab(tabIndex: Int) {
        mReadingCategoryAdaper?.run {
            mCurReadingHomeData?.readingCategoryDatas?.getOrNull(tabIndex)?.let {
                val targetIndex = data.indexOfFirst { item -> item.categoryId == it.categoryId }
                val currentIndex = mVB.readingListPager.currentItem
                if (targetIndex == -1) { // 不存在
                    insertCategory(1, it)
                    markSelected(it.categoryId)
                    setReadingTabContentFragment(
                        data.subList(
                            0,
                            getDefItemCount()
                        ), 1
                    )
                } else { // 页面有此位置已存在
                    // If the chosen tab is already the current page, only the strip scrolls,
                    // because setting the same page would not fire onPageSelected.
                    if (currentIndex == targetIndex)
                        mVB.categoryTabList.smoothScrollToPosition(currentIndex)
                    else {
                        mVB.readingListPager.setCurrentItem(targetIndex)
                    }
                }
            }
        }
    }

    /**
     * The popup is created once; isChanged is true only on that first show and is passed to
     * showCategories with the current page index.
     */
    private fun showMoreCategoriesView() {
        var isChanged = false
        if (mReadingCategoryWholeShowView == null) {
            isChanged = true
            mReadingCategoryWholeShowView = ReadingWholeCategoriesBottomPop(mContext).also {
                it.mOutsideClickListener = {
                    val tag: Int = it.tag as? Int ?: -1
                    if (tag != -1) {
                        // Only an Int tag is taken as a category index; any other tag just
                        // dismisses the popup.
                        showChooseTab(tag)
                    }
                    mReadingCategoryWholeShowView?.dismiss()
                }
            }
        }

        mReadingCategoryWholeShowView?.showCategories(
            mCurReadingHomeData?.readingCategoryDatas,
            isChanged,
            mVB.readingListPager.currentItem
        )
    }

    /**
     * The float view appears only while ReadingPlayRepo reports a current item and no other float
     * view is showing; it is created and attached once, then reused.
     */
    private fun showFloatPlayReading() {
        if (ReadingPlayRepo.getInstance().getCurrentPlaying() != null) {
            if (ReadingSimpleFloatPlayView.getShowingView() == null) {
                if (mReadingFloatView == null)
                    mReadingFloatView = ReadingSimpleFloatPlayView(mContext, null).apply {
                        attach()
                    }
                mReadingFloatView?.run {
                    show()
                }
            }
        }
    }

    /**
     * 全部阅读记录
     */
    private fun enterAllReadingRecordsPage() {
        CommonViewDelegateActivity.launch(mContext, ReadingHistoryListView::class.java)
    }

    /**
     * 进入阅读
     */
    private fun enterReadingPlayPage(theReading: ReadingBookData, theShareView: View) {
        ReadingPlayView.startReadingPlay(mContext, theShareView, theReading, false)
    }

    /**
     * Scrolls the tab strip smoothly to targetPos using the shared scroller.
     */
    private fun scrollTabToPosition(targetPos: Int) {
        mSmoothScroller.setTargetPosition(targetPos)
        mVB.categoryTabList.layoutManager?.startSmoothScroll(mSmoothScroller)
    }

    /**
     * Marks the tab for the selected page and scrolls the strip so the selection stays in view.
     */
    private fun onPageSlideSelected(pageIndex: Int) {
        mReadingCategoryAdaper?.run {
            markSelected(getItem(pageIndex).categoryId)
            scrollTabToPosition(pageIndex)
        }
    }
}
