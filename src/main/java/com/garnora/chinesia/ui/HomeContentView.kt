package com.garnora.chinesia.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.garnora.chinesia.R
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.widget.HomeTabsSwitcherHelper
import unnamed.AppEventBus
import unnamed.LanguageMode

/**
 * The home screen's content (under the drawer): the app's top-level pages as tabs. Tabs switch through
 * HomeTabsSwitcherHelper (any page may ask for a tab, observers may hold a switch back); each tab's page is
 * made when it is first shown and then kept.
 */
class HomeContentView(context: Context) : BaseViewDelegate(context), HomeTabsSwitcherHelper.ITabProvider {

    /** a tab: its type (what reqSwitchTab names), its page's delegate class and its title */
    class TabInfo(val tabType: String, val delegateClassName: String, val titleRes: Int)

    companion object Tabs {
        const val TAB_COURSE = "course"
        const val TAB_AI = "ai"
        const val TAB_READING = "reading"
        /** the membership page; pages ask for it as "VIP" (reqSwitchTab("VIP")) */
        const val TAB_VIP = "VIP"

        /**
         * The list order is the tab bar's order, and the first tab is shown at start. Pages are
         * made by reflection from the class name, so a missing class only logs and its tab cannot
         * be switched to.
         */
        val TABS = listOf(
            TabInfo(TAB_COURSE, "com.quatelix.maincourse.ui.MainCourseView", R.string.home_tab_course),
            TabInfo(TAB_AI, "com.garnora.aicourses.AiCoursesMainPageView", R.string.home_tab_ai),
            TabInfo(TAB_READING, "com.garnora.reading.view.ReadingHomeView", R.string.home_tab_reading),
            TabInfo(TAB_VIP, "com.quatelix.maincourse.ui.NewVipPageView", com.quatelix.languagelib.R.string.vip)
        )
    }

    var mDrawerLayout: DrawerLayout? = null

    var mCurTabType: String = ""
        private set

    private val mTabPages = LinkedHashMap<String, BaseViewDelegate>()
    private val mTabViews = LinkedHashMap<String, TextView>()
    private lateinit var mPagesContainer: FrameLayout

    override fun provideVLayoutRes(): Int = R.layout.home_contents_view

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            mPagesContainer = view(R.id.flHomePages)
            val tabsBar = view<LinearLayout>(R.id.llHomeTabs)
            TABS.forEach { tab ->
                val tabView = TextView(mContext).also {
                    // The tag holds the tab type, and onClick switches by it.
                    it.tag = tab.tabType
                    it.setOnClickListener(this)
                }
                // Width 0 with weight 1 makes the tabs share the bar equally.
                tabsBar.addView(tabView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                mTabViews[tab.tabType] = tabView
            }
            bindViewOnClickListener(R.id.ivMsg)
            // Registered so that requests from other pages reach onReqTabSwitch. onHostFinish
            // clears it only while it is still this view.
            HomeTabsSwitcherHelper.me.mTabProvider = this
        }
        // Runs on every init, so onLanguageModeChanged resets the titles.
        TABS.forEach { mTabViews[it.tabType]?.setText(it.titleRes) }
        if (isInitState) {
            switchTab(TABS.first().tabType)
        }
    }

    override fun onClick(v: View?) {
        when {
            // The drawer button is checked first. Other views switch tabs only when tagged with a
            // type string.
            v == null -> {}
            v.id == R.id.ivMsg -> mDrawerLayout?.open()
            v.tag is String -> switchTab(v.tag as String)
        }
    }

    override fun onReqTabSwitch(targetTabType: String) {
        switchTab(tabTypeAsked(targetTabType))
    }

    override fun initDatasAndListeners() {
        observeLiveData(AppEventBus.of("switchTab")) { switchTab(tabTypeAsked(it)) }
    }

    /** the home tab a request names: "2" (after the HSK 3.0 upgrade) the courses; others by type name, as "VIP" */
    private fun tabTypeAsked(asked: String): String =
        if (asked == "2") TAB_COURSE else TABS.firstOrNull { it.tabType.equals(asked, true) }?.tabType ?: asked

    /** shows the tab's page (made on its first showing) and hides the others; false when not switched */
    fun switchTab(targetTabType: String): Boolean {
        val tab = TABS.firstOrNull { it.tabType == targetTabType } ?: return false
        // Asking for the tab already shown counts as switched and does not ask the observers.
        if (targetTabType == mCurTabType) {
            return true
        }
        // An observer may refuse the switch, and then nothing changes.
        if (!HomeTabsSwitcherHelper.me.tabWillSwitch(mCurTabType, targetTabType)) {
            return false
        }
        // If a page cannot be made, the switch fails and the current tab stays shown.
        val page = mTabPages[targetTabType] ?: createTabPage(tab) ?: return false
        // On the first switch no tab is current, so nothing is hidden.
        mTabPages[mCurTabType]?.let {
            it.peekRootView().visibility = View.GONE
            it.onHiddenChanged(true)
        }
        mCurTabType = targetTabType
        page.peekRootView().visibility = View.VISIBLE
        page.onHiddenChanged(false)
        mTabViews.forEach { (type, tabView) -> tabView.isSelected = type == targetTabType }
        return true
    }

    private fun createTabPage(tab: TabInfo): BaseViewDelegate? {
        val page = try {
            Class.forName(tab.delegateClassName).asSubclass(BaseViewDelegate::class.java)
                .getConstructor(Context::class.java).newInstance(mContext)
        } catch (ex: ReflectiveOperationException) {
            e(msg = "--> createTabPage() ${tab.tabType}: $ex")
            return null
        }
        mPagesContainer.addView(page.onCreateView(mPagesContainer, null))
        page.initViews(true, mDataIntent, null)
        synergicViewDelegate(page)
        // a page made after the home resumed misses that resume: it gets its own
        if ((peekContextAsActivity() as? LifecycleOwner)?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true) {
            page.onResume()
        }
        // Kept so that later switches reuse the same page and its state.
        mTabPages[tab.tabType] = page
        return page
    }

    override fun onConsumeBackPressed(): Boolean {
        // The switcher helper gets the back press first. The default runs only when the helper
        // does not consume it.
        return HomeTabsSwitcherHelper.me.isBackpressConsumed() || super.onConsumeBackPressed()
    }

    /** the tab titles in the new language (the tab pages observe the language themselves) */
    fun onLanguageModeChanged(theLanguageMode: LanguageMode) {
        i(msg = "--> onLanguageModeChanged() $theLanguageMode")
        initViews(false)
    }

    override fun onHostFinish() {
        super.onHostFinish()
        // Drops the provider only while it is still this view, so a newer home stays registered.
        if (HomeTabsSwitcherHelper.me.mTabProvider === this) {
            HomeTabsSwitcherHelper.me.mTabProvider = null
        }
        // Observers are cleared even when another provider has replaced this one.
        HomeTabsSwitcherHelper.me.clearObservers()
    }
}
