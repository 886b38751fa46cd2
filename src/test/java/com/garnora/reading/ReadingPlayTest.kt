/*
 * Drives the reading flow against the backend provided by BackendTest. The grading page groups a
 * category's readings into three level tabs, and a tap on a row starts
 * ReadingDetailsAndPlayActivity. That page loads the reading's details, plays its audio through
 * the ReadingPlayRepo singleton, marks the subtitle at the play position and reports how far the
 * reading got. Requests are checked through sent and server.last. Waits drain the main looper, and
 * idleFor moves that looper's clock on so that playback advances.
 */
package com.garnora.reading

import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnora.reading.view.ReadingDetailsAndPlayActivity
import com.garnora.reading.view.ReadingGradingTabsPageView
import com.google.android.material.tabs.TabLayout
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.basiclib.net.touch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import unnamed.KeyValueStorage
import unnamed.ReadingBookPlayViewBinding
import com.garnora.reading.widget.ReadingSimpleFloatPlayView
import unnamed.SubtitlesAdapter

/** A category's level tabs, and the read/play page a reading opens from them. */
@RunWith(RobolectricTestRunner::class)
class ReadingPlayTest : BackendTest() {
    private val app = RuntimeEnvironment.getApplication()
    private val base = "/api/study-home/v1/reading"

    @Before
    fun freshPlayer() {
        // ReadingPlayRepo is a singleton that lives across tests, so it is reset before each test
        // to start with nothing playing.
        ReadingPlayRepo.reset()
    }

    /**
     * Drains the main looper until done holds, for at most 5 seconds, and fails the test with
     * "timed out" otherwise.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.yield()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("timed out", done())
    }

    private fun RecyclerView.texts(): List<String> {
        // Measuring and laying out the list at 1080 by 4000 pixels makes it bind its rows.
        // findViewHolderForAdapterPosition only finds rows that are laid out, and rows still
        // without a holder are left out of the result.
        measure(0, 0); layout(0, 0, 1080, 4000)
        return (0 until (adapter?.itemCount ?: 0)).mapNotNull { pos ->
            findViewHolderForAdapterPosition(pos)?.itemView?.findViewById<TextView>(R.id.tvTitle)?.text?.toString()
        }
    }

    private fun openGrading(): CommonViewDelegateActivity {
        // The category id c1 given here is the one the level-groups request is later checked to
        // carry.
        val intent = CommonViewDelegateActivity.newIntent(app, ReadingGradingTabsPageView::class.java)
            .putExtra("categoryId", "c1").putExtra("itemPos", 0)
        return Robolectric.buildActivity(CommonViewDelegateActivity::class.java, intent).setup().get()
    }

    /** opens b1 from the level tabs, as a tap on its card does, and returns the read/play page's activity */
    private fun openReadingFromTabs(): ReadingDetailsAndPlayActivity {
        val host = openGrading()
        val list1 = host.findViewById<RecyclerView>(R.id.recyclerView1)
        idleUntil { (list1.adapter?.itemCount ?: 0) > 0 }
        // Called only for its layout side effect, so that the first row has a view holder to pass
        // to onItemClick.
        list1.texts()
        val page = host.mViewDelegate as ReadingGradingTabsPageView
        // Calls onItemClick directly with the first row's view, as a tap on its card would.
        page.onItemClick(list1.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>,
            list1.findViewHolderForAdapterPosition(0)!!.itemView, 0)
        val next: Intent = shadowOf(host).nextStartedActivity
        assertEquals(ReadingDetailsAndPlayActivity::class.java.name, next.component!!.className)
        // Opened from the tabs, the page must start with playMode false, that is in reading mode.
        assertFalse(next.getBooleanExtra("playMode", true))
        // The controller is kept in a field so that tests can later run pause, stop and destroy,
        // the point at which a progress report is expected.
        playController = Robolectric.buildActivity(ReadingDetailsAndPlayActivity::class.java, next).setup()
        return playController.get()
    }

    private lateinit var playController: org.robolectric.android.controller.ActivityController<ReadingDetailsAndPlayActivity>

    @Test
    fun theLevelTabsGroupACategorysReadingsByLevel() {
        val host = openGrading()
        val tabs = host.findViewById<TabLayout>(R.id.tabLayout2)
        idleUntil { tabs.tabCount == 3 }
        assertEquals("c1", sent("$base/levelGroups")["categoryId"].asString)
        assertEquals(listOf("Beginner", "Intermediate", "Advanced"),
            (0 until 3).map { (tabs.getTabAt(it)!!.customView as TextView).text.toString() })
        val lists = listOf(R.id.recyclerView1, R.id.recyclerView2, R.id.recyclerView3).map { host.findViewById<RecyclerView>(it) }
        assertEquals(listOf("小猫钓鱼", "小马过河"), lists[0].texts())
        // Only the selected tab's list is visible; selecting tab 1 switches visibility to the
        // second list, which holds that level's single reading.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), lists.map { it.visibility })

        tabs.getTabAt(1)!!.select()
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), lists.map { it.visibility })
        assertEquals(listOf("龟兔赛跑"), lists[1].texts())
    }

    @Test
    fun aReadingOpensWithItsSubtitlesAndFollowsThePlayPosition() {
        val play = openReadingFromTabs()
        val vb = ReadingBookPlayViewBinding.bind(play.mViewDelegate.rootView)
        idleUntil { vb.rvSubtitlesList.adapter?.itemCount == 3 }
        assertEquals("b1", sent("$base/detail")["id"].asString)
        assertEquals("小猫钓鱼", vb.tvTopTitle.text.toString())
        assertEquals(listOf("猫妈妈带着小猫。", "去河边钓鱼。", "小猫钓到了鱼。"), vb.rvSubtitlesList.texts())

        // audio mode: the reading plays, the subtitle at the play position is marked; the device reads the audio's length
        ShadowMediaMetadataRetriever.addMetadata(unnamed.ViewUtils.completeUrl("/media/reading/b1.mp3"),
            MediaMetadataRetriever.METADATA_KEY_DURATION, "6000")
        vb.ivPlay.performClick()
        val repo = ReadingPlayRepo.getInstance()
        assertTrue(repo.isPlaying())
        assertEquals("b1", repo.getCurrentPlaying()?.id)
        assertEquals(View.VISIBLE, vb.llBottomPortal.visibility)
        // Worked case: seeking to 2500 ms marks subtitle s2, and the time text reads "00:03 /
        // 00:06".
        repo.seekTo(2500, true)
        val subtitles = vb.rvSubtitlesList.adapter as SubtitlesAdapter
        assertTrue(subtitles.isMarked("s2"))
        assertEquals("00:03 / 00:06", vb.llBottomPortal.getTimeText().toString())

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000))
        assertTrue(vb.llBottomPortal.getTimeText().endsWith("/ 00:06")) // the player's own total

        // played to the end: the reading is reported read in full
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3000))
        // The three extra seconds take playback past its 6-second end. Playing therefore stops, a
        // progress of 100 goes out for b1 and s2 is no longer marked.
        assertFalse(repo.isPlaying())
        idleUntil { server.last("$base/reportProgress") != null }
        assertEquals("b1", sent("$base/reportProgress")["id"].asString)
        assertEquals(100, sent("$base/reportProgress")["progress"].asInt)
        assertFalse(subtitles.isMarked("s2"))
    }

    @Test
    fun aReadingWhoseDetailsFailToLoadClosesWithAHint() {
        // The detail request fails with a 500, so the page must show the load-fail toast and
        // finish on its own.
        server.fail("$base/detail", 500, "down")
        val play = openReadingFromTabs()
        idleUntil { play.isFinishing }
        assertEquals(app.getString(com.quatelix.languagelib.R.string.request_data_fail_retry), ShadowToast.getTextOfLatestToast())
        playController.pause().stop().destroy() // a reading never loaded was not read: no progress is sent
        val end = System.currentTimeMillis() + 1000 // a report would go out on the app's scope within this
        // Keeps draining the looper for a full second after destroy, so a progress report sent
        // late would still be caught by the null check that follows.
        while (System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertEquals(null, server.last("$base/reportProgress"))
    }

    @Test
    fun leavingAudioModeAsksForTheFloatingWindowAndARefusalIsRememberedAndPlaysOnInTheMiniPlayer() {
        val play = openReadingFromTabs()
        val vb = ReadingBookPlayViewBinding.bind(play.mViewDelegate.rootView)
        idleUntil { vb.rvSubtitlesList.adapter?.itemCount == 3 }
        vb.ivPlay.performClick()

        // back in audio mode: the permission explanation shows instead of closing
        assertTrue(play.mViewDelegate.onConsumeBackPressed())
        val cancel = play.window.decorView.findViewById<View>(unnamed.R.id.tvBtnCancel)
        assertFalse(play.isFinishing)
        cancel.performClick()
        // Cancelling stores the refusal under is_deny_req_float_per and finishes the page.
        // Playback carries on in the floating mini player, whose first child shows the reading's
        // title.
        assertTrue(KeyValueStorage.get("is_deny_req_float_per", false))
        assertTrue(play.isFinishing)
        assertEquals("小猫钓鱼", ReadingSimpleFloatPlayView.getShowingView()?.let { (it.getChildAt(0) as TextView).text.toString() })
        assertTrue(ReadingPlayRepo.getInstance().isPlaying())
        // The floating view and the stored flag outlive the activity, so both are cleared to keep
        // them out of other tests.
        ReadingSimpleFloatPlayView.dismiss()
        KeyValueStorage.put("is_deny_req_float_per", null)
    }

    @Test
    fun leavingAReadingInReadingModeSendsHowFarItWasRead() {
        val play = openReadingFromTabs()
        val vb = ReadingBookPlayViewBinding.bind(play.mViewDelegate.rootView)
        idleUntil { vb.rvSubtitlesList.adapter?.itemCount == 3 }
        // Laying out the subtitle list puts all three rows on screen before leaving, and the
        // reported progress depends on that.
        vb.rvSubtitlesList.texts()
        vb.ivBack.performClick()
        assertTrue(play.isFinishing)
        playController.pause().stop().destroy()
        idleUntil { server.last("$base/reportProgress") != null }
        assertEquals("b1", sent("$base/reportProgress")["id"].asString)
        // the last subtitle shown (the third of three) less one: a third read
        assertEquals(33, sent("$base/reportProgress")["progress"].asInt)
    }

    @Test
    fun aTappedSubtitleSeeksThePlayToItsStart() {
        val play = openReadingFromTabs()
        val vb = ReadingBookPlayViewBinding.bind(play.mViewDelegate.rootView)
        idleUntil { vb.rvSubtitlesList.adapter?.itemCount == 3 }
        touch(vb.ivPlay)
        // Checks the accessibility labels of the play and translate buttons.
        assertEquals(listOf("Play", "Translate"), listOf(vb.ivPlay, vb.ivTransSwitch).map { it.contentDescription })
        touch(vb.ivTransSwitch) // translations off
        assertFalse(vb.ivTransSwitch.isSelected)
        vb.rvSubtitlesList.texts()
        // Tapping the third row seeks to that subtitle's start, shown as 00:04 with s3 marked; 400
        // ms later the position must still be within that second.
        vb.rvSubtitlesList.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals("00:04 / 00:06", vb.llBottomPortal.getTimeText().toString())
        assertTrue((vb.rvSubtitlesList.adapter as SubtitlesAdapter).isMarked("s3"))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400)) // the player plays on from there
        assertTrue(vb.llBottomPortal.getTimeText().startsWith("00:04"))
    }
}
