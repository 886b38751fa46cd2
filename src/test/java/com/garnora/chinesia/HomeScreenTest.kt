/*
 * Stores a signed-in user, runs SplashActivity and builds HomeActivity from the intent it starts,
 * so the home screen opens as it would after launch. The test server answers the user-detail
 * refresh with different values, so the drawer showing Mei instead of the stored Lin proves the
 * refresh was applied. A second test checks the double back press: the first press only warns, the
 * second finishes.
 */
package com.garnora.chinesia

import android.os.Looper
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.garnora.chinesia.ui.HomeActivity
import com.garnora.chinesia.ui.SplashActivity
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.model.User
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
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.basiclib.net.touch
import unnamed.HomeBinding

/** A signed-in user's start: launcher -> home screen (HomeView in HomeActivity), and leaving it. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest : BackendTest() {
    private val app = RuntimeEnvironment.getApplication()

    private fun startToHome(): HomeActivity {
        // The stored nickname differs from the served one, so the checks can tell local data from
        // refreshed data.
        UserRepo.getInstance().saveUser(User().apply {
            userId = "u1"
            token = "token-1"
            nickName = "Lin"
            isVip = true
            learnedWordCount = 120
            msgCount = 150
        })
        // the home screen refreshes the user from the backend: the stand-in serves the details
        server.put("/api/study-user/v1/user/userDetail", """{"userId":"u1","nickName":"Mei","isVip":true,"msgCount":150}""")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val next = shadowOf(app).nextStartedActivity
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        // Runs the tasks queued by the start; the refresh reply can still be pending, so tests
        // wait with idleUntil.
        shadowOf(Looper.getMainLooper()).idle()
        return home
    }

    /** Idles the main looper until [done] (the refresh's reply comes back from the IO thread), at most 5 s. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        // Unlike the helpers in other tests, this one does not assert when it runs out of time;
        // the test's own assertions report it.
        while (!done() && System.currentTimeMillis() < end) {
            Thread.yield()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun theAppStartsToTheHomeScreenShowingTheUser() {
        val home = startToHome()
        val vb = HomeBinding.bind(home.mViewDelegate.rootView)
        idleUntil { vb.drawerContent.tvNickName.text.toString() == "Mei" }
        assertEquals("Mei", vb.drawerContent.tvNickName.text.toString())
        assertEquals(View.VISIBLE, vb.drawerContent.vipTag.visibility)
        // A message count of 150 is shown as 99+.
        assertEquals("99+", vb.drawerContent.entryMsg.tvSubTitleRight.text.toString())
        assertEquals(4, vb.drawerContent.rvStudyItems.adapter?.itemCount)

        val menu = home.findViewById<View>(R.id.ivMsg)
        assertEquals("Menu", menu.contentDescription)
        var drawer = DrawerLayout.STATE_IDLE
        // The listener records the last drawer state, since the opening animation is not run to
        // its end.
        vb.drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() { override fun onDrawerStateChanged(s: Int) { drawer = s } })
        touch(menu)
        assertEquals(DrawerLayout.STATE_SETTLING, drawer) // the drawer slides open
    }

    @Test
    fun backPressedTwiceExitsTheApp() {
        val home = startToHome()
        // The first press only shows the exit hint toast and leaves the activity running; the
        // second press finishes it.
        home.onBackPressed()
        assertFalse(home.isFinishing)
        assertEquals(home.getString(R.string.zy_double_click_exit_app), ShadowToast.getTextOfLatestToast())

        home.onBackPressed()
        assertTrue(home.isFinishing)
    }
}
