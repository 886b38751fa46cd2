package com.garnora.chinesia.ui

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.model.User
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.mvx.v.CommonWebViewPage
import com.quatelix.basiclib.utils.UrlUtils
import com.quatelix.languagelib.LanguageManager
import com.garnora.chinesia.R
import com.garnora.chinesia.model.StudyItemData
import com.garnora.chinesia.msg.MsgCenterListView
import com.garnora.chinesia.settings.FeedbackActivity
import com.garnora.chinesia.settings.MyStudyStatisticsOverView
import com.garnora.chinesia.settings.ReminderView
import com.garnora.chinesia.settings.SettingsView
import unnamed.AppConfig
import unnamed.BackgroundHelper
import unnamed.HomeBinding
import unnamed.LanguageMode
import unnamed.StudyItemAdapter
import unnamed.ThemeManager
import unnamed.ViewUtils

/**
 * 应用主页ui
 */
class HomeView(applicationContext: Context) : BaseViewDelegate(applicationContext), LanguageManager.ILanguageModeObserver {
    /**
     * Created on first access, so the adapter exists before it is attached to rvStudyItems in
     * initViews.
     */
    private val mAdapterOfStudyItems: StudyItemAdapter by lazy {
        StudyItemAdapter()
    }

    private val mDp18Px: Int by lazy {
        ViewUtils.dp2px(18)
    }

    private lateinit var mViewBinding: HomeBinding
    private lateinit var mHomeContentView: HomeContentView
    /**
     * Kept so onHostFinish can detach it from the user LiveData; stays null if
     * initDatasAndListeners never ran.
     */
    private var mObserverOfUser: Observer<User?>? = null
    private val ivHintInvitedFriend by lazy {
        ImageView(applicationContext)
    }

    /**
     * The refreshed user reaches the drawer through the userData observer, not through this call.
     */
    override fun onResume() {
        super.onResume()
        UserRepo.getInstance().refreshUserInfo()
    }

    /**
     * Resources come from LanguageManager so that strings follow the language chosen in the app.
     */
    override fun getResource(): Resources {
        return LanguageManager.Configs.get().appRes
    }

    /**
     * An open drawer is closed first and the press is consumed. Otherwise a second press within
     * 2000 ms is not consumed. For example, a press at 10000 shows the toast, and a press at 11500
     * falls through.
     */
    override fun onConsumeBackPressed(): Boolean {
        return if (mViewBinding.drawerLayout.isOpen) {
            mViewBinding.drawerLayout.closeDrawers()
            true
        } else {
            val cts = System.currentTimeMillis()
            if (cts - mLastPressTs < 2000L) {
                false
            } else {
                mLastPressTs = cts
                toastCenter(R.string.zy_double_click_exit_app)
                true
            }
        }
    }

    override fun initViews(isInitState: Boolean, dataIntent: Intent?, extraData: Bundle?) {
        if (isInitState) {
            // Must run before anything else in this view, because every other member reads the
            // lateinit binding.
            mViewBinding = HomeBinding.bind(rootView)

            LanguageManager.Configs.addObserver(this)

            // mDrawerLayout is set before onCreateView so the content view has the drawer
            // available while it builds.
            mHomeContentView = HomeContentView(mContext)
            mHomeContentView.mDrawerLayout = mViewBinding.drawerLayout
            mHomeContentView.onCreateView(mViewBinding.drawerLayout, null)

            // Index 0 puts the main content first in the DrawerLayout, ahead of the drawer panels.
            mViewBinding.drawerLayout.addView(mHomeContentView.peekRootView(), 0)

            synergicViewDelegate(mHomeContentView)
        }

        // Requires an earlier call with isInitState true, or the lateinit fields throw.
        mHomeContentView.initViews(isInitState, dataIntent, extraData)
        super.initViews(isInitState, dataIntent, extraData)
    }

    /**
     * Listeners and layout tweaks are applied only once. Titles and the language code are applied
     * on every call, so initViews(false) re-localizes them.
     */
    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            mViewBinding.drawerContent.layoutUserInfo.setOnClickListener(this)

            mViewBinding.drawerContent.rvStudyItems.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            mViewBinding.drawerContent.rvStudyItems.adapter = mAdapterOfStudyItems

            // oval shape filled with the unread hint color
            val unreadMsgBg = ThemeManager.drawableBuilder()
                    .setShape(1)
                    .setSolidColor(0xFFFF4966.toInt())
            with(mViewBinding.drawerContent.entryMsg) {
                setOnClickListener(this@HomeView)

                // A square 18dp box makes the oval background draw as a circle.
                tvSubTitleRight.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    width = mDp18Px
                    height = mDp18Px
                }
                BackgroundHelper.applyBackground(unreadMsgBg, tvSubTitleRight)
                tvSubTitleRight.gravity = Gravity.CENTER
            }


            // An 8dp dot is anchored to the icon's top-end corner. Negative margins equal to its
            // width pull it back so it sits inside that corner.
            with(mViewBinding.drawerContent.entryInviteFriend) {
                addSubView(ivHintInvitedFriend) {
                    width = ViewUtils.dp2px(8)
                    height = width
                    bottomToTop = ivEntryIcon.id
                    startToEnd = ivEntryIcon.id
                    marginStart = -width
                    bottomMargin = -width
                }

                // This reuses the same oval builder as the message badge.
                unreadMsgBg.applyTo(ivHintInvitedFriend, true)
            }

            bindOnClickListener(mViewBinding.drawerContent.layoutStudyStatistics)

        }

        mViewBinding.drawerContent.entryMsg.setTitle(R.string.zy_message)

        mViewBinding.drawerContent.entryLanguage.setTitle(R.string.zy_language)
        mViewBinding.drawerContent.entryLanguage.setOnClickListener(this)
        mViewBinding.drawerContent.entryLanguage.tvSubTitleRight.text = AppConfig.languageCode.uppercase()

        mViewBinding.drawerContent.entryReminder.setTitle(R.string.zy_reminder)
        mViewBinding.drawerContent.entryReminder.setOnClickListener(this)

        mViewBinding.drawerContent.entryInviteFriend.setTitle(R.string.zy_invite_friendly)
        mViewBinding.drawerContent.entryInviteFriend.setOnClickListener(this)

        mViewBinding.drawerContent.entryFeedback.setTitle(R.string.zy_feedback)
        mViewBinding.drawerContent.entryFeedback.setOnClickListener(this)

        mViewBinding.drawerContent.entrySettings.setTitle(R.string.zy_settings)
        mViewBinding.drawerContent.entrySettings.setOnClickListener(this)

        mViewBinding.drawerContent.entryTheme.setTitle(R.string.zy_theme)
        mViewBinding.drawerContent.entryTheme.setOnClickListener(this)
        mViewBinding.drawerContent.entryTheme.visibility = View.GONE

        mViewBinding.drawerContent.entryAboutApp.setTitle(R.string.zy_agreement_and_policy)
        mViewBinding.drawerContent.entryAboutApp.setOnClickListener(this)
    }

    private var mLastPressTs = 0L

    override fun onClick(v: View?) {
        if (!ViewUtils.isValidClick(v)) {
            return
        }
        when (v?.id) {
            R.id.ivMsg -> {
                mViewBinding.drawerLayout.open()
            }
            mViewBinding.drawerContent.layoutUserInfo.id -> {
                ARouter.getInstance()
                        .build("/user/my_profile").greenChannel()
                        .navigation(mContext)
            }
            mViewBinding.drawerContent.layoutStudyStatistics.id -> {
                CommonViewDelegateActivity.launch(mContext, MyStudyStatisticsOverView::class.java)
            }
            mViewBinding.drawerContent.entryMsg.id -> {
                CommonViewDelegateActivity.launch(mContext, MsgCenterListView::class.java)
            }
            mViewBinding.drawerContent.entryLanguage.id -> {
                SelectLanguageView.Heler.openLanguagePage(mContext)
            }
            mViewBinding.drawerContent.entryReminder.id -> {
                CommonViewDelegateActivity.launch(mContext, ReminderView::class.java)
            }
            mViewBinding.drawerContent.entryInviteFriend.id -> {
                CommonWebViewPage.open(mContext, UrlUtils.buildH5Url("h5/invite/?lang="))
            }
            mViewBinding.drawerContent.entryFeedback.id -> {
                jumpToActivity(FeedbackActivity::class.java)
            }
            mViewBinding.drawerContent.entrySettings.id -> {
                CommonViewDelegateActivity.launch(mContext, SettingsView::class.java)
            }
            mViewBinding.drawerContent.entryTheme.id -> {
            }
            mViewBinding.drawerContent.entryAboutApp.id -> {
                CommonViewDelegateActivity.launch(mContext, AboutAppView::class.java)
            }
        }
    }

    /**
     * 侧滑情况
     */
    class DrawerOpenListener : DrawerLayout.SimpleDrawerListener() {
        override fun onDrawerOpened(drawerView: View) {
        }

    }

    override fun initDatasAndListeners() {
        mViewBinding.root.addDrawerListener(DrawerOpenListener())

        // 监听用户更新
        mObserverOfUser = observeLiveData(UserRepo.getInstance().userData()) {
            updateUserInfos(it)
        }
    }

    private fun updateUserInfos(user: User?) {
        i(msg = "--> updateUserInfos() user = $user")
        // A null user leaves the previously shown values untouched.
        if (user == null) {
            return
        }
        // 更新ui
        with(mViewBinding.drawerContent) {
            // 昵称
            tvNickName.text = user.nickName

            // 头像
            if (user.avatarUrl.isNullOrBlank()) {
                ivAvatar.setImageResource(R.drawable.zysd_img_empty)
            } else {
                commonLoadImgData(ivAvatar, user.avatarUrl, R.drawable.zysd_img_empty)
            }

            // 是否vip
            vipTag.visibility = if (user.isVip) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

            // 汉字部分【已学汉字】
            updateStudyInfos(user.learnedWordCount, user.readingCount, user.dayStreakCount, user.learnedTime)

            // The badge shows only for one or more messages. At zero it is hidden but keeps its
            // old text.
            val msgCount = user.msgCount
            mViewBinding.drawerContent.entryMsg.tvSubTitleRight.visibility = if (msgCount >= 1) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

            // Counts above 99 are capped: 150 shows "99+", and 7 shows "7".
            if (msgCount > 0) {
                val msg = "$msgCount"
                mViewBinding.drawerContent.entryMsg.tvSubTitleRight.text = if (msgCount > 99) {
                    "99+"
                } else {
                    msg
                }
            }

            entryReminder.setSubTitle(if (user.isEnableReminded) {
                R.string.zy_on
            } else {
                R.string.zy_off
            })
        }
    }

    /**
     * 更新已学内容统计
     */
    private fun updateStudyInfos(aCount: Int, bCount: Int, cCount: Int, dCount: Long) {
        val datas = arrayOf(StudyItemData().also {
            it.dataCount = aCount
            it.itemNameTextRes = R.string.zy_study_total_count_of_words
        }, StudyItemData().also {
            it.dataCount = bCount
            it.itemNameTextRes = R.string.zy_courses
        }, StudyItemData().also {
            it.dataCount = cCount
            it.itemNameTextRes = R.string.zy_study_lists
        }, StudyItemData().also {
            it.itemType = "time"
            it.dataCount = dCount.toInt()
            it.itemNameTextRes = R.string.zy_total_learned
        })

        // Replaces the whole list on every user update.
        mAdapterOfStudyItems.setList(listOf(*datas))
    }

    /**
     * Undoes both registrations made in initViews and initDatasAndListeners.
     */
    override fun onHostFinish() {
        super.onHostFinish()
        LanguageManager.Configs.removeObserver(this)
        mObserverOfUser?.apply {
            UserRepo.getInstance().userData().removeObserver(this)
        }

    }

    override fun provideVLayoutRes(): Int {
        val activity = peekContextAsActivity()
        // The status bar is set up only when the context is an Activity; the layout id is returned
        // either way.
        activity?.also {
            ViewUtils.setupStatusBar(it, true, true, false, false, statusBarColor = -1)
        }
        return R.layout.zysd_layout
    }

    override fun onLanguageModeChanged(theLanguageMode: LanguageMode): Boolean {
        // Re-applies localized titles here, then lets the content view do the same.
        initViews(false)
        mHomeContentView.onLanguageModeChanged(theLanguageMode)
        e(msg = "--> onLanguageModeChanged() theLanguageMode = $theLanguageMode")
        return false
    }

}
