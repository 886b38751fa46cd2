/*
 * Drives a course home page: a header with a banner and six area entries above a two-column grid
 * of course themes, with a shared empty/loading view. Loading goes from loadingDatas to the view
 * model's loadThemeList, whose callback fills the grid and banner through handleLoadResult and
 * then refreshes the free-trial badge. A language change, a retry from the empty view and the
 * first data setup all reload through that same path. User data drives two membership notices: a
 * bottom bar while 1 to 7 days remain, and a one-time popup just after expiry. initViews(true)
 * must run before anything touching the lateinit views.
 */
package com.quatelix.maincourse.ui

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.quatelix.basiclib.R as BasicR
import com.quatelix.basiclib.R.mipmap
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.mvx.v.SuperEmptyLoadingView
import com.quatelix.basiclib.pop.CenterWithCloseActionHintPop
import com.quatelix.basiclib.utils.LogUtils
import com.quatelix.basiclib.utils.PagUtils
import com.quatelix.basiclib.widget.FreeTrialTimeView
import com.quatelix.basiclib.widget.HomeTabsSwitcherHelper
import com.quatelix.languagelib.LanguageManager
import com.quatelix.languagelib.R.string
import com.quatelix.maincourse.R
import com.quatelix.maincourse.WordCoursesOutlineTabsView
import com.quatelix.maincourse.hsk3.view.Hsk3InitChineseStudyView
import com.quatelix.maincourse.hsk3.view.Hsk3LevelsUnitsActivity
import com.quatelix.maincourse.levelreading.ui.LevelReadCoursesListView
import com.quatelix.maincourse.platformvideos.PlatformVideosView
import unnamed.R as EntryR
import com.quatelix.maincourse.model.BannerData
import com.quatelix.maincourse.model.CourseThemeData
import com.quatelix.maincourse.model.HintMsgData
import com.quatelix.maincourse.model.MainCourseThemeListData
import com.quatelix.maincourse.pop.MemberShipExpiredHintPop
import com.quatelix.maincourse.viewmodel.MainCourseViewModel
import com.quatelix.maincourse.widget.HintMemberShipExpiredView
import com.youth.banner.Banner
import com.youth.banner.indicator.BaseIndicator
import com.youth.banner.listener.OnBannerListener

import unnamed.CourseThemeAdapter
import unnamed.DeviceUtils
import com.lxj.xpopup.XPopup
import unnamed.DimenHelper
import com.chad.library.adapter.base.listener.OnItemClickListener
import unnamed.LanguageMode
import unnamed.MainBannerAdapter
import unnamed.MainCourseViewBinding
import androidx.lifecycle.Observer
import unnamed.ViewUtils

/**
 * The class is its own retry callback, grid item listener, banner listener and language observer,
 * so each registration below passes this.
 */
@Deprecated("废弃")
class MainCourseView(context: Context): BaseViewDelegate(context),
    SuperEmptyLoadingView.EmptyLoadingCallback, OnItemClickListener, OnBannerListener<BannerData>,
    LanguageManager.ILanguageModeObserver {

    /**
     * Created on first access, which happens in initDatasAndListeners, so the owner must be
     * available by then.
     */
    private val mViewModel: MainCourseViewModel by lazy { getViewModelOfOwner(MainCourseViewModel::class.java) }

    private val mAdapter: CourseThemeAdapter by lazy { CourseThemeAdapter() }
    /**
     * Only installed into the banner by handleLoadResult, and only once a non-empty theme list
     * arrives.
     */
    private val mBannerAdapter: MainBannerAdapter by lazy { MainBannerAdapter() }

    /**
     * Assigned in initViews(true); reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var emptyLoadingView: SuperEmptyLoadingView
    private lateinit var mViewBinding: MainCourseViewBinding
    private lateinit var banner: Banner<BannerData, MainBannerAdapter>
    private lateinit var tvCategory: TextView

    /**
     * Remaining-day count that last showed the bottom hint; starting at 0, outside 1..7, lets the
     * first in-range value always show.
     */
    private var mLastVipLeftDays: Int = 0
    /**
     * Once above zero, showVipExpired returns at once, so the expiry popup appears at most once
     * per instance.
     */
    private var mExpiredHintPopShowCount = 0

    /**
     * Built on the first call made during trial days, then reused and only toggled between visible
     * and gone.
     */
    private var freeTrialTimeView: FreeTrialTimeView? = null

    override fun provideVLayoutRes() = R.layout.main_course_view

    /**
     * With isInitState true the views are built once; the category label reset below runs on every
     * call.
     */
    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            paddingStatusBarHeight()

            mViewBinding = MainCourseViewBinding.bind(rootView)
            // The header's back button becomes the menu button: its icon is swapped here and
            // onClick opens the host's drawer for it.
            bindViewOnClickListener(BasicR.id.ivHeadBack).let {
                (it as ImageView).setImageResource(mipmap.black_menu_ic)
            }
            view<TextView>(BasicR.id.tvHeadCenterTitle).apply {
                setText(string.app_name)
                setTextColor(0xFF424242.toInt())
                ViewUtils.setTextSizeDp(this, 20)
            }

            // Serves as the adapter's empty view; its retry action lands in optCallback and
            // reloads.
            emptyLoadingView = SuperEmptyLoadingView(mContext)
            emptyLoadingView.setEmptyLoadingCallback(this)

            // The root is passed only for layout params; false leaves the header unattached so the
            // adapter can add it as its header.
            val headerView = LayoutInflater.from(mContext).inflate(R.layout.main_course_header_infos, mViewBinding.root, false)
            banner = headerView.findViewById(R.id.banner)
            // The width passed is the screen width minus the horizontal padding on both sides,
            // with 335 and 120 as the ratio arguments.
            val bannerHeight = ViewUtils.calcHeightByRatio(DeviceUtils.getScreenWidth(false) - DimenHelper.horizontalPaddingPx() * 2, 335, 120)
            banner.layoutParams = banner.layoutParams.also { it.height = bannerHeight }
            banner.setStartPosition(0)
            tvCategory = headerView.findViewById(R.id.tvCategory)
            // All six entry views share this click listener and are told apart by id in onClick.
            bindOnClickListener(ENTRY_IDS.map { headerView.findViewById<View>(it) }.toTypedArray())
            mAdapter.setHeaderView(headerView)
            // The no-data hint sits after the items as a footer, whatever the list holds.
            val noDataHintView = LayoutInflater.from(mContext).inflate(BasicR.layout.no_data_hint_view, null)
            mAdapter.addFooterView(noDataHintView)
            mAdapter.setEmptyView(emptyLoadingView)
            mAdapter.setOnItemClickListener(this)
            mViewBinding.rvContent.adapter = mAdapter
            mViewBinding.rvContent.layoutManager =
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

            // init banner
            val bannerIndicator = headerView.findViewById<BaseIndicator>(R.id.bannerIndicator)
            // false keeps the indicator where the header layout placed it instead of adding it
            // into the banner.
            banner.setIndicator(bannerIndicator, false)
            banner.setOnBannerListener(this)
            banner.addBannerLifecycleObserver(mLifecycleOwner)
        }
        // Re-applied on every call so the label follows the current language string.
        tvCategory.setText(string.course)
    }

    override fun initDatasAndListeners() {
        // Registered here and removed only in onHostFinish, not in onDetach.
        LanguageManager.Configs.addObserver(this)

        observeLiveData(mViewModel.getHintMsgLiveData()) { data ->
            handleHintMsg(data)
        }

        // The returned observer is kept so onDetach can unregister it from the shared user data.
        mObserverOfUser = observeLiveData(UserRepo.getInstance().userData()) {

            it?.run {
                val theDays = vipRemainDays
                // Repeats are skipped: remaining days 5 then 5 shows once, while 5 then 4 shows
                // again with the new count.
                if (theDays in 1..7 && theDays != mLastVipLeftDays) {
                    mLastVipLeftDays = theDays
                    showOrDismissMemberShipExpiredHint(true, theDays)
                }
                // Any negative value is handed on, and showVipExpired narrows it to -1..-3.
                if (theDays < 0) {
                    showVipExpired(theDays)
                }
            }
        }

        loadingDatas()
    }

    override fun OnBannerClick(data: BannerData?, position: Int) {
        LogUtils.log()
    }

    /**
     * Both lists are cleared first so content in the old language is not shown while the reload
     * runs.
     */
    override fun onLanguageModeChanged(theLanguageMode: LanguageMode): Boolean {
        mAdapter.setList(null)
        mBannerAdapter.setDatas(null)
        loadingDatas()
        return false
    }

    override fun optCallback(
        theEmptyLoadingView: SuperEmptyLoadingView?,
        curLayoutStatus: SuperEmptyLoadingView.LayoutStatus?
    ) {
        loadingDatas()
    }

    /**
     * The adapter's active state follows host visibility, and onResume and onStop adjust it too.
     */
    override fun onHostHiddenChanged(isHidden: Boolean) {
        super.onHostHiddenChanged(isHidden)
        mAdapter.setActive(!isHidden)
    }

    /**
     * The trial badge is re-checked on every resume; the adapter and view model refresh only while
     * the host is visible.
     */
    override fun onResume() {
        super.onResume()
        showFreeTrialTimeInfo()
        if (!mIsHostHidden) {
            mAdapter.setActive(true)
            mViewModel.refresh()
        }
    }

    override fun onStop() {
        super.onStop()
        mAdapter.setActive(false)
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch.
        if (ViewUtils.isValidClick(v)) {
            val id = v?.id
            when(id) {
                BasicR.id.ivHeadBack -> {
                    viewOfHost<DrawerLayout>(BasicR.id.drawerLayout).open()
                }
                EntryR.id.entryWordCourses -> CommonViewDelegateActivity.launch(mContext, WordCoursesOutlineTabsView::class.java)
                // Opens the same outline tabs view as the word courses entry, with the scene
                // course extra set to true.
                EntryR.id.entrySceneCourses -> CommonViewDelegateActivity.newIntent(mContext, WordCoursesOutlineTabsView::class.java)
                    .putExtra(WordCoursesOutlineTabsView.EXTRA_EMBED_SCENE_COURSE, true).start(mContext)
                EntryR.id.entryHsk3 -> mContext.startActivity(Intent(mContext, Hsk3LevelsUnitsActivity::class.java))
                EntryR.id.entryBeginners -> CommonViewDelegateActivity.launch(mContext, Hsk3InitChineseStudyView::class.java)
                EntryR.id.entryGradedReading -> CommonViewDelegateActivity.launch(mContext, LevelReadCoursesListView::class.java)
                EntryR.id.entryVideos -> CommonViewDelegateActivity.launch(mContext, PlatformVideosView::class.java)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast throws if the item at that position is not a CourseThemeData.
        val data = mAdapter.getItem(position) as CourseThemeData
        SubjectCourseDetailsView.Builder.show(mContext, data, position)
    }

    private fun handleHintMsg(msgData: HintMsgData?) {
        // A null message or a hidden host ends here, so requestHintMsg is not called in either
        // case.
        msgData ?: return
        if (mIsHostHidden) return
        // The popup is built only once; later messages skip straight to requestHintMsg without
        // marking isHinted.
        if (mInviteRewardPop == null) {
            msgData.isHinted = true
            CenterWithCloseActionHintPop.create(mContext, PagUtils.loadPagFile("icons/anim_gift_box.pag"), string.congratulations, string.hint_invited_friend, string.ok, false) {
                mInviteRewardPop?.dismiss()
            }?.also {
                mInviteRewardPop = it

                // The title is pinned below the animation with a -55dp top margin so the two
                // overlap.
                val titleView = it.mVB.tvTitle
                val layoutParams = titleView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.topToBottom = it.mVB.pagView.id
                layoutParams.topMargin = ViewUtils.dp2px(-55)
                titleView.layoutParams = layoutParams

                it.mVB.pagView.setRepeatCount(ValueAnimator.INFINITE)
                it.mVB.pagView.play()

                // With the close icon hidden, the button action given to create is the only way
                // the popup dismisses itself.
                it.mVB.ivClose.visibility = View.GONE
            }
        }
        mViewModel.requestHintMsg()
    }

    /**
     * Stays set after dismissal, which is what keeps handleHintMsg from building a second popup.
     */
    private var mInviteRewardPop: CenterWithCloseActionHintPop? = null

    private var mObserverOfUser: Observer<*>? = null

    private var mMemberShipExpiredHintPop: MemberShipExpiredHintPop? = null
    private var mHintMemberShipBeExpiredView: HintMemberShipExpiredView? = null

    override fun onDetach() {
        super.onDetach()
        // Clearing the adapter releases the grid's views from the RecyclerView before the observer
        // is removed.
        mViewBinding.rvContent.adapter = null
        mObserverOfUser?.let {
            unObserveLiveData(UserRepo.getInstance().userData(), it)
        }
    }

    override fun onHostFinish() {
        super.onHostFinish()
        LanguageManager.Configs.removeObserver(this)
    }

    private fun loadingDatas() {
        // Loading shows first, so the empty view covers the grid until the callback switches it to
        // content or empty.
        emptyLoadingView.showLoading()
        mViewModel.loadThemeList { dataBean ->
            handleLoadResult(dataBean)
            showFreeTrialTimeInfo()
        }
    }

    /**
     * A null result or null list shows the empty state; an empty list shows content with no items
     * and leaves the banner untouched; only a non-empty list installs banner data with auto-loop
     * on.
     */
    private fun handleLoadResult(dataBean: MainCourseThemeListData?) {
        tvCategory.setText(string.course)
        val data = dataBean?.data
        val bannerDatas = dataBean?.bannerDatas
        if (data == null) {
            emptyLoadingView.showEmpty()
        } else {
            emptyLoadingView.showContent()
            mAdapter.setList(data)
            if (data.isNotEmpty()) {
                mBannerAdapter.setDatas(bannerDatas)
                banner.isAutoLoop(true)
                banner.setAdapter(mBannerAdapter, true)
                banner.setOnBannerListener(this)
            }
        }
    }

    private fun showFreeTrialTimeInfo() {
        // Checked on every call, so leaving the trial period hides an existing badge through the
        // visibility line at the end.
        val isInMemberShipTrialDays = UserRepo.getInstance().isInMemberShipTrialDays()
        if (isInMemberShipTrialDays) {
            var theFreeTrialTimeView = freeTrialTimeView
            if (theFreeTrialTimeView == null) {
                theFreeTrialTimeView = FreeTrialTimeView(mContext, null)
                theFreeTrialTimeView.showRedTheme()
                view<ViewGroup>(BasicR.id.headerView).addView(theFreeTrialTimeView)
                val layoutParams = theFreeTrialTimeView.layoutParams as ConstraintLayout.LayoutParams
                with(layoutParams) {
                    // 0 is ConstraintLayout's parent id, so the badge sits at the header's end,
                    // centred vertically, 20dp from the edge.
                    endToEnd = 0
                    topToTop = 0
                    bottomToBottom = 0
                    marginEnd = ViewUtils.dp2px(20)
                }

                theFreeTrialTimeView.layoutParams = layoutParams
                freeTrialTimeView = theFreeTrialTimeView
            }
            theFreeTrialTimeView?.showTimeInfo()
        }

        freeTrialTimeView?.visibility = if (isInMemberShipTrialDays) View.VISIBLE else View.GONE
    }

    private companion object {
        /** the course areas' entries in the header, each opening its area's first page */
        val ENTRY_IDS = intArrayOf(EntryR.id.entryWordCourses, EntryR.id.entrySceneCourses, EntryR.id.entryHsk3,
            EntryR.id.entryBeginners, EntryR.id.entryGradedReading, EntryR.id.entryVideos)
    }

    private fun showVipExpired(expiredDays: Int) {
        // Only -1 to -3 pass, once: -2 shows the popup with 2 days, while 0, -4 and any later call
        // return.
        if (mExpiredHintPopShowCount > 0 || expiredDays >= 0 || expiredDays <= -4) return
        mExpiredHintPopShowCount++

        if (mMemberShipExpiredHintPop == null) {
            MemberShipExpiredHintPop(mContext).apply {
                val showingExpiredContent = this@MainCourseView.mContext.getString(string.hint_membership_expired_days)
                // abs turns the negative count positive for the message, so -3 is shown as 3.
                val toShow = String.format(showingExpiredContent, kotlin.math.abs(expiredDays))
                mVB.tvContent.text = Html.fromHtml(toShow)
                val clickListener = View.OnClickListener {
                    // Confirm also asks the home tabs to switch to the VIP tab; both buttons then
                    // dismiss the popup.
                    if (it.id == R.id.tvBtnConfirm) {
                        HomeTabsSwitcherHelper.me.reqSwitchTab("VIP")
                    }
                    mMemberShipExpiredHintPop?.dismiss()
                }
                mVB.btnConfirm.setOnClickListener(clickListener)
                mVB.btnClose.setOnClickListener(clickListener)

                // Back and outside touches are disabled, so only the two buttons close this popup.
                XPopup.Builder(this@MainCourseView.mContext)
                    .navigationBarColor(-1)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(this)
                    .show()
            }.also { mMemberShipExpiredHintPop = it }
        }
    }

    private fun showOrDismissMemberShipExpiredHint(isToShow: Boolean, days: Int) {
        if (isToShow) {
            // The bar is added to the root once and reused; later calls only update its text and
            // show it.
            if (mHintMemberShipBeExpiredView == null) {
                mHintMemberShipBeExpiredView = HintMemberShipExpiredView(mContext, null)
                mViewBinding.root.addView(mHintMemberShipBeExpiredView)
                mHintMemberShipBeExpiredView?.let {
                    val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
                    with(layoutParams) {
                        bottomToBottom = 0
                        // Width 0 with start and end tied to the parent stretches the bar across
                        // the root along its bottom edge.
                        width = 0
                        startToStart = 0
                        endToEnd = 0
                    }
                    it.layoutParams = layoutParams
                }
            }
            val hintExpiredDays = getString(string.hint_expired_until_days)
            mHintMemberShipBeExpiredView?.run {

                // The remaining-day count fills the format placeholder of the localized hint
                // string.
                mVB.tvHint.text = String.format(hintExpiredDays, days)
                show()
            }
        } else {
            mHintMemberShipBeExpiredView?.dismiss()
        }
    }
}
