/*
 * Shows the level-reading courses as one list in which page n holds the courses of the unit at
 * position n-1 in LevelReadingViewModel's unit list. The list grows in both directions: pull
 * refresh loads the page above mTopPageIndex, and load-more loads the page below mBottomPageIndex.
 * loadDatas and onLoadDatasFinished keep those two edges in step. The header shows the unit of the
 * first visible course, set by ScrollIndicatorListener and by the view model's unit live data.
 * Picking a unit, changing the language mode and returning from a course all reset or patch the
 * list and header.
 */
package com.quatelix.maincourse.levelreading.ui

import android.content.Context
import android.view.View
import android.widget.TextSwitcher
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.mvx.v.CommonListViewDelegate
import com.quatelix.basiclib.utils.EventMap
import com.quatelix.languagelib.LanguageManager
import com.quatelix.languagelib.R as LanguageR
import com.quatelix.maincourse.R
import com.quatelix.maincourse.levelreading.model.LevelReadingCourseData
import com.quatelix.maincourse.levelreading.model.LevelReadingUnitInfoData
import com.quatelix.maincourse.levelreading.pop.LevelReadingHintNeedUnlockPop
import com.quatelix.maincourse.levelreading.viewmodel.LevelReadingStudyViewModel
import com.quatelix.maincourse.levelreading.viewmodel.LevelReadingViewModel

import unnamed.CourseListAdapter
import unnamed.DimenHelper
import unnamed.LanguageMode
import unnamed.LifecycleAware
import unnamed.setVisible

/**
 * Registers as a language-mode observer in initViews and unregisters in onHostFinish, so a mode
 * change resets and reloads the list.
 */
class LevelReadCoursesListView(context: Context) : CommonListViewDelegate<Any?>(context),
    LanguageManager.ILanguageModeObserver,
    LifecycleAware {

    companion object {

        private fun createAdapter(): CourseListAdapter {
            return CourseListAdapter()
        }

        /**
         * Vertical offset equal to DimenHelper.dp() times 50. onUnitSelect passes it negated, so
         * the chosen course's top sits that far above the list's top edge.
         */
        private fun computeOverScrollY(): Int {
            return DimenHelper.dp() * 50
        }

    }

    private fun createViewModel(): LevelReadingViewModel {
        return getViewModelOfOwner(LevelReadingViewModel::class.java)
    }

    private val mAdapterDelegate = lazy { createAdapter() }

    internal val mAdapter: CourseListAdapter
         get() = mAdapterDelegate.value

    /**
     * Read once at init and empty when there is no current user; sent as "uid" with every tracking
     * event here.
     */
    private var mCurUserId: String = ""

    /**
     * Work is done only in the initial state: it binds the header views, makes the header
     * container clickable and caches the user id.
     */
    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            mViewBg = view(R.id.viewBg)
            mTopInfosView = view<View>(R.id.clContainer).also {
                it.setOnClickListener(this)
            }
            mTvTitle = view(R.id.tvTitle)!!
            mTvSubTitle = view(R.id.tvSubtitle)!!
            LanguageManager.addObserver(this)

            val u = UserRepo.getInstance().currentUser()
            mCurUserId = u?.userId ?: ""
        }
    }

    /**
     * Updates the page window before passing the result to the base class, and only when the load
     * succeeded. Failed loads are passed on with their real page index. A successful refresh page
     * other than 1 is reported as page 1, so notifyWillAddDatas inserts it at the top. For
     * example, with pages 3..5 loaded, a refresh that loads page 2 sets mTopPageIndex to 2 and
     * prepends the page.
     */
    private fun onLoadDatasFinished(
        triggerFromInit: Boolean,
        triggerFromRefresh: Boolean,
        triggerFromLoadMore: Boolean,
        tryPageIndex: Int,
        pageDatas: List<*>?,
        error: String?
    ) {
        val isSuc = error.isNullOrBlank()
        i(msg = "--> loadDatas() isSuc: $isSuc, pageIndex: $tryPageIndex, error: $error")
        if (isSuc) {
            if (tryPageIndex == 1) {
                // Page 1 is the first unit, so there is nothing above it to pull in and refresh is
                // switched off.
                mIsEnablePullRefresh = false
                mRefreshView.let {
                    it.finishRefresh(true)
                    it.setEnableRefresh(false)
                }
            }
            if (triggerFromInit) {
                mTopInfosView.setVisible(true)
                mViewBg.setVisible(true)
                mTopPageIndex = tryPageIndex
                mBottomPageIndex = tryPageIndex
                // An init load that lands on a later unit becomes the first block of the list, so
                // it is also handled as page 1.
                if (tryPageIndex != 1) {
                    handleLoadDataResult(1, pageDatas, error)
                    return
                }
            } else if (triggerFromRefresh) {
                mTopPageIndex = tryPageIndex
                if (tryPageIndex != 1) {
                    // Moves the bottom edge along while it still sits at page 1. For example,
                    // bottom 1 and a refresh of page 4 make the bottom 4.
                    if (mBottomPageIndex == 1) {
                        mBottomPageIndex = tryPageIndex
                    }
                    handleLoadDataResult(1, pageDatas, error)
                    return
                }
            } else if (triggerFromLoadMore) {
                mBottomPageIndex = tryPageIndex
            }
        }
        handleLoadDataResult(tryPageIndex, pageDatas, error)
    }

    /**
     * The caller sets mCurPageIndex before calling, and this method reads it as the page to load.
     * An init load asks for unit 0. Any other load asks for the unit at position page-1, for
     * example page 3 uses getUnitInfoAt(2), and falls back to 0 when that position is not cached.
     */
    override fun loadDatas(triggerFrom: String) {
        i(msg = "--> loadDatas() triggerFrom: $triggerFrom")
        val triggerFromInit = "from_init" == triggerFrom
        val triggerFromRefresh = "from_refresh" == triggerFrom
        val triggerFromLoadMore = "from_loadmore" == triggerFrom

        // current try load page index
        val tryPageIndex = mCurPageIndex
        val unitData = if (triggerFromInit) 0 else {
                // loadmore 触发，此时 mCurPageIndex 为 mBottomPageIndex + 1
                // refresh 触发，此时 mCurPageIndex 为 mTopPageIndex - 1
                LevelReadingViewModel.getUnitInfoAt(tryPageIndex - 1)?.id ?: 0
            }

        // The callback's own tryPageIndex shadows the local one, so onLoadDatasFinished works with
        // the page index the view model reports back.
        mViewModel.loadLevelReadingCourses(unitData, tryPageIndex) { tryPageIndex, datas, error ->
                this.onLoadDatasFinished(triggerFromInit, triggerFromRefresh, triggerFromLoadMore, tryPageIndex, datas, error)
            }
    }

    private var mCurMainUnitInfoData: LevelReadingUnitInfoData? = null

    /**
     * Turns off the base-class flag, because in this view page-1 results are prepended by
     * notifyWillAddDatas instead of starting a fresh list.
     */
    override fun provideAdapter(): BaseQuickAdapter<*, *> {
        mIsNeedClearDatasAt1stPageHasDatas = false
        return mAdapter
    }

    /**
     * Returning true tells the caller the data was inserted here, at index 0. Other pages return
     * false and are left to the base class.
     */
    override fun notifyWillAddDatas(dataBelongPage: Int, dataList: List<*>): Boolean {
        if (dataBelongPage == 1) {
            mAdapter.addData(0, dataList)
            return true
        } else {
            return false
        }
    }

    private var mHintUnlockPop: LevelReadingHintNeedUnlockPop? = null

    private var mTextUnit: String = ""
    /**
     * Unit id currently shown in the header; 0 means none, and updateIndicateUnitInfos skips a
     * unit equal to it.
     */
    private var mLastHeaderUnitId: Int = 0
    // 上下页数
    private var mTopPageIndex: Int = 1
    /**
     * Load-more requests bottom+1 and pull refresh requests top-1, clamped to 1.
     */
    private var mBottomPageIndex: Int = 1

    private lateinit var mTvTitle: TextSwitcher
    private lateinit var mTvSubTitle: TextSwitcher
    private lateinit var mViewBg: View
    private lateinit var mTopInfosView: View

    override fun provideVLayoutRes(): Int {
        return R.layout.level_read_courses_list_view
    }

    private var mLayoutManager: LinearLayoutManager? = null

    /**
     * Keeps the layout manager for scrollToPositionWithOffset and attaches the listener that keeps
     * the header on the first visible course's unit.
     */
    override fun initRecyclerView() {
        mRecyclerView.apply {
            mLayoutManager = LinearLayoutManager(mContext)
                .also {
                    layoutManager = it
                }
            addOnScrollListener(ScrollIndicatorListener(mLayoutManager!!, this@LevelReadCoursesListView))
        }
    }

    private val mViewModelDelegate = lazy { createViewModel() }

    private val mViewModel: LevelReadingViewModel
        get() = mViewModelDelegate.value

    override fun initDatasAndListeners() {
        super.initDatasAndListeners()
        // The header also follows the view model's main unit, including the value that
        // onUnitSelect sets itself.
        observeLiveData(mViewModel.collectLevelReadingUnitInfo()) {
            onMainUnitInfoChanged(it)
        }
    }

    private fun onMainUnitInfoChanged(theUnitInfoData: LevelReadingUnitInfoData?) {
        mCurMainUnitInfoData = theUnitInfoData
        updateIndicateUnitInfos(theUnitInfoData)
    }

    private val mOverScrollYDelegate = lazy { computeOverScrollY() }

    private val mOverScrollY: Int
        get() = mOverScrollYDelegate.value

    /**
     * Does nothing until initRecyclerView has created the layout manager.
     */
    private fun scrollToPositionWithOffset(targetIndex: Int, offset: Int) {
        mLayoutManager?.scrollToPositionWithOffset(targetIndex, offset)
    }

    /**
     * Callback from the units list opened in onClick. If the unit's courses are already loaded,
     * the list just scrolls to the first of them. Otherwise the window is reset so that the next
     * pull refresh loads exactly that unit. The list is then cleared and an automatic refresh is
     * started.
     */
    override fun onUnitSelect(theUnitInfo: LevelReadingUnitInfoData) {
        val lastHeaderUnitId = mLastHeaderUnitId // last
        val theUnitId = theUnitInfo.id // current

        EventMap.Builder.create("click")
            .withEventName("click_choice_unit")
            .with("unitId", theUnitId)
            .with("uid", mCurUserId)
            .trackMe()

        // 在已经选择过的unit中选择了
        val targetIndex = mAdapter.data.indexOfFirst {
            (it as LevelReadingCourseData).belongUnitId == theUnitId
        }.takeIf { it != -1 }
        if (targetIndex != null) {
            scrollToPositionWithOffset(targetIndex, -mOverScrollY)
            return
        }

        // The header unit with no loaded courses needs no reload.
        if (theUnitId == lastHeaderUnitId) {
            return
        }
        val targetUnitPageIndex = LevelReadingViewModel.allUnitInfos?.indexOfFirst { unitInfo ->
            unitInfo.id == theUnitId
        } ?: -1
        if (targetUnitPageIndex != -1) {
            // Top is set one above the unit's page so that onPullRefresh requests the unit itself.
            // For example, a unit at index 4 gives top 6 and bottom 5, and the refresh loads page
            // 5.
            mTopPageIndex = (targetUnitPageIndex + 1) + 1
            mBottomPageIndex = targetUnitPageIndex + 1
        } else {
            // An unknown unit falls back to reloading from the first page.
            mTopPageIndex = 1
            mBottomPageIndex = 1
        }
        mViewModel.collectLevelReadingUnitInfo().value = theUnitInfo
        mCurMainUnitInfoData = theUnitInfo
        mIsEnablePullRefresh = true
        mRefreshView.setEnableRefresh(true)
        mAdapter.clearDatas()
        triggerAutoRefresh()
    }

    /**
     * A locked course shows the unlock hint and nothing else. An unlocked course is tracked and
     * opened in the study view.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val clickData = mAdapter.getItemOrNull(position) as LevelReadingCourseData?
        if (clickData == null) {
            return
        }

        if (!clickData.isUnlocked) {
            showHintNeedUnlock()
            return
        }

        val unitId = clickData.belongUnitId
        val courseId = clickData.courseId
        EventMap.Builder.create("click")
            .withEventName("click_reading_course")
            .with("courseId", courseId)
            .with("unitId", unitId)
            .with("uid", mCurUserId)
            .trackMe()

        LevelReadingStudyView.Enter.enter(mContext, courseId, unitId)

        // Makes onResume check for a newly finished course when this view comes back.
        mIsMayDataChanged = true
    }

    /**
     * The list ends only when the unit count is known and the next page goes past it. For example,
     * with 5 units and bottom 5, page 6 ends the list. With no cached units the count is 0, so
     * load-more still tries.
     */
    override fun onLoadMoreData() {
        val newPageIndex = mBottomPageIndex + 1
        val currentSize = LevelReadingViewModel.allUnitInfos?.size ?: 0
        if (currentSize in 1 until newPageIndex) {
            mAdapter.loadMoreModule.loadMoreEnd(true)
        } else {
            mCurPageIndex = newPageIndex
            loadDatas("from_loadmore")
        }
    }

    /**
     * Resets the empty/loading view before the load.
     */
    override fun onPullRefresh() {
        val newPageIndex = mTopPageIndex - 1
        mCurPageIndex = if (newPageIndex >= 1) newPageIndex else 1
        mEmptyLoadingView?.reset()
        loadDatas("from_refresh")
    }

    /**
     * The header container opens the units list with this view as the selection listener, starting
     * from the unit shown in the header.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.clContainer -> {
                LevelReadingUnitsListView.Enter.setOnUnitSelectListener(this)
                LevelReadingUnitsListView.Enter.enter(mContext, mLastHeaderUnitId)
                EventMap.Builder.create("click").withEventName("click_reading_choice_unit").with("uid", mCurUserId).trackMe()
                    .withEventId("enter").withEventName("enter_reading_choice").trackMe()
            }
        }
    }

    /**
     * Clears the units-list listener so that list no longer calls back into this view after it is
     * detached.
     */
    override fun onDetach() {
        super.onDetach()
        LevelReadingUnitsListView.Enter.setOnUnitSelectListener(null)
    }

    override fun onHostFinish() {
        super.onHostFinish()
        LanguageManager.removeObserver(this)
    }

    /**
     * Drops the study progress and unit caches built for the old mode. It then resets the page
     * window and header state and reloads from the start.
     */
    override fun onLanguageModeChanged(theLanguageMode: LanguageMode): Boolean {
        LevelReadingStudyViewModel.collectLevelReadingStudyProgressInfos()?.clear()
        LevelReadingViewModel.clearAllCaches()
        // Cleared so the localized unit label is fetched again on the next header update.
        mTextUnit = ""
        mTopPageIndex = 1
        mBottomPageIndex = 1
        mIsEnablePullRefresh = true
        mRefreshView.setEnableRefresh(true)
        mAdapter.clearDatas()
        mCurMainUnitInfoData = null
        mLastHeaderUnitId = 0
        triggerAutoRefresh()
        return false
    }

    /**
     * Called both on scroll and on live-data changes. It ignores null and the unit already shown,
     * so the switchers only animate on a real change. The title is the cached localized unit label
     * plus unitIndex. A locked unit gets a lock icon at the end of the subtitle.
     */
    internal fun updateIndicateUnitInfos(theUnitInfoData: LevelReadingUnitInfoData?) {
        if (theUnitInfoData != null) {
            val theUnitId = theUnitInfoData.id
            if (theUnitId != mLastHeaderUnitId) {
                mLastHeaderUnitId = theUnitId

                // The label is looked up once and cached in mTextUnit.
                val unitName = mTextUnit.takeIf { it.isNotBlank() } ?: getString(LanguageR.string.unit).also {
                    mTextUnit = it
                }
                mTvTitle.setText("$unitName ${theUnitInfoData.unitIndex}")
                mTvSubTitle.let { vswitcher ->
                    vswitcher.setText(theUnitInfoData.title)
                    val isUnlocked = theUnitInfoData.isUnlocked
                    // After setText the switcher's current view holds the new subtitle, so the
                    // icon goes on the text now shown.
                    vswitcher.currentView.also { subtitle ->
                        if (subtitle is TextView) {
                            subtitle.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                0, 0, if (isUnlocked) 0 else R.mipmap.lock_gray_16x16, 0
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds and styles the popup on first use and keeps it. Later calls reuse it through
     * showHint(false).
     */
    private fun showHintNeedUnlock() {
        mHintUnlockPop.let { p ->
            if (p == null) {
                LevelReadingHintNeedUnlockPop(mContext)
                    .let {
                        it.showWithStyle(true) { styleBuilder ->
                            styleBuilder.setColor(0xFF221C1C.toInt())
                        }
                        mHintUnlockPop = it
                    }
            } else {
                p.showHint(false)
            }
        }
    }

    /**
     * Set by onItemClick and cleared by onResume once it has checked for a finished course.
     */
    private var mIsMayDataChanged: Boolean = false

    /**
     * Patches the loaded courses after the user returns from a course. The first pass marks the
     * finished course and highlights the first other unlocked, unfinished course. Only one course
     * is highlighted, because toHintUnlockMaxCount starts at 1. If no such course exists, the
     * second pass unlocks the unit of the first locked course and highlights that course. The list
     * then scrolls to the highlighted course.
     */
    override fun onResume() {
        super.onResume()
        if (mIsMayDataChanged) {
            val theNewFinishedId = LevelReadingStudyViewModel.lastFinishedCourseId()
            // 0 means no course has been finished since the last check, and the list is left
            // unchanged.
            if (theNewFinishedId != 0) {
                var toHintUnlockMaxCount = 1

                var toHintStudyCourseIndex = -1

                var unLockedUnitId = 0
                val adapter = mAdapter
                val datas = adapter.data
                datas.forEachIndexed { index, anyDt ->
                    val dt = anyDt as LevelReadingCourseData
                    if (dt.courseId == theNewFinishedId) {
                        dt.isFinished = true
                        dt.willHintToStudy = false
                        unLockedUnitId = dt.belongUnitId
                    } else if (dt.isUnlocked && !dt.isFinished && toHintUnlockMaxCount > 0) {
                        dt.willHintToStudy = true // 接下来高亮进入学习的课程
                        toHintStudyCourseIndex = index // 接下来滑动定位的课程
                        toHintUnlockMaxCount--
                    }
                }
                // 完成一个课程，且没有其它课程未完成
                if (toHintStudyCourseIndex == -1) {
                    // Unlocking only happens when the finished course is among the loaded courses.
                    if (unLockedUnitId != 0) {
                        var willGotoUnlockedUnit = 0
                        datas.forEachIndexed { index, anyDt ->
                            val dt = anyDt as LevelReadingCourseData
                            val datId = dt.belongUnitId
                            if (!dt.isUnlocked && willGotoUnlockedUnit == 0) {
                                dt.willHintToStudy = true
                                willGotoUnlockedUnit = datId
                                toHintStudyCourseIndex = index
                            }
                            // Once the first locked course fixes the target unit, every later
                            // course of that unit is unlocked too, along with its unit info.
                            if (datId == willGotoUnlockedUnit) {
                                dt.isUnlocked = true
                                dt.belongUnitInfo?.isUnlocked = true
                            }
                        }
                        if (willGotoUnlockedUnit != 0) {
                            // allLevelReadingUnitInfos is looked up by unit id, so the view
                            // model's copy of the unit is unlocked as well.
                            LevelReadingViewModel.allLevelReadingUnitInfos()[willGotoUnlockedUnit]?.isUnlocked = true
                        }
                    }
                }
                adapter.notifyDatasChanged(-1)
                if (toHintStudyCourseIndex != -1) {
                    scrollToPositionWithOffset(toHintStudyCourseIndex, 0)
                }
            }
            mIsMayDataChanged = false
        }
    }

}
