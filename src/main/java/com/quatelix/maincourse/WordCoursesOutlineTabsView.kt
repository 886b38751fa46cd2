/*
 * Shows two fragment pages in a ViewPager2 under a TabLayout and keeps the two in step: a page
 * swipe selects the matching tab through the page change callback, and a tab selection moves the
 * pager through onTabSelected. initViews must run with isInitState true before onResume, because
 * it creates the binding, the adapter and the tab text views that onResume labels. The launch
 * extra decides whether the first page is a SceneCourseFragment or a WordListFragment, and the
 * second page comes from FragmentRouter by key. The flag mIsTabSortChanged, set in initViews,
 * decides the label order in onResume.
 */
package com.quatelix.maincourse

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.languagelib.R

import unnamed.BackgroundHelper
import unnamed.ColorStateSpec
import unnamed.CoursesOutlineTabsViewBinding
import unnamed.FragmentRouter
import unnamed.ReadingListPagerAdapter
import unnamed.SceneCourseFragment
import unnamed.ThemeManager
import unnamed.WordListFragment

@Deprecated("@since V290: 废弃")
class WordCoursesOutlineTabsView(context: Context) : BaseViewDelegate(context), TabLayout.OnTabSelectedListener {

    /**
     * Starts false; initViews replaces it with the launch extra and keeps the current value when
     * the intent is null or has no extra.
     */
    var isEmbedSceneCourse: Boolean = false
    private var mIsTabSortChanged: Boolean = false
    private var mWordTabIndex: Int = 0
    private lateinit var mVB: CoursesOutlineTabsViewBinding
    private var mFragmentAdapter: ReadingListPagerAdapter? = null
    private var mAllTabViews: ArrayList<TextView>? = null

    /**
     * Built once on the first buildTab call and shared by every tab text view.
     */
    private val mTabTextColors: ColorStateSpec by lazy { defaultTabTextColors() }

    companion object {
        /** the launch's extra that sets [isEmbedSceneCourse] (the scene courses take the first tab) */
        const val EXTRA_EMBED_SCENE_COURSE = "isEmbedSceneCourse"

        fun defaultTabTextColors(): ColorStateSpec {
            val tabTextColors = ThemeManager.colorSpec(-10859961).withFocusColor(-305315)
            return tabTextColors
        }
    }

    override fun provideVLayoutRes(): Int {
        return com.quatelix.maincourse.R.layout.courses_outline_tabs_view
    }

    /**
     * Acts only on selection, moving the pager to the tab's position; unselection and a null tab
     * do nothing.
     */
    private fun selectOrUnSelectTab(tab: TabLayout.Tab?, isSelected: Boolean) {
        tab?.let {
            val tabIndex: Int = it.position
            if (isSelected) {
                // onPageSelected then selects this same tab again, which TabLayout reports as a
                // reselect, and onTabReselected is empty, so the loop stops there.
                mVB.viewPager.setCurrentItem(tabIndex)
            }
        }
    }

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            isEmbedSceneCourse = mDataIntent?.getBooleanExtra(EXTRA_EMBED_SCENE_COURSE, isEmbedSceneCourse) ?: isEmbedSceneCourse
            val contentView = rootView
            mVB = CoursesOutlineTabsViewBinding.bind(contentView)
            paddingStatusBarHeight(mVB.statusBarView)

            // The non-null assertion throws if no AppCompatActivity is returned.
            mFragmentAdapter = ReadingListPagerAdapter(peekContextAsAppCompatActivity()!!)
            // Always true here, so onResume gives tab 0 the course or words label, matching the
            // first page added below.
            mIsTabSortChanged = true
            val enterSceneCourseFragment = FragmentRouter.getFragment("pinyin_courses")
            // The order of these calls fixes page positions: 0 is this fragment, 1 the routed one,
            // and the tab labels rely on it.
            mFragmentAdapter?.addFragment(if (isEmbedSceneCourse) SceneCourseFragment() else WordListFragment())
            mFragmentAdapter?.addFragment(enterSceneCourseFragment)
            mVB.viewPager.adapter = mFragmentAdapter

            mVB.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    mVB.tabLayout.getTabAt(position)?.select()
                }
            })

            // Adds one tab per page and selects only the first; the listener is registered
            // afterwards, so this initial selection does not reach onTabSelected.
            for (i in 0..1) {
                val tab = buildTab()
                mVB.tabLayout.addTab(tab, i == 0)
            }
            mVB.tabLayout.addOnTabSelectedListener(this)
        }
    }

    private fun buildTab(): TabLayout.Tab {
        val tab: TabLayout.Tab = mVB.tabLayout.newTab()
        val tabTextView: TextView = fetchLayoutInflater().inflate(com.quatelix.basiclib.R.layout.common_style_tab_item_view, mVB.tabLayout, false) as TextView
        BackgroundHelper.applyTextColor(mTabTextColors, tabTextView)
        // Creates the list on first use and then appends, so each view's index equals its tab
        // position.
        mAllTabViews.let {
            it ?: ArrayList<TextView>().also { tabs ->
                mAllTabViews = tabs
            }
        }.add(tabTextView)
        tab.customView = tabTextView
        return tab
    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        selectOrUnSelectTab(tab, true)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        selectOrUnSelectTab(tab, false)
    }

    /**
     * For example, with mIsTabSortChanged true and isEmbedSceneCourse true, tab 0 reads course and
     * tab 1 reads pinyin; with isEmbedSceneCourse false, tab 0 reads words instead.
     */
    override fun onResume() {
        super.onResume()
        val isSortChanged = mIsTabSortChanged
        val isEmbedSceneCourse = this.isEmbedSceneCourse
        mAllTabViews?.forEachIndexed { index, view ->
            view.setText(when (index) {
                0 -> if (isSortChanged) {
                    if (isEmbedSceneCourse) R.string.course else R.string.words
                } else {
                    R.string.pinyin
                }
                1 -> if (isSortChanged) {
                    R.string.pinyin
                } else {
                    if (isEmbedSceneCourse) R.string.course else R.string.words
                }
                else -> 0
            })
        }
    }
}
