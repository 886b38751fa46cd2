/*
 * Builds an AI tutor page whose header shows the current tutor and user level from a loaded
 * config, with two course tabs below that are paired with two fragments in a ViewPager2. initViews
 * binds the layout and wires the listeners. initDatasAndListeners observes the view model's config
 * LiveData and starts a load, and each config that arrives goes through updateAiConfigInfos, which
 * fills the header and builds the tabs the first time. Tab selection and pager paging drive each
 * other: selecting a tab sets the pager's item, and a page change selects the matching tab. The
 * page runs either as its own screen or embedded in another screen, and mIsIndependentPage decides
 * status-bar handling, which controls are shown and whether language-mode changes are observed.
 */
package com.garnora.aicourses

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.mvx.v.SuperEmptyLoadingView
import com.quatelix.languagelib.LanguageManager
import com.quatelix.languagelib.R as LanguageR
import com.garnora.aicourses.model.AiConfigData
import com.garnora.aicourses.ui.AiTutorListView
import com.garnora.aicourses.ui.ChineseLevelsListView
import com.garnora.aicourses.viewmodel.AiCourseViewModel
import unnamed.AiCoursesMainPageViewBinding
import unnamed.AiDoubleLangFragment
import unnamed.AiSceneCoursesFragment
import unnamed.AppConfig
import unnamed.BackgroundHelper
import unnamed.ColorStateSpec
import unnamed.DeviceUtils
import unnamed.DimenHelper
import unnamed.DrawableBuilder
import unnamed.LanguageMode
import unnamed.NotificationSettingsNavigator
import unnamed.ReadingListPagerAdapter
import unnamed.StringUtils
import unnamed.ThemeManager
import unnamed.ViewUtils
import unnamed.setTextSizePx

class AiCoursesMainPageView(context: Context)
    : BaseViewDelegate(context), SuperEmptyLoadingView.EmptyLoadingCallback, TabLayout.OnTabSelectedListener,
    AppBarLayout.OnOffsetChangedListener, LanguageManager.ILanguageModeObserver {

    /**
     * Resolved on first access; initDatasAndListeners is the first code that touches it.
     */
    private val mViewModel: AiCourseViewModel by lazy {
        getViewModel(AiCourseViewModel::class.java)
    }

    /**
     * Assigned only in initViews(true); any member that reads mVB before that throws, because it
     * is lateinit.
     */
    private lateinit var mVB: AiCoursesMainPageViewBinding

    /**
     * Created once in configTabsAndContents and null until the first non-null config arrives, so
     * onLanguageModeChanged guards it with a null-safe call.
     */
    private var mAiDoubleLangFragment: AiDoubleLangFragment? = null

    private var mAiSceneCoursesFragment: AiSceneCoursesFragment? = null

    /**
     * 是否独立页面。true: 是，false: 不是(作为使用该功能的某个页面上的子页面)
     * */
    var mIsIndependentPage = true

    private val mDp4Px: Int by lazy {
        DimenHelper.dp() * 4
    }

    /**
     * One shared builder; updateAiConfigInfos applies it only while the level label has no
     * background.
     */
    private val mUserLevelInfoBg: DrawableBuilder by lazy {
        ThemeManager.drawableBuilder().cornersRadius(DimenHelper.cornerRadiusPx().toFloat()).solidColor(0x33FFFFFF)
    }

    /**
     * The normal color is the dark value and the focus color is -0x1; buildCourseTypeTab attaches
     * this spec to each title, and selectOrNotTab changes only the title's isSelected flag.
     */
    private val mTabTextColor: ColorStateSpec by lazy {
        val csTheme = ColorStateSpec()
        (csTheme.normal(0xFF221C1C.toInt()) as ColorStateSpec).withFocusColor(-0x1)
    }

    /**
     * Half of the screen width inside the page's horizontal padding, minus the item padding on
     * both sides; e.g. a 1080 px screen with 48 px padding and 24 px item padding gives (1080 −
     * 96) / 2 − 48 = 444 px.
     */
    private val mTabTitleMaxWidth: Int by lazy {
        val screenWidth = DeviceUtils.getScreenWidth(false)
        val paddingHorizontal = DimenHelper.horizontalPaddingPx()
        val oneItemWidth = (screenWidth - paddingHorizontal * 2) / 2
        oneItemWidth - DimenHelper.itemPaddingPx() * 2
    }

    private val mSp15Px: Float by lazy {
        DimenHelper.sp() * 15.0F
    }

    private val mSp14Px: Float by lazy {
        DimenHelper.sp() * 14.0F
    }

    /**
     * Inflated without attaching to the root, so the tab owns the view. Tab 0 starts at 15sp
     * because it is added as the selected tab, and tab 1 starts at 14sp.
     */
    private fun buildCourseTypeTab(tabIndex: Int): TabLayout.Tab {
        val newTab = mVB.tabLayout.newTab()

        val tabItemView = fetchLayoutInflater().inflate(
            R.layout.ai_course_type_tab_item_view,
            mVB.root, false
        )
        val tvTitle = tabItemView.findViewById<TextView>(R.id.tvTitle)
        tvTitle.maxWidth = mTabTitleMaxWidth
        val sp15Px = if (tabIndex == 0) {
            mSp15Px
        } else {
            mSp14Px
        }
        tvTitle.setTextSizePx(sp15Px)
        BackgroundHelper.applyTextColor(mTabTextColor, tvTitle)
        newTab.customView = tabItemView
        // Material 1.0's TabView is package-private: its padding is cleared through the custom view's parent
        (tabItemView.parent as? View)?.setPadding(0, 0, 0, 0)
        return newTab
    }

    /**
     * Runs on every config update, but the tabCount guard means tabs, fragments, adapter and page
     * callback are created only on the first call.
     */
    private fun configTabsAndContents() {
        val theTLC = mVB.tabLayout
        if (theTLC.tabCount < 1) {
            // Added before the tabs, so addTab(..., true) for tab 0 already fires onTabSelected
            // before the pager has an adapter.
            theTLC.addOnTabSelectedListener(this)
            // The count of 2 must match the two fragments added below and the loop in
            // updateTabTitles.
            for (index in 0 until 2) {
                theTLC.addTab(buildCourseTypeTab(index), index == 0)
            }
            updateTabTitles()
            // Throws if the host context is not an AppCompatActivity.
            val pagerAdapter = ReadingListPagerAdapter(peekContextAsAppCompatActivity()!!)
            mAiDoubleLangFragment = AiDoubleLangFragment()
            mAiSceneCoursesFragment = AiSceneCoursesFragment()
            pagerAdapter.addFragment(mAiDoubleLangFragment!!)
            pagerAdapter.addFragment(mAiSceneCoursesFragment!!)
            // A swipe selects the matching tab. If that tab is already selected, for example
            // because a tap caused the page change, TabLayout reports a reselect, which
            // onTabReselected ignores, so the two directions do not loop.
            mVB.viewPager.registerOnPageChangeCallback(object :
                ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    mVB.tabLayout.getTabAt(position)?.select()
                }
            })
            mVB.viewPager.adapter = pagerAdapter
        }
    }

    /**
     * Cached per tab: built on the first show, then restarted on each later show.
     */
    private var mAnimOfLeftTab: AnimatorSet? = null

    private var mAnimOfRightTab: AnimatorSet? = null

    /**
     * 显示或取消 左侧Tab的星星动画
     * @param isToShowOrCancel 如果为true则显示动画，否则取消动画
     * */
    private fun showOrCancelLeftTabStarsAnim(isToShowOrCancel: Boolean,
                                             leftStarView: View?, rightStarView: View?) {
        // If either star view is missing from the tab layout, neither show nor cancel does
        // anything.
        if (leftStarView != null && rightStarView != null) {
            val theAnim: AnimatorSet?
            if (isToShowOrCancel) {
                if (leftStarView.visibility != View.VISIBLE) {
                    leftStarView.visibility = View.VISIBLE
                }
                if (rightStarView.visibility != View.VISIBLE) {
                    rightStarView.visibility = View.VISIBLE
                }
                theAnim = mAnimOfLeftTab
                // The set keeps the views it was first built with, so it assumes the same tab
                // views on every call.
                if (theAnim == null) {
                    mAnimOfLeftTab = AnimatorSet().apply {
                        playTogether(
                            ObjectAnimator.ofFloat(leftStarView, "alpha",
                                0.0F, 1.0F),
                            ObjectAnimator.ofFloat(leftStarView, "translationX",
                                -20.0F, 0.0F),
                            ObjectAnimator.ofFloat(rightStarView, "alpha",
                                0.0F, 1.0F),
                            ObjectAnimator.ofFloat(rightStarView, "translationX",
                                20.0F, 0.0F)
                        )
                    }
                }
                mAnimOfLeftTab?.start()
            } else {
                theAnim = mAnimOfLeftTab
                if (theAnim != null) {
                    theAnim.cancel()
                }
            }
        }
    }

    /**
     * 显示或取消 右侧Tab的星星动画
     * @param isToShowOrCancel 如果为true则显示动画，否则取消动画
     * */
    private fun showOrCancelRightTabStarsAnim(isToShowOrCancel: Boolean,
                                              leftStarView: View?, rightStarView: View?) {
        if (leftStarView != null && rightStarView != null) {
            // Reads the field once, then updates the local after building, so the start below uses
            // the new set.
            var theAnim = mAnimOfRightTab
            if (isToShowOrCancel) {
                if (leftStarView.visibility != View.VISIBLE) {
                    leftStarView.visibility = View.VISIBLE
                }
                if (rightStarView.visibility != View.VISIBLE) {
                    rightStarView.visibility = View.VISIBLE
                }
                if (theAnim == null) {
                    mAnimOfRightTab = AnimatorSet().apply {
                        playTogether(
                            ObjectAnimator.ofFloat(leftStarView, "alpha",
                                0.0F, 1.0F),
                            ObjectAnimator.ofFloat(leftStarView, "translationX",
                                -20.0F, 0.0F),
                            ObjectAnimator.ofFloat(rightStarView, "alpha",
                                0.0F, 1.0F),
                            ObjectAnimator.ofFloat(rightStarView, "translationX",
                                20.0F, 0.0F)
                        )
                    }
                    theAnim = mAnimOfRightTab
                }
                theAnim?.start()
            } else {
                if (theAnim != null) {
                    theAnim.cancel()
                }
            }
        }
    }

    /**
     * Shared by select and unselect: it swaps the title's selected state and text size, starts or
     * cancels that tab's stars, and moves the pager only when selecting.
     */
    private fun selectOrNotTab(isSelectedOrNot: Boolean, tab: TabLayout.Tab?) {
        if (tab != null) {
            val tabIndex = tab.position
            val tabItemView = tab.customView
            val tvTitle = tabItemView?.findViewById<TextView>(R.id.tvTitle)
            if (tvTitle != null) {
                tvTitle.isSelected = isSelectedOrNot
                tvTitle.isSelected = isSelectedOrNot

                val sp15Px = if (isSelectedOrNot) {
                    mSp15Px
                } else {
                    mSp14Px
                }
                tvTitle.setTextSizePx(sp15Px)
            }

            val ivFlag = tabItemView?.findViewById<ImageView>(R.id.ivFlag)
            val ivFlagBottom = tabItemView?.findViewById<ImageView>(R.id.ivFlagBottom)
            // Position 0 uses the left-tab animation field and any other position the right one,
            // so each tab keeps its own cached set.
            if (tabIndex == 0) {
                showOrCancelLeftTabStarsAnim(
                    isSelectedOrNot, ivFlag, ivFlagBottom
                )
            } else {
                showOrCancelRightTabStarsAnim(
                    isSelectedOrNot, ivFlag, ivFlagBottom
                )
            }

            // Only selection moves the pager; unselecting the old tab must not pull the pager back
            // to it.
            if (isSelectedOrNot) {
                mVB.viewPager.setCurrentItem(tabIndex)
            }
        }
    }

    /**
     * A null config shows the error state, and optCallback retries from there. A non-null config
     * fills the header, hides the empty view and reveals the content.
     */
    private fun updateAiConfigInfos(configData: AiConfigData?) {
        val emptyLoadingView = mVB.emptyLoadingView
        if (configData == null) {
            emptyLoadingView.showError()
        } else {
            val aiTutorTitle = LanguageR.string.ai_tutor
            mVB.tvPageTitle.setText(aiTutorTitle)
            // When embedded, the page title is made visible explicitly.
            if (!mIsIndependentPage) {
                ViewUtils.setVisible(mVB.tvPageTitle, true)
            }
            mVB.tvTutorTitle.setText(aiTutorTitle)
            mVB.tvChangeTutor.setText(LanguageR.string.change_tutor)
            mVB.tvTutorDesc.text = configData.aiTutorDesc
            mVB.tvUserLevelInfo.text = configData.userLevelInfo
            if (mVB.tvUserLevelInfo.background == null) {
                BackgroundHelper.applyBackground(mUserLevelInfoBg, mVB.tvUserLevelInfo)
            }
            // A tutor id of exactly "2" picks the male animation; any other id, including null,
            // keeps the female one.
            var finalPagImgFilePath: String = "assets://icons/ai_teacher_female.pag"
            if (configData.curAiTutorId == "2") {
                finalPagImgFilePath = "assets://icons/ai_teacher_male.pag"
            }
            val theAvatarView = mVB.pagTutorAvatar
            theAvatarView.setRepeatCount(-1)
            theAvatarView.setPath(finalPagImgFilePath)
            theAvatarView.play()
            val nextAiTutorAvatarUrl = configData.nextAiTutorAvatarUrl
            // A blank URL skips loading and leaves whatever image the view already shows.
            if (!StringUtils.isBlank(nextAiTutorAvatarUrl)) {
                commonLoadImgData(mVB.ivNextTutorAvatar, nextAiTutorAvatarUrl, 0)
            }
            if (emptyLoadingView.visibility == View.VISIBLE) {
                emptyLoadingView.visibility = View.GONE
            }
            // Safe to reach on each update, from LiveData or onResume, since the tab setup runs
            // once.
            configTabsAndContents()
            mVB.contentLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Tab Titles
     * */
    private fun updateTabTitles() {
        // Index 0 is the double-language tab and index 1 the scene tab, matching the fragment
        // order. Before the tabs exist, getTabAt returns null and nothing is set.
        for (index in 0 until 2) {
            val nextTab = mVB.tabLayout.getTabAt(index)
            val tabItemView = nextTab?.customView
            val tvTitle = tabItemView?.findViewById<TextView>(R.id.tvTitle)
            if (index == 0) {
                tvTitle?.setText(LanguageR.string.double_language_study)
            } else {
                tvTitle?.setText(LanguageR.string.scene_dialogue)
            }
        }
    }

    /**
     * Only the standalone page changes the window's status and navigation bars. When
     * AppConfig.adaptNavigationBar is true this is skipped, and initViews pads for the navigation
     * bar instead.
     */
    override fun provideVLayoutRes(): Int {
        if (mIsIndependentPage) {
            val activity = peekContextAsAppCompatActivity()
            if (activity != null && !AppConfig.adaptNavigationBar) {
                ViewUtils.setupStatusBar(activity, true, layoutBehindNavigationBar = true,
                    darkStatusBarIcons = false, darkNavigationBarIcons = false)
                activity.window.navigationBarColor = mNavigationBarColor
            }
        }
        return R.layout.ai_courses_main_page_view
    }

    override fun initViews(isInitState: Boolean) {
        // All binding and listener setup happens only on the initial state, so a later call leaves
        // the views untouched.
        if (isInitState) {
            val mainView = rootView
            val theVB = AiCoursesMainPageViewBinding.bind(mainView)
            mVB = theVB
            val isIndependentPage = mIsIndependentPage
            val theClickListeners = arrayOf<View>(
                theVB.tvUserLevelInfo, theVB.flTutorInfos,
                theVB.ivRankEntry, theVB.ivRankEntry2,
                theVB.ivBack)
            bindOnClickListener(theClickListeners)
            theVB.emptyLoadingView.setEmptyLoadingCallback(this)
            theVB.appBarLayout.addOnOffsetChangedListener(this)
            val safeAreaTop = BaseViewDelegate.Infos.statusBarHeight()
            val dp52Px = 52 * DimenHelper.dp()
            // Collapsed header height is the status bar plus 52dp; e.g. at 3 px per dp with a 72
            // px status bar: 72 + 156 = 228 px.
            mVB.collapsingLayout.minimumHeight = safeAreaTop + dp52Px
            val tabsContainer = theVB.topBar
            theVB.tabLayout.setTabIndicatorFullWidth(false)
            //设置Tab的padding
            val dp4Px = mDp4Px
            val theTLC = theVB.tabLayout
            theTLC.setPadding(0, dp4Px, 0, dp4Px)
            // Only the embedded page watches language changes; onHostFinish removes the observer
            // under the same condition.
            if (!isIndependentPage) {
                LanguageManager.Configs.addObserver(this)
            }

            // Standalone: the top bar is padded by the status-bar height, and the back button is
            // pushed down by the status bar plus 12dp.
            if (isIndependentPage) {
                tabsContainer.setPadding(tabsContainer.paddingLeft,
                    safeAreaTop, tabsContainer.paddingRight,
                    tabsContainer.paddingBottom)
                val offsetV = safeAreaTop + 12 * DimenHelper.dp()
                val userLevelInfoView = theVB.ivBack
                val llp = userLevelInfoView.layoutParams as ViewGroup.MarginLayoutParams
                llp.topMargin = offsetV
                userLevelInfoView.layoutParams = llp
            } else {
                ViewUtils.setVisible(theVB.ivBack, true)
                ViewUtils.setVisible(theVB.ivRankEntry, true)
                ViewUtils.setVisible(theVB.topBar, true)
            }
            //适配底部虚条区
            if (isIndependentPage && AppConfig.adaptNavigationBar) {
                paddingNavigateBarHeight()
            }
        }
    }

    override fun initDatasAndListeners() {
        // Observed before loading starts, so the first result reaches updateAiConfigInfos.
        observeLiveData(mViewModel.getAiConfigLiveData()) {
            updateAiConfigInfos(it)
        }
        loadDatas()
    }

    private fun loadDatas() {
        // The loading indicator shows only while the empty view is still visible, that is, before
        // a config has been applied. Later reloads run without it.
        if (mVB.emptyLoadingView.visibility == View.VISIBLE) {
            mVB.emptyLoadingView.showLoading()
        }
        mViewModel.loadAiConfig()
    }

    /**
     * Retry hook from the empty/error view; it runs the same load as the initial one.
     */
    override fun optCallback(theEmptyLoadingView: SuperEmptyLoadingView?,
                             curLayoutStatus: SuperEmptyLoadingView.LayoutStatus?) {
        loadDatas()
    }

    override fun onClick(v: View?) {
        if (ViewUtils.isValidClick(v)) {
            val id = v?.id
            // Back and level label match by binding ids, and the rest by R.id; both rank entries
            // open the same destination.
            when (id) {
                mVB.ivBack.id -> {
                    finish()
                }
                mVB.tvUserLevelInfo.id -> {
                    // Passes the current level id from the config store, which is null when the
                    // store has no config.
                    ChineseLevelsListView.Enter.start(mContext, AiCourseConfigStore.Companion().getInstance().getConfig()?.curChineseLevelId, "ai")
                }
                R.id.flTutorInfos -> {
                    CommonViewDelegateActivity.launch(mContext,
                        AiTutorListView::class.java)
                }
                R.id.ivRankEntry, R.id.ivRankEntry2 -> {
                    NotificationSettingsNavigator.navigate(mContext, "ai")
                }
            }
        }
    }

    /**
     * Stops the looping avatar and, for the embedded page only, removes the language observer
     * added in initViews.
     */
    override fun onHostFinish() {
        super.onHostFinish()
        mVB.pagTutorAvatar.cancelAnim()
        if (!mIsIndependentPage) {
            LanguageManager.Configs.removeObserver(this)
        }
    }

    override fun onDetach() {
        super.onDetach()
        mVB.pagTutorAvatar.cancelAnim()
    }

    /**
     * Re-sets the localized header and tab texts, refreshes only fragments that report ready data,
     * then reloads the config so server text follows the new language.
     */
    override fun onLanguageModeChanged(theLanguageMode: LanguageMode): Boolean {
        val aiTutorTitle = LanguageR.string.ai_tutor
        mVB.tvPageTitle.setText(aiTutorTitle)
        if (!mIsIndependentPage) {
            ViewUtils.setVisible(mVB.tvPageTitle, true)
        }
        mVB.tvTutorTitle.setText(aiTutorTitle)
        mVB.tvChangeTutor.setText(LanguageR.string.change_tutor)
        updateTabTitles()
        val doubleLangFragment = mAiDoubleLangFragment
        if (doubleLangFragment?.isDataReady() == true) {
            doubleLangFragment.refresh()
        }
        val sceneCoursesFragment = mAiSceneCoursesFragment
        if (sceneCoursesFragment?.isDataReady() == true) {
            sceneCoursesFragment.refresh()
        }
        loadDatas()
        return false
    }

    override fun onResume() {
        super.onResume()
        val aiCConfigStore: AiCourseConfigStore = AiCourseConfigStore.Companion().getInstance()
        // Applies the store's config only when consumeConfigChanged() reports true; otherwise the
        // page keeps what it shows.
        if (aiCConfigStore.consumeConfigChanged()) {
            updateAiConfigInfos(aiCConfigStore.getConfig())
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        selectOrNotTab(true, tab)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        selectOrNotTab(false, tab)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    /**
     * Holds the header's total scroll range; it is 0 until the first offset event, and while the
     * layout reports 0 it is fetched again on each event.
     */
    private var theTotalScrollRange = 0

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        if (appBarLayout == null) {
            return
        }
        var totalScrollRange = theTotalScrollRange
        if (totalScrollRange < 1) {
            totalScrollRange = appBarLayout.totalScrollRange
            theTotalScrollRange = totalScrollRange
        }
        val realOffsetOfY = Math.abs(verticalOffset)
        // E.g. with a 300 px range, an offset of −300 gives 300 ≥ 300, so the top bar hides and
        // the tab container turns solid. Any smaller offset restores the bar and the drawable
        // background.
        if (realOffsetOfY >= totalScrollRange) {
            ViewUtils.setVisible(mVB.topBar, false)
            mVB.tabsContainer.setBackgroundColor(-0x1)
        } else {
            ViewUtils.setVisible(mVB.topBar, true)
            mVB.tabsContainer.setBackgroundResource(
                R.drawable.shape_4_ai_course_tabs_container_bg)
        }
    }

}
