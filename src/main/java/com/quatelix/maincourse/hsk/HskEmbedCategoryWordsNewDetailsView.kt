/*
 * Shows one HSK level's word-package courses as a list under a learned-courses progress bar, and
 * sends a tapped course to one of three study screens. Loading is keyed by the current level id:
 * changeHskCourse clears the list and asks for a refresh, and loadData applies a view-model result
 * only if it still matches that id. onResume adds the words counted by LessonStudyRepo to the last
 * opened item, which may mark it finished and raise the level's learned count. After each load
 * that returns details, a switch-level guide is shown until it has been removed once; that state
 * is kept in KeyValueStorage.
 */
package com.quatelix.maincourse.hsk

import android.content.Context
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.quatelix.basiclib.bizpop.HintStudyNotifyPop
import com.quatelix.basiclib.guideModule.core.GuideController
import com.quatelix.basiclib.guideModule.model.GuidePage
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.CommonListViewDelegate
import com.quatelix.basiclib.utils.EventMap
import com.quatelix.basiclib.widget.HomeTabsSwitcherHelper
import com.quatelix.maincourse.R
import com.quatelix.maincourse.hsk.model.HSKStudyBringInfosData
import com.quatelix.maincourse.hsk.model.HskCourseDetailsData
import com.quatelix.maincourse.hsk.model.HskWordsCourseData
import com.quatelix.maincourse.hsk.view.HskNewStudyView
import com.quatelix.maincourse.hsk.view.HskWordCourseStudyPlanView
import com.quatelix.maincourse.hsk.view.HskWordGroupStudyView
import com.quatelix.maincourse.hsk.viewmodel.HskViewModel
import com.quatelix.maincourse.viewmodel.LessonStudyRepo

import kotlin.math.max

import unnamed.GuideBuilder
import unnamed.GuideListener
import unnamed.HskCategoryWordsBinding
import unnamed.HskWordsCourseAdapter
import unnamed.KeyValueStorage
import unnamed.OnLayoutInflatedListener
import unnamed.PositionSmoothScroller
import unnamed.StringUtils
import unnamed.ThemeColorProvider
import unnamed.ViewUtils
import androidx.core.content.ContextCompat

/**
 * 【新】HSK 中嵌入的词汇分类列表视图，切换课程等级和课程列表
 */
class HskEmbedCategoryWordsNewDetailsView(context: Context) :
    CommonListViewDelegate<HskWordsCourseData>(context), OnLayoutInflatedListener,
    HomeTabsSwitcherHelper.IHomeBackPressConsumer, GuideListener {

    companion object Enter {
        /** opens the level [hskLevelId] with its word courses */
        fun launch(context: Context, hskLevelId: String) {
            // The extra key must match the one initViews reads; that value is passed to
            // changeHskCourse on first init.
            CommonViewDelegateActivity.newIntent(context, HskEmbedCategoryWordsNewDetailsView::class.java)
                .putExtra("hskLevelId", hskLevelId)
                .launch(context)
        }
    }

    /**
     * Bound only in initViews on the init pass; changeHskCourse and the update methods read it, so
     * they must not run before that.
     */
    private lateinit var mVB: HskCategoryWordsBinding

    /**
     * Together with mLoadingHskCourseId this marks a request in flight and the level it asked for;
     * loadData skips a call only when both say that same level is already loading.
     */
    private var mIsLoadData = false
    private var mLoadingHskCourseId = ""

    /**
     * initViews reads this once to set the switch-level view's listener, so a value assigned later
     * is not attached there; onClick also forwards to it.
     */
    var mOutsideClickListener: View.OnClickListener? = null

    /**
     * Read from storage in initViews and set true only in onRemoved; while false, updateState
     * shows the guide and onConsumeBackPressed swallows back presses.
     */
    private var mIsSwitchLevelGuided = false
    private var mGuideController: GuideController? = null

    /**
     * The level currently wanted; onCourseDetailsLoaded may replace it with the id the returned
     * details carry.
     */
    private var mCurHskCourseId = ""
    private var mCurHskCourseDetails: HskCourseDetailsData? = null
    /**
     * Set when a course is opened; onResume clears it only once it has shown the notify pop.
     */
    private var mIsDataMayChanged = false
    private var mHintStudyNotifyPop: HintStudyNotifyPop? = null

    /**
     * Adapter position of the last tapped course, -1 until a tap; onResume updates that item.
     */
    private var mLastEnterItemPos = -1
    /**
     * Last progress drawn by updateState; changeHskCourse resets both to -1 so the next load
     * always redraws.
     */
    private var mLastLearnCount = -1
    private var mLastTotalCount = -1

    /**
     * lazy with a null lock synchronizes on the Lazy itself; the view model is built on first use
     * from the activity that peekContextAsAppCompatActivity returns.
     */
    private val mViewModelDelegate = lazy(null) {
        createViewModel()
    }

    private val mAdapterDelegate = lazy(null) {
        createAdapter()
    }

    private val mSmoothScrollerDelegate = lazy(null) {
        createSmoothScroller()
    }

    private fun createSmoothScroller(): PositionSmoothScroller {
        return PositionSmoothScroller(mContext)
    }

    /**
     * Each getter casts the lazy value, so every access after the first returns the same instance.
     */
    private val mSmoothScroller: PositionSmoothScroller
        get() = mSmoothScrollerDelegate.value as PositionSmoothScroller

    private val mAdapter: HskWordsCourseAdapter
        get() = mAdapterDelegate.value as HskWordsCourseAdapter

    private val mViewModel: HskViewModel
        get() = mViewModelDelegate.value as HskViewModel

    private fun createViewModel(): HskViewModel {
        return getViewModel(
            HskViewModel::class.java, peekContextAsAppCompatActivity()
        )
    }

    private fun createAdapter(): HskWordsCourseAdapter {
        return HskWordsCourseAdapter()
    }

    /**
     * Load-more is switched off, so the list is filled only through loadData results.
     */
    override fun provideAdapter(): BaseQuickAdapter<*, *> {
        val adapter = mAdapter
        mIsEnableAdapterLoadMore = false
        return adapter
    }

    override fun provideVLayoutRes(): Int {
        return R.layout.hsk_embed_category_words_new_details_view
    }

    /**
     * Only the init pass binds views; later calls return at once. The level indicator stays hidden
     * until details arrive, and the level id from the intent starts the first load.
     */
    override fun initViews(isInitState: Boolean) {
        if (!isInitState) {
            return
        }
        val rvContainer = rootView
        val vb = HskCategoryWordsBinding.bind(rvContainer)
        mVB = vb

        vb.switchLevelView.setOnClickListener(mOutsideClickListener)

        vb.learnProgressBar.progressDrawable = ContextCompat.getDrawable(
            mContext, R.drawable.progress_style_4_hsk_words_learned
        )

        mIsSwitchLevelGuided = KeyValueStorage.get(
            "is_hsk_switch_guided", false)
        vb.levelIndicator.visibility = View.INVISIBLE
        mDataIntent?.getStringExtra("hskLevelId")?.let { changeHskCourse(it) }
    }

    /**
     * The init trigger is skipped; other triggers go to loadData, which drops a repeat request for
     * a level that is already loading.
     */
    override fun loadDatas(triggerFrom: String) {
        if ("from_init" == triggerFrom) {
            return
        }
        loadData()
    }

    /**
     * Only clicks on the switch-level view are forwarded, after the base handling.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        val vb = mVB
        if (v != null && v.id == (vb.switchLevelView.id)) {
            val outsideClickListener = mOutsideClickListener
            if (outsideClickListener != null) {
                outsideClickListener.onClick(v)
            }
        }
    }

    /**
     * Until the guide is marked done, a back press removes the guide and reports itself consumed
     * (true); after that it returns false and normal back handling runs.
     */
    override fun onConsumeBackPressed(): Boolean {
        if (!mIsSwitchLevelGuided) {
            val guideController = mGuideController
            if (guideController != null) {
                guideController.remove()
            }
            mGuideController = null
            return true
        }
        return false
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = mAdapter.getItemOrNull(position) ?: return
        // Remembered so onResume can update this item once the study screen returns.
        mLastEnterItemPos = position
        mIsDataMayChanged = true

        val courseBelongHskLevelId = item.belongHskLevelId
        val courseId = item.courseId
        val isEnableAbTest = item.isEnableAbTest

        val sourceValues = HSKStudyBringInfosData()
        sourceValues.isCourseFinished = item.isFinish
        sourceValues.curHskLevelId = courseBelongHskLevelId
        sourceValues.curHskCourseCoverUrl = item.courseCoverUrl
        sourceValues.curCourseTotalWordCount = item.totalWordsCount
        sourceValues.curCourseLearnedWordCount = item.learnedWordsCount
        // One-based, so the first row (position 0) is sent as 1.
        sourceValues.curCourseBelongIndex = (position + 1)
        sourceValues.curCourseBelongName = item.translateTitle

        // 添加当前等级学习进度数据和主题取色数据
        val courseDetails = mCurHskCourseDetails
        // Level progress and colors are added only once details have loaded; before that these
        // fields keep their defaults.
        if (courseDetails != null) {
            sourceValues.isEnableErrorSubjects = courseDetails.isEnableErrorSubjects
            sourceValues.curHskTotalCoursesCount = courseDetails.totalNum
            sourceValues.curHskLearnedCoursesCount = courseDetails.learnedNum
            sourceValues.lightBgColor = courseDetails.mActiveItemColor
            sourceValues.tintColor = courseDetails.mFinishStateColor
        }

        // 点击跳转 埋点
        EventMap.Builder.create("click").withEventName("click_words_list")
            .with("level", courseBelongHskLevelId).with("courseId", courseId).trackMe()

        // A/B-test courses go to the group study view and skip the direct-words check.
        if (isEnableAbTest) {
            HskWordGroupStudyView.Enter.setBringInfos(sourceValues)
            HskWordGroupStudyView.Enter.start(mContext, courseBelongHskLevelId, courseId)
            return
        }

        val courseWords = item.directStudyWords
        HskNewStudyView.Helper.setBringInfos(sourceValues)
        // No cached direct-study words means the course goes to its study plan; otherwise the
        // words are studied at once.
        if (courseWords.isNullOrEmpty()) {
            HskWordCourseStudyPlanView.Enter.launch(mContext, courseId, courseBelongHskLevelId)
            return
        }

        HskNewStudyView.Helper.setCourseId(courseId)
        HskNewStudyView.Helper.launch(mContext, courseBelongHskLevelId, courseWords)
    }

    /**
     * Null views are ignored. mVB is read here, which holds because the guide is shown only from
     * updateState after views are bound.
     */
    override fun onLayoutInflated(view: View?, controller: GuideController) {
        if (view == null) {
            return
        }
        // 以切换等级按钮在窗口中的纵向位置作为引导布局的顶部内边距
        val locValues = intArrayOf(0, 0)
        mVB.switchLevelView.getLocationInWindow(locValues)
        val pl = view.paddingLeft
        val pr = view.paddingRight
        val pb = view.paddingBottom
        // For example, if the button sits 480 px down the window, the guide content starts 480 px
        // down, and the other sides keep their padding.
        view.setPadding(pl, locValues[1], pr, pb)
    }

    /**
     * Only request code 9999 is handled, and the pop is refreshed only when POST_NOTIFICATIONS is
     * granted; a missing key counts as not granted.
     */
    override fun onPermissionResult(reqCode: Int, permissionStates: Map<String, Boolean>) {
        if (9999 == reqCode) {
            val isGranted = permissionStates["android.permission.POST_NOTIFICATIONS"] == true
            if (isGranted) {
                mHintStudyNotifyPop?.refreshPermissionState(true)
            }
        }
    }

    /**
     * Marks the guide done in memory and in storage, so updateState stops showing it, and undoes
     * the back-press registration that updateState made.
     */
    override fun onRemoved(controller: GuideController) {
        mIsSwitchLevelGuided = true
        KeyValueStorage.put("is_hsk_switch_guided", true)
        HomeTabsSwitcherHelper.Helper.me.addOrRemoveBackpressConsumer(this, false)
    }

    override fun onResume() {
        super.onResume()

        val lessonStudyRepo = LessonStudyRepo.getInstance()
        val curStudyWordsCount = lessonStudyRepo.getLearnedWordCount()
        e(msg = "--> onResume() wordLearnedCount = " + curStudyWordsCount)

        if (curStudyWordsCount > 0) {
            val lastEnterItemPos = mLastEnterItemPos
            // The repo count is reset before the item lookup, so these words are not added again
            // on a later resume even when no item matches (position -1).
            lessonStudyRepo.setLearnedWordCount(0)
            val item = mAdapter.getItemOrNull(lastEnterItemPos) ?: return
            val totalWordsCount = item.totalWordsCount
            var newSLearnedCount = item.learnedWordsCount + curStudyWordsCount
            // Capped at the course total: with 20 words, 15 learned and 8 new, 23 becomes 20 and
            // the course counts as finished.
            if (newSLearnedCount > totalWordsCount) {
                newSLearnedCount = totalWordsCount
            }
            item.learnedWordsCount = newSLearnedCount
            // 清理缓存的直学词汇
            item.directStudyWords = null
            mAdapter.refreshItem(lastEnterItemPos)

            // 判断是否完成, 更新UI
            if (newSLearnedCount >= totalWordsCount) {
                item.isFinish = true
                // A finished course adds one to the level's learned count and redraws the bar; a
                // level with no courses is left alone.
                val totalNum = mCurHskCourseDetails?.totalNum ?: 0
                if (totalNum > 0) {
                    val oldLearnedNum = mCurHskCourseDetails?.learnedNum ?: 0
                    mCurHskCourseDetails?.learnedNum = (oldLearnedNum + 1)
                    updateHskLevelLearnProgress(oldLearnedNum + 1, totalNum)
                }
                checkOutWillHintLearnItem()
            }
        }

        // 刷新通知提示弹窗的权限状态
        mHintStudyNotifyPop?.refreshPermissionState(true)

        // The pop appears only when the repo asks for it. If the repo does not, the flag stays set
        // and later resumes check again.
        if (mIsDataMayChanged) {
            if (lessonStudyRepo.isNeedHintNotify()) {
                lessonStudyRepo.setNeedHintNotify(false)
                showEnableStudyNotifyPop(true)
                mIsDataMayChanged = false
            }
        }
    }

    // 处理滚动到下一个将要学习的分类列表项
    private fun checkOutWillHintLearnItem() {
        val outWillLearnCourseIndex = mCurHskCourseDetails?.checkOutWillLearnCourseIndex() ?: -1
        if (outWillLearnCourseIndex != mAdapter.getHintLearnIndex()) {
            mAdapter.setHintLearnIndex(outWillLearnCourseIndex)
            mAdapter.refreshItem(outWillLearnCourseIndex)
        }
        smoothScrollToPosition(outWillLearnCourseIndex)
    }

    override fun onShowed(controller: GuideController) {
    }

    override fun onHostFinish() {
        super.onHostFinish()
    }

    /**
     * The same non-blank id is only stored again. A blank or new id hides the indicator, clears
     * the details and cached progress, shows loading, empties the list and asks for a refresh.
     */
    fun changeHskCourse(theHskCourseId: String) {
        val isInvariant = (mCurHskCourseId == theHskCourseId && !StringUtils.isBlank(theHskCourseId))
        mCurHskCourseId = theHskCourseId
        if (isInvariant) {
            return
        }
        mVB.levelIndicator.visibility = View.INVISIBLE
        setMCurHskCourseDetails(null)
        mLastLearnCount = -1
        mLastTotalCount = -1
        val emptyLoadingView = mEmptyLoadingView
        if (emptyLoadingView != null) {
            emptyLoadingView.showLoading()
        }
        mAdapter.clearDatas()
        triggerAutoRefresh()
    }

    /**
     * Captures the requested id so the callback can spot a stale result. For example, level A
     * loads and the user switches to B. If B's refresh got here, A's result is dropped. If not,
     * A's callback clears the flag and starts B.
     */
    private fun loadData() {
        if (mIsLoadData && mLoadingHskCourseId == mCurHskCourseId) {
            return
        }
        mIsLoadData = true
        val requestHskCourseId = mCurHskCourseId
        mLoadingHskCourseId = requestHskCourseId
        mViewModel.loadHskCourseDetails(
            mCurPageIndex, requestHskCourseId
        ) { resultCode: Int, courseDetails: HskCourseDetailsData?, error: String? ->
            if (requestHskCourseId == mCurHskCourseId) {
                onCourseDetailsLoaded(resultCode, courseDetails, error)
            } else if (mLoadingHskCourseId == requestHskCourseId) {
                // no load was started for the newer level (a refresh was running): start it now
                mIsLoadData = false
                loadData()
            }
        }
    }

    /**
     * Details are stored first, which sets mCurThemeColor before the adapter reads it. Null
     * details give 0 colors, index -1 and a null list; with null details the previous theme color
     * stays.
     */
    private fun onCourseDetailsLoaded(resultCode: Int, courseDetails: HskCourseDetailsData?, error: String?) {
        mIsLoadData = false
        this.setMCurHskCourseDetails(courseDetails)

        val targetList = courseDetails?.wordsPackageCourses?.filterNotNull()
        val willLearnIndex = courseDetails?.checkOutWillLearnCourseIndex() ?: -1
        mAdapter.setFinishStateColor(courseDetails?.mFinishStateColor ?: 0)
        mAdapter.setHintLearnIndex(willLearnIndex)
        mAdapter.setActiveItemColor(courseDetails?.mActiveItemColor ?: 0)
        mAdapter.setThemeColor(mCurThemeColor)

        handleLoadDataResult(resultCode, targetList, error)
        if (courseDetails != null) {
            mCurHskCourseId = courseDetails.id
            updateState()
            smoothScrollToPosition(willLearnIndex)
        }
    }

    private fun smoothScrollToPosition(theItemPos: Int) {
        if (theItemPos == -1) {
            // 没有需要滚动到的位置
            return
        }
        val smoothScroller = mSmoothScroller
        smoothScroller.setTargetPosition(theItemPos)
        val layoutManager = mVB.wordsRecyclerView.layoutManager
        layoutManager?.startSmoothScroll(smoothScroller)
    }

    private var mCurThemeColor = 0
    private var mListItemThemeColor = 0
    private var mAtLeastProgress = 0
    /**
     * Null leaves the colors and the indicator as they were; changeHskCourse hides the indicator
     * on its own.
     */
    private fun setMCurHskCourseDetails(value: HskCourseDetailsData?) {
        mCurHskCourseDetails = value
        if (value != null) {
            val themeColorContainer = ThemeColorProvider.getThemeColors(value.id)

            mCurThemeColor = themeColorContainer.second as Int // 等级主题色, 用作等级指示器的背景色
            mListItemThemeColor = themeColorContainer.first as Int // 列表项主题色

            // 同步更新 HSK 等级指示器状态
            val cJLib = mVB
            cJLib.levelIndicator.visibility = View.VISIBLE
            cJLib.levelIndicator.setBackgroundColor(mCurThemeColor)
            cJLib.subtitleText.setText(value.subtitle)
            cJLib.hskTitleIcon.setImageResource(value.hskTitleIconRes)
        }
    }

    /**
     * Progress is redrawn only when the counts differ from the last drawn pair. The guide is shown
     * again on each call until it has been removed once.
     */
    private fun updateState() {
        val courseDetailsData = mCurHskCourseDetails ?: return
        val learnedNum = courseDetailsData.learnedNum
        val totalNum = courseDetailsData.totalNum
        if (mLastLearnCount != learnedNum || mLastTotalCount != totalNum) {
            updateHskLevelLearnProgress(learnedNum, totalNum)
        }
        mLastLearnCount = learnedNum
        mLastTotalCount = totalNum

        if (!mIsSwitchLevelGuided) {
            HomeTabsSwitcherHelper.Helper.me
                .addOrRemoveBackpressConsumer(this, true)
            showSwitchGuide()
        }
    }

    /**
     * Integer percent, raised to at least 7 once the first call sets mAtLeastProgress. For
     * example, 3/40 gives 7, 12/40 gives 30, and 0/0 shows 7. The bar always animates from 0.
     */
    private fun updateHskLevelLearnProgress(learnedCount: Int, totalCount: Int) {
        val vb = mVB
        vb.learnProgressText.setText("" + learnedCount + '/' + totalCount)
        var progress = if (totalCount > 0) {
            (learnedCount * 100) / totalCount
        } else 0
        var topPro = mAtLeastProgress
        if (topPro < 1) {
            topPro = 7
            mAtLeastProgress = topPro
        }
        progress = max(progress, topPro)
        ViewUtils.animateProgress(vb.learnProgressBar, 0, progress)
    }

    /**
     * The page is laid out on a 0x99 alpha black scrim. The controller is stored so a back press
     * can remove it.
     */
    private fun showSwitchGuide() {
        val guidePage = GuidePage.newInstance().setOnLayoutInflatedListener(this)
            .setLayoutRes(R.layout.hsk_guide_switch_level).setBackgroundColor(0x99000000.toInt())
        val mGuideController = GuideBuilder.with(
            peekContextAsActivity()).addPage(guidePage).setLabel("dddf").setGuideListener(this).alwaysShow(true).build()

        mGuideController.show()
        this.mGuideController = mGuideController
    }

    /**
     * The second argument is the negation, so finishing a lesson passes false. The pop is kept so
     * permission results can refresh it.
     */
    private fun showEnableStudyNotifyPop(isFinishLesson: Boolean) {
        mHintStudyNotifyPop = HintStudyNotifyPop.show(
            mContext,
            !isFinishLesson,
            false)
    }
}
