/*
 * Opens the upgrade page, taps upgrade, confirms the pop, then checks what follows the
 * switchVersion request. On success, the page finishes, the refreshed user has isUseHsk3 set, and
 * AppEventBus's "switchTab" carries "2", which moves an open home to its courses tab. On failure,
 * a toast shows and the course stays. Tests wait for trailing userDetail requests so their replies
 * do not reach the next test.
 */
package com.garnora.chinesia.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.garnora.chinesia.R
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.basiclib.net.touch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.AppEventBus

/** The HSK 3.0 course upgrade page (UpdateHsk3CourseDescView) and its confirm pop (basiclib CommonBottomVer2BtnsHintPop). */
@RunWith(RobolectricTestRunner::class)
class UpdateHsk3CourseTest : BackendTest() {
    private val path = "/api/study-user/v1/user/switchVersion"

    /**
     * Stops after five seconds without throwing. The asserts that follow then fail if the
     * condition never held.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.onSpinWait()
        }
    }

    /**
     * Opens the page and checks its title and button. It then taps upgrade to raise the confirm
     * pop and presses the pop's OK button, which sends the request.
     */
    private fun openAndConfirm(): CommonViewDelegateActivity {
        val page = Robolectric.buildActivity(CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(RuntimeEnvironment.getApplication(), UpdateHsk3CourseDescView::class.java)).setup().get()
        assertEquals("Upgrade your course", page.findViewById<TextView>(R.id.tv_title_name).text.toString())
        assertEquals("Upgrade", page.findViewById<TextView>(R.id.iv_un_update_v3).text.toString())
        touch(page.findViewById(R.id.iv_un_update_v3))
        assertEquals("Upgrade to the HSK 3.0 course?", page.findViewById<TextView>(unnamed.R.id.tvTitle).text.toString())
        page.findViewById<View>(R.id.hui_tv_confirm_ok).performClick()
        return page
    }

    @Test
    fun confirmingSwitchesTheUserToTheNewCourseAndTheHomeTab() {
        server.put(path, "\"\"")
        // the user refreshed after the switch, as the server then holds it
        server.put("/api/study-user/v1/user/userDetail", """{"userId":"u1","isUseHsk3":true,"canGobackOldCourse":true}""")
        val page = openAndConfirm()
        idleUntil { page.isFinishing }

        // Confirming asks for version 2.
        assertEquals(2, sent(path)["version"].asInt)
        assertTrue(page.isFinishing)
        assertTrue(UserRepo.getInstance().currentUser()!!.isUseHsk3)
        assertTrue(UserRepo.getInstance().currentUser()!!.canGobackOldCourse)
        shadowOf(Looper.getMainLooper()).idle()
        // "2" on switchTab is the value that brings the home to its courses tab, as the third test
        // checks.
        assertEquals("2", AppEventBus.of("switchTab").value)
        // the user details asked for after the switch land here, not in the next test
        idleUntil { UserRepo.getInstance().currentUser()?.inDetails == true }
    }

    @Test
    fun aRefusedSwitchKeepsTheOldCourseAndSaysSo() {
        // On a 500 failure the page shows a generic retry toast, not the server's text.
        server.fail(path, 500, "not allowed")
        val page = openAndConfirm()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("Request failed, please try again", ShadowToast.getTextOfLatestToast())
        assertFalse(page.isFinishing)
        assertFalse(UserRepo.getInstance().currentUser()!!.isUseHsk3)
    }

    @Test
    fun theUpgradeBringsTheHomeToTheCoursesTab() {
        server.put(path, "\"\"")
        // The home is started first, so it is alive to receive the switchTab event.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val aiTab = home.window.decorView.findViewWithTag<View>("ai")
        aiTab.performClick()
        assertTrue(aiTab.isSelected)

        val page = openAndConfirm()
        idleUntil { page.isFinishing }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.window.decorView.findViewWithTag<View>("course").isSelected)
        assertFalse(aiTab.isSelected)
        // the home's and the upgrade's user refreshes land here, not in the next test
        idleUntil { server.received.count { it.path == "/api/study-user/v1/user/userDetail" } >= 2 &&
            UserRepo.getInstance().currentUser()?.inDetails == true }
        // and any further one: wait for a quiet round with no new request
        var seen = -1
        // Ends once a round of idling plus 100 ms sees the same request count as the round before.
        // seen starts at -1, so at least two rounds run.
        idleUntil { server.received.size.let { n -> (n == seen).also { seen = n; Thread.sleep(100) } } }
    }
}
