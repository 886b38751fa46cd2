/*
 * Opens Hsk3InitChineseStudyView inside a Robolectric-built CommonViewDelegateActivity and drives
 * it by clicking the action button. Between steps it advances the paused main looper's clock so
 * that the view's delayed work runs. open() first gives ShadowMediaPlayer media info for the five
 * intro audio URLs, so the shared AudioPlayer can prepare and play them in the test. The three
 * tests check three things: the page titles and button labels up to the finish, the audio switch's
 * effect on the AudioPlayer singleton, and the leave confirmation pop that a back press adds to
 * the decor view.
 */
package com.quatelix.maincourse.hsk3

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.basiclib.widget.audio.AudioPlayer
import com.quatelix.maincourse.hsk3.view.Hsk3InitChineseStudyView
import com.quatelix.maincourse.scenecourse.StudyBreakHintPop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import unnamed.R
import java.time.Duration

/** The HSK3 beginners' room (Hsk3InitChineseStudyView, a CommonStudyRoomView) and its intro pages (Hsk3InitChineseIntroView). */
@RunWith(RobolectricTestRunner::class)
class Hsk3InitChineseStudyTest : BackendTest() {

    private fun open(): CommonViewDelegateActivity {
        (0..4).forEach { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio(it)), ShadowMediaPlayer.MediaInfo(60_000, 0)) }
        return Robolectric.buildActivity(CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(RuntimeEnvironment.getApplication(), Hsk3InitChineseStudyView::class.java)).setup().get()
    }

    /**
     * trimEnd drops a trailing slash from the base URL, so the joined path has one slash and
     * equals the URL the player reports as current.
     */
    private fun audio(index: Int) = server.baseUrl.trimEnd('/') + "/audio/init_chinese/intro_$index.mp3"

    /**
     * idleFor moves the main looper's clock forward by that many seconds and runs every task due
     * by then, including delayed posts.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun CommonViewDelegateActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun theRoomStepsThroughItsPagesToTheFinish() {
        val page = open()
        // Four seconds is the settle time used after each step before texts are read.
        idle(4)
        assertEquals("Welcome to Chinese", page.text(R.id.tvTitle))
        assertEquals("Start", page.text(R.id.tvBtnAction))
        val titles = mutableListOf<String>()
        // Four Continue clicks go from the welcome page through the four content pages, collecting
        // their titles in order.
        repeat(4) {
            page.findViewById<View>(R.id.tvBtnAction).performClick()
            idle(4)
            titles.add(page.text(R.id.tvTitle))
            assertEquals("Continue", page.text(R.id.tvBtnAction))
        }
        assertEquals(listOf("Chinese characters", "Characters are built from parts", "Pinyin", "The four tones"), titles)

        // The fifth click reaches the summary page. Its button reads Finish, it lists five
        // features, and the subject container is hidden.
        page.findViewById<View>(R.id.tvBtnAction).performClick()
        idle(4)
        assertEquals("Finish", page.text(R.id.tvBtnAction))
        val features = page.findViewById<LinearLayout>(R.id.itemContainer)
        assertEquals(5, features.childCount)
        assertEquals("5. The four tones of Mandarin", features.getChildAt(4).findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(View.GONE, page.findViewById<View>(R.id.subjectContainer).visibility)

        // isFinishing is true straight after the click, with no idling needed.
        page.findViewById<View>(R.id.tvBtnAction).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun theIntroPagePlaysItsAudioAndTheSwitchTogglesIt() {
        val page = open()
        idle(1)
        val player = AudioPlayer.getInstance(RuntimeEnvironment.getApplication())
        assertEquals(audio(0), player.curMediaUrl)
        assertTrue(player.isPlaying())

        // Setting isChecked runs the switch listener synchronously, so playback stops and the
        // current URL is empty without idling.
        page.findViewById<CompoundButton>(R.id.audioSwitch).isChecked = false
        assertFalse(player.isPlaying())
        assertEquals("", player.curMediaUrl)

        page.findViewById<CompoundButton>(R.id.audioSwitch).isChecked = true
        // Switching back on restarts the first intro audio, but only after a second of looper time
        // has passed.
        idle(1)
        assertEquals(audio(0), player.curMediaUrl)
        assertTrue(player.isPlaying())
    }

    @Test
    fun leavingBeforeTheEndAsksFirstAndCancelLeaves() {
        val page = open()
        idle(4)
        // Before the end, back does not finish the activity. Instead it adds StudyBreakHintPop as
        // the last child of the decor view.
        page.onBackPressed()
        val decor = page.window.decorView as ViewGroup
        val pop = decor.getChildAt(decor.childCount - 1)
        assertTrue(pop is StudyBreakHintPop)
        assertEquals("Just one more minute and you're done!", pop.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("If you leave now, this lesson's progress will be lost.", pop.findViewById<TextView>(R.id.tvHintContent).text.toString())
        // Confirm means staying: the pop is detached from its parent and the activity keeps
        // running.
        pop.findViewById<View>(R.id.tvBtnConfirm).performClick()
        assertNull(pop.parent)
        assertFalse(page.isFinishing)

        // The cancel button is clicked through the reference kept from the first back press. This
        // relies on the second press showing the same pop instance, and cancel is expected to
        // finish the activity.
        page.onBackPressed()
        pop.findViewById<View>(R.id.tvBtnCancel).performClick()
        assertTrue(page.isFinishing)
    }
}
