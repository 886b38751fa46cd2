package com.quatelix.maincourse

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnora.chinesia.ui.HomeActivity
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.maincourse.ui.SubjectCourseDetailsView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.MainCourseViewBinding

/** The home's Courses tab (MainCourseView) and what it opens, served by the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainCourseScreensTest : BackendTest() {

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.yield()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("timed out", done())
    }

    private fun RecyclerView.titles(): List<String> {
        measure(0, 0); layout(0, 0, 1080, 6000)
        return (0 until (adapter?.itemCount ?: 0)).mapNotNull { pos ->
            findViewHolderForAdapterPosition(pos)?.itemView?.findViewById<TextView>(R.id.tvTitle)?.text?.toString()
        }
    }

    private fun RecyclerView.itemWithTitle(title: String): View {
        titles()
        return (0 until (adapter?.itemCount ?: 0)).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView }
            .first { it.findViewById<TextView>(R.id.tvTitle)?.text?.toString() == title }
    }

    /** the home screen as the app starts it: its first tab, Courses, is shown */
    private fun startHome(): ActivityController<HomeActivity> {
        server.put("/api/study-user/v1/user/userDetail", """{"userId":"u1","nickName":"Mei"}""")
        return Robolectric.buildActivity(HomeActivity::class.java).setup()
    }

    private fun shownTabPage(home: HomeActivity): View {
        val pages = home.findViewById<ViewGroup>(com.garnora.chinesia.R.id.flHomePages)
        return (0 until pages.childCount).map { pages.getChildAt(it) }.first { it.visibility == View.VISIBLE }
    }

    @Test
    fun theCoursesTabListsTheThemesAndAThemeOpensItsLessons() {
        val controller = startHome()
        val vb = MainCourseViewBinding.bind(shownTabPage(controller.get()))
        idleUntil { (vb.rvContent.adapter?.itemCount ?: 0) > 2 }
        assertEquals(listOf("Daily life", "Food", "Travel"), vb.rvContent.titles())

        vb.rvContent.itemWithTitle("Food").performClick()
        val next = shadowOf(controller.get()).nextStartedActivity
        assertEquals(SubjectCourseDetailsView::class.java.name, next.getStringExtra(CommonViewDelegateActivity.EXTRA_DELEGATE_CLASS))
        val details = Robolectric.buildActivity(CommonViewDelegateActivity::class.java, next).setup().get()
        val list = details.findViewById<RecyclerView>(com.quatelix.basiclib.R.id.recyclerView)
        idleUntil { list.titles().size == 3 }
        assertEquals(listOf("Greetings", "Asking the time", "Shopping"), list.titles())
        assertEquals("4", sent("/api/study-home/v1/learn/listLesson")["id"].asString)
        assertEquals("Food", details.findViewById<TextView>(com.quatelix.basiclib.R.id.tvHeadCenterTitle).text.toString())
    }
}
