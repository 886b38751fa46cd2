package com.garnora.aicourses

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.garnora.chinesia.ui.HomeActivity
import com.quatelix.basiclib.net.BackendTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AiCoursesMainPageViewBinding

/** The AI tutor page as the home screen's "ai" tab opens it, with the config the backend stand-in serves. */
@RunWith(RobolectricTestRunner::class)
class AiCoursesMainPageTest : BackendTest() {
    private val config = "/api/study-home/v1/ai/getConfig"

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.yield()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("timed out", done())
    }

    private fun openAiTab(): AiCoursesMainPageViewBinding {
        server.put("/api/study-user/v1/user/userDetail", """{"userId":"u1"}""")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.window.decorView.findViewWithTag<View>("ai").performClick()
        val pages = home.findViewById<android.view.ViewGroup>(com.garnora.chinesia.R.id.flHomePages)
        val root = (0 until pages.childCount).map { pages.getChildAt(it) }.first { it.visibility == View.VISIBLE }
        return AiCoursesMainPageViewBinding.bind(root)
    }

    @Test
    fun theAiTabShowsTheUsersTutorLevelAndCourseTabs() {
        val vb = openAiTab()
        idleUntil { vb.contentLayout.visibility == View.VISIBLE }
        assertTrue(server.last(config) != null)
        assertEquals("Lily, patient and cheerful", vb.tvTutorDesc.text.toString())
        assertEquals("HSK 2", vb.tvUserLevelInfo.text.toString())
        assertEquals("assets://icons/ai_teacher_female.pag", vb.pagTutorAvatar.path)
        assertEquals(listOf("Bilingual study", "Scene dialogues"), (0 until vb.tabLayout.tabCount).map {
            vb.tabLayout.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tvTitle).text.toString()
        })
        assertEquals(View.GONE, vb.emptyLoadingView.visibility)
        // the config is kept for the chat's switches
        val store = AiCourseConfigStore.Companion().getInstance()
        assertTrue(store.isAiTranslateEnabled && store.isReplyTipsEnabled && !store.isEvaluateScoreEnabled)

        vb.tabLayout.getTabAt(1)!!.select()
        assertEquals(1, vb.viewPager.currentItem)
    }

    @Test
    fun aFailedConfigShowsTheErrorStateAndATapRetries() {
        server.fail(config, 500, "down")
        val vb = openAiTab()
        idleUntil { vb.emptyLoadingView.mCurLayoutStatus.name == "ERROR" }
        assertEquals(View.GONE, vb.contentLayout.visibility)

        server.reset()
        vb.emptyLoadingView.getStateLayout().performClick()
        idleUntil { vb.contentLayout.visibility == View.VISIBLE }
        assertEquals("HSK 2", vb.tvUserLevelInfo.text.toString())
    }
}
