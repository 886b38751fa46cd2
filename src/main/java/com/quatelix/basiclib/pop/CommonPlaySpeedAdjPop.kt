/*
 * Shows play speeds as tabs in a bottom pop and reports the one that is touched. The caller sets
 * the titles, current index, indicator and callback through the setters before the pop is created,
 * since onCreate reads them once to build the tabs. Touching any tab then stores its index, tells
 * the callback and dismisses the pop.
 */
package com.quatelix.basiclib.pop

import android.content.Context
import com.google.android.material.tabs.TabLayout
import com.lxj.xpopup.core.BottomPopupView
import com.quatelix.basiclib.R

/** Bottom pop of play speeds as tabs; touching one tells the callback its index and takes the pop away. */
class CommonPlaySpeedAdjPop(context: Context) : BottomPopupView(context) {

    interface OnSpeedSelectStateCallback {
        fun onPlaySpeedSelected(curSpeedIndex: Int)
    }

    private var mCustomTabIndicatorRes = 0

    private var mTabTitles: Array<String> = emptyArray()

    private var mOnSpeedSelectStateCallback: OnSpeedSelectStateCallback? = null

    private var mCurTabIndex = 0

    fun setMCustomTabIndicatorRes(res: Int) {
        mCustomTabIndicatorRes = res
    }

    fun setMTabTitles(titles: Array<String>) {
        mTabTitles = titles
    }

    fun setMOnSpeedSelectStateCallback(callback: OnSpeedSelectStateCallback?) {
        mOnSpeedSelectStateCallback = callback
    }

    fun setMCurTabIndex(index: Int) {
        mCurTabIndex = index
    }

    override fun getImplLayoutId(): Int = R.layout.play_speed_adj_view

    override fun onCreate() {
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        if (mCustomTabIndicatorRes != 0) {
            tabLayout.setSelectedTabIndicator(mCustomTabIndicatorRes)
        }
        // Only the tab whose index equals mCurTabIndex is marked selected. An index outside the
        // titles marks none here.
        mTabTitles.forEachIndexed { index, title ->
            tabLayout.addTab(tabLayout.newTab().setText(title), index == mCurTabIndex)
        }
        // The listener is added after the tabs, so selecting the current tab while adding them
        // neither reports a speed nor dismisses. Reselection also counts, so touching the current
        // speed still closes the pop.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = onTabTouched(tab.position)

            override fun onTabReselected(tab: TabLayout.Tab) = onTabTouched(tab.position)

            override fun onTabUnselected(tab: TabLayout.Tab) {}
        })
    }

    private fun onTabTouched(position: Int) {
        mCurTabIndex = position
        mOnSpeedSelectStateCallback?.onPlaySpeedSelected(position)
        dismiss()
    }

    /** shows the pop, the current speed selected (isFirstInit: its tabs are made on this first show) */
    fun showPop(isFirstInit: Boolean) {
        show()
    }
}
