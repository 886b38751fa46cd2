/*
 * Drives the guide pager and the update pop through Robolectric activities. The guide is hosted by
 * CommonViewDelegateActivity. HandleAppUpdateView.show only starts HandleAppUpdateActivity, so
 * each update test first takes that intent from the shadow application and then builds the
 * activity from it. Closing the pop is proven by its views leaving the window and the page
 * finishing. A forced update keeps both, and its update button starts a view intent for the
 * download address.
 */
package com.garnora.chinesia.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.garnora.chinesia.model.AppUpdateData
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.basiclib.net.pressBack
import com.quatelix.basiclib.net.touch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app guide (AppGuideView) and the app-update page (HandleAppUpdateView.Shower -> HandleAppUpdateActivity). */
@RunWith(RobolectricTestRunner::class)
class AppGuideAndUpdateTest : BackendTest() {
    /**
     * A getter, so each use reads the application of the current test run.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun theLastGuidePageShowsDoneWhichLeadsASignedInUserHome() {
        val page = Robolectric.buildActivity(CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(app, AppGuideView::class.java)).setup().get()
        val pager = page.findViewById<ViewPager2>(unnamed.R.id.vpGuide)
        val done = page.findViewById<View>(unnamed.R.id.btnDone)
        // There are four guide pages, so index 3 is the last one.
        assertEquals(4, pager.adapter!!.itemCount)
        assertFalse(done.isShown)

        // Jumps without a smooth scroll. Idling the main looper lets the page-change callback
        // update the done button and the indicator before they are checked.
        pager.setCurrentItem(3, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, done.visibility)
        // On the last page the indicator is hidden but keeps its layout space, while the done
        // button shows.
        assertEquals(View.INVISIBLE, page.findViewById<View>(unnamed.R.id.vGuideIndicator).visibility)

        touch(done)
        // nextStartedActivity removes the most recent intent the application recorded, so it
        // cannot be read twice.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        assertTrue(page.isFinishing)
    }

    @Test
    fun theUpdatePopShowsTheNewVersionAndClosingItEndsThePage() {
        HandleAppUpdateView.show(app, AppUpdateData().apply {
            versionInfo = "2.1.0"; updateTitle = "New version"; updateContent = "Faster lessons"; fUrl = "https://example.invalid/app"
        })
        val started = shadowOf(app).nextStartedActivity
        assertEquals(HandleAppUpdateActivity::class.java.name, started.component!!.className)
        // The pop is started from the application context, which has no activity task of its own,
        // so the intent must carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        val page = Robolectric.buildActivity(HandleAppUpdateActivity::class.java, started).setup().get()
        assertEquals("New version", page.findViewById<TextView>(unnamed.R.id.tvUpdateTitle).text.toString())
        assertEquals("2.1.0", page.findViewById<TextView>(unnamed.R.id.tvUpdateVersion).text.toString())
        assertEquals("Faster lessons", page.findViewById<TextView>(unnamed.R.id.tvUpdateContent).text.toString())
        assertEquals("Update now", page.findViewById<TextView>(unnamed.R.id.tvUpdateNow).text.toString())
        val close = page.findViewById<android.widget.ImageView>(unnamed.R.id.ivUpdateClose)
        assertNotNull(close.drawable)
        assertEquals("Close", close.contentDescription)
        touch(close)
        // A null lookup shows the pop's content has left the window, not only that the activity
        // was asked to finish.
        assertNull(page.findViewById<View>(unnamed.R.id.tvUpdateTitle))
        assertTrue(page.isFinishing)
    }

    @Test
    fun backClosesANormalUpdatePop() {
        HandleAppUpdateView.show(app, AppUpdateData().apply { versionInfo = "2.1.0"; fUrl = "https://example.invalid/app" })
        val page = Robolectric.buildActivity(HandleAppUpdateActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        pressBack(page)
        assertNull(page.findViewById<View>(unnamed.R.id.tvUpdateTitle))
        assertTrue(page.isFinishing)
    }

    @Test
    fun aForcedUpdateCannotBeClosedAndOpensTheDownload() {
        HandleAppUpdateView.show(app, AppUpdateData().apply { isForceUpdate = true; fUrl = "https://example.invalid/app" })
        val page = Robolectric.buildActivity(HandleAppUpdateActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(View.GONE, page.findViewById<View>(unnamed.R.id.ivUpdateClose).visibility)
        pressBack(page) // Back stays with the pop: neither it nor the page closes
        assertTrue(page.findViewById<View>(unnamed.R.id.tvUpdateNow).isShown)
        assertFalse(page.isFinishing)

        page.findViewById<View>(unnamed.R.id.tvUpdateNow).performClick()
        // Read from the page rather than the application, because the download intent is started
        // by the activity itself.
        val download = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, download.action)
        assertEquals("https://example.invalid/app", download.dataString)
        // A forced update keeps the page open even after sending the user to the download.
        assertFalse(page.isFinishing)
    }
}
