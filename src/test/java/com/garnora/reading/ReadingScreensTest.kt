/*
 * Opens the home activity, picks its reading tab and checks the reading home page, its error state
 * and the reading history list, with BackendTest's server answering requests. readingHome reaches
 * the tab's page object by reflection on the home delegate. List rows are read through each row's
 * tvTitle, and waits drain the main looper until the data arrives. Requests are checked by parsing
 * the JSON bodies the server received.
 */
package com.garnora.reading

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnora.chinesia.ui.HomeActivity
import com.garnora.reading.view.ReadingDetailsAndPlayActivity
import com.garnora.reading.view.ReadingHistoryListView
import com.garnora.reading.view.ReadingHomeView
import com.garnora.reading.view.ReadingPlayView
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.basiclib.net.touch
import com.garnora.reading.pop.ReadingWholeCategoriesBottomPop
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.ReadingHomeBinding

/** The reading pages as the home screen's reading tab opens them, served by the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ReadingScreensTest : BackendTest() {
    private val app = RuntimeEnvironment.getApplication()
    private val base = "/api/study-home/v1/reading"

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.yield()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("timed out", done())
    }

    /**
     * Unlike the helper in ReadingPlayTest, this one does no layout of its own, so it only counts
     * rows that are already laid out.
     */
    private fun RecyclerView.texts(): List<String> {
        return (0 until (adapter?.itemCount ?: 0)).mapNotNull { pos ->
            findViewHolderForAdapterPosition(pos)?.itemView?.findViewById<TextView>(R.id.tvTitle)?.text?.toString()
        }
    }

    /** the home screen with its reading tab chosen: the tab page loads when it is shown */
    private fun openReadingTab(): Pair<ActivityController<HomeActivity>, ReadingHomeView> {
        server.put("/api/study-user/v1/user/userDetail", """{"userId":"u1","nickName":"Mei"}""")
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller.get()
        // The reading tab is found by its "reading" tag. Its page loads only once shown, so the
        // tab is clicked before any reading data is awaited.
        home.window.decorView.findViewWithTag<View>("reading").performClick()
        val pages = home.findViewById<android.view.ViewGroup>(com.garnora.chinesia.R.id.flHomePages)
        // After the tab is picked, the visible child of flHomePages is the reading page, which is
        // bound in order to watch its daily picks list.
        val rootView = (0 until pages.childCount).map { pages.getChildAt(it) }.first { it.visibility == View.VISIBLE }
        val page = ReadingHomeBinding.bind(rootView)
        idleUntil { page.dailyPicksList.adapter?.itemCount == 2 }
        return controller to readingHome(home)
    }

    private fun readingHome(home: HomeActivity): ReadingHomeView {
        // Reads mHomeContentView from the delegate and then its mTabPages map by reflection;
        // renaming either field breaks these tests at run time, not at compile time.
        val contentField = home.mViewDelegate.javaClass.getDeclaredField("mHomeContentView").apply { isAccessible = true }
        val content = contentField.get(home.mViewDelegate)
        val pagesField = content.javaClass.getDeclaredField("mTabPages").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (pagesField.get(content) as Map<String, Any>)["reading"] as ReadingHomeView
    }

    @Test
    fun theReadingTabShowsDailyPicksRecentReadingsAndTheFirstCategorysPage() {
        val (controller, readingHome) = openReadingTab()
        val vb = ReadingHomeBinding.bind(readingHome.rootView)
        assertEquals(listOf("小猫钓鱼", "中秋节"), vb.dailyPicksList.texts())
        // the recent readings, then the "more records" item (no translated title)
        assertEquals(listOf("龟兔赛跑", ""), vb.recentlyReadingList.texts())
        assertEquals(View.VISIBLE, vb.viewAllText.visibility)
        assertEquals(2, vb.categoryTabList.adapter?.itemCount)
        // the first category's page asks for its readings and shows them under the tabs; a row opens its reading
        idleUntil { server.last("$base/list") != null }
        // the first request (the list's load-more may already ask for page 2 once its footer shows)
        val first = com.google.gson.JsonParser.parseString(server.received.first { it.path == "$base/list" }.body).asJsonObject
        assertEquals("c1", first["categoryId"].asString)
        assertEquals(1, first["page"].asInt)
        // Searches the pager's view tree depth first for the first RecyclerView whose adapter is a
        // ReadingListAdapter, because the category's list has no id to look up.
        fun readingsOf(v: View): RecyclerView? = if (v is RecyclerView && v.adapter is unnamed.ReadingListAdapter) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { readingsOf(g.getChildAt(it)) } }
        idleUntil { readingsOf(vb.readingListPager)?.findViewHolderForAdapterPosition(1) != null }
        val readings = readingsOf(vb.readingListPager)!!
        assertEquals(listOf("小猫钓鱼", "龟兔赛跑"), readings.texts())
        touch(readings.findViewHolderForAdapterPosition(1)!!.itemView)
        // Touching the second row must start the read/play activity, checked by the class of the
        // next started activity.
        assertEquals(ReadingDetailsAndPlayActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component?.className)

        assertEquals("All categories", vb.moreCategoriesButton.contentDescription)
        touch(vb.moreCategoriesButton) // every category, in a pop
        // The pop must be the decor view's last child, that is, the view added on top.
        assertTrue((controller.get().window.decorView as ViewGroup).let { it.getChildAt(it.childCount - 1) } is ReadingWholeCategoriesBottomPop)

        // "view all" opens the whole reading history
        vb.viewAllText.performClick()
        val next = shadowOf(controller.get()).nextStartedActivity
        // History opens through the shared delegate activity, so the page is named by the
        // delegate-class extra rather than by the activity class.
        assertEquals(ReadingHistoryListView::class.java.name, next.getStringExtra(CommonViewDelegateActivity.EXTRA_DELEGATE_CLASS))
    }

    @Test
    fun theHomeShowsTheErrorStateWhenItsDataFails() {
        server.fail("$base/home", 500, "down")
        server.put("/api/study-user/v1/user/userDetail", """{"userId":"u1"}""")
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        controller.get().window.decorView.findViewWithTag<View>("reading").performClick()
        val vb = ReadingHomeBinding.bind(readingHome(controller.get()).rootView)
        // The error state is checked through the name of emptyLoadingView's status, and the
        // content layout must stay hidden.
        idleUntil { server.last("$base/home") != null && vb.emptyLoadingView.mCurLayoutStatus.name == "ERROR" }
        assertEquals(View.GONE, vb.contentLayout.visibility)
    }

    @Test
    fun theHistoryPagesOnAndEndsOnAnEmptyPage() {
        val intent = CommonViewDelegateActivity.newIntent(app, ReadingHistoryListView::class.java)
        val history = Robolectric.buildActivity(CommonViewDelegateActivity::class.java, intent).setup().get()
            .mViewDelegate as ReadingHistoryListView
        // The loading view's row has an empty title, so the wait is for a non-empty one.
        idleUntil { history.mRecyclerView.texts().any { it.isNotEmpty() } } // the first page's rows, not the loading view
        assertEquals(1, com.google.gson.JsonParser.parseString(server.received.first { it.path == "$base/history" }.body)
            .asJsonObject["page"].asInt)

        // the next page is empty: the list ends there
        server.put("$base/history", "[]")
        assertEquals(listOf("龟兔赛跑"), history.mRecyclerView.texts().filter { it.isNotEmpty() })
        // The server now answers the history with an empty list. The one load-more triggered here
        // asks for page 2, and the empty reply ends the list with the status End.
        history.mDataAdapter!!.loadMoreModule.loadMoreToLoading() // as scrolling to the end does, once
        idleUntil { server.received.count { it.path == "$base/history" } >= 2 }
        assertEquals(2, server.received.filter { it.path == "$base/history" }[1].body.let {
            com.google.gson.JsonParser.parseString(it).asJsonObject["page"].asInt })
        idleUntil { history.mDataAdapter!!.loadMoreModule.loadMoreStatus.name == "End" }
    }
}
