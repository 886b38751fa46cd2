/*
 * Starts the speak video lesson from its entry point and checks how the page follows the player:
 * the marked subtitle, the speed, pausing, looping, the translation and pinyin switches, and the
 * report when the video ends. Time moves only when the main looper is idled. The marked subtitle
 * is the one whose start and end bracket the video position, and the speed scales how much video
 * passes per looper second. Finishing posts the lesson id to the backend, and leaving goes through
 * a pop to the XP page.
 */
package com.quatelix.maincourse.speak

import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kingbogo.superplayer.view.SuperPlayerView
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.basiclib.net.idleUntil
import com.quatelix.basiclib.net.touch
import com.quatelix.maincourse.speak.model.SpeakVideoData
import com.quatelix.maincourse.speak.model.SpeakVideoSubtitleData
import com.quatelix.maincourse.speak.ui.SpeakVideoStudyActivity
import com.quatelix.maincourse.speak.ui.SpeakVideoStudyView
import com.quatelix.maincourse.xp.XpGainInfosView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import unnamed.MuteHelper
import unnamed.R
import java.time.Duration

/** The speak video lesson, started through SpeakVideoStudyView.Enter.start. */
@RunWith(RobolectricTestRunner::class)
class SpeakVideoStudyTest : BackendTest() {

    @After
    fun leaveTheMuteCheck() = MuteHelper.enableCheck(false) // it outlives the test's application

    /**
     * Builds one subtitle line whose translation is its text in brackets, so each row's
     * translation is known in advance.
     */
    private fun line(text: String, pinyin: String, from: Long, to: Long) = SpeakVideoSubtitleData().apply {
        wordText = text; spellText = pinyin; translateText = "($text)"; startTs = from; endTs = to
    }

    @Test
    fun theSubtitleAtThePlayersPositionIsMarkedAndTheSpeedChanges() {
        val app = RuntimeEnvironment.getApplication()
        val data = SpeakVideoData().apply {
            videoUrl = "video/lesson1.mp4"; belongLessonId = 7
            // Three back-to-back one-second lines: 0–999, 1000–1999 and 2000–2999 ms.
            videoSubtitles = listOf(line("你好", "ni3 hao3", 0, 999), line("谢谢", "xie4 xie4", 1000, 1999), line("再见", "zai4 jian4", 2000, 2999))
            doExtra()
        }
        // Enter.start only launches an intent; the test takes that intent and builds the activity
        // from it.
        SpeakVideoStudyView.Enter.start(app, data)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SpeakVideoStudyActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(SpeakVideoStudyActivity::class.java, intent).setup()
        val page = controller.get()
        val player = page.findViewById<SuperPlayerView>(R.id.videoView)
        val list = page.findViewById<RecyclerView>(R.id.rvSubtitles)
        assertTrue(player.isPlaying)

        // 1.4 s of playback falls inside 1000–1999 ms, so position 1 is selected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400))
        assertEquals(1, (list.adapter as unnamed.SpeakVideoSubtitlesAdapter).selectedPos)
        assertTrue(list.findViewHolderForAdapterPosition(1)!!.itemView.isSelected)
        assertEquals("(谢谢)", list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tvTranslate).text.toString())

        val speed = page.findViewById<TextView>(R.id.tvSpeed)
        assertEquals("1x", speed.text.toString())
        // One tap steps the speed from 1x to 0.7x, and the player takes the same value.
        touch(speed)
        assertEquals("0.7x", speed.text.toString())
        assertEquals(0.7f, player.playSpeed)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200)) // 0.84 s more of video: the third line
        // 1.4 s plus 0.84 s is 2.24 s, inside 2000–2999 ms, so position 2 is selected.
        assertEquals(2, (list.adapter as unnamed.SpeakVideoSubtitlesAdapter).selectedPos)
        assertTrue(list.findViewHolderForAdapterPosition(2)!!.itemView.isSelected)

        touch(list.findViewHolderForAdapterPosition(0)!!.itemView) // a subtitle: the video pauses at its line
        assertFalse(player.isPlaying)
        touch(player) // the video goes on
        assertTrue(player.isPlaying)
        touch(player); touch(page.findViewById(R.id.llLoop)) // paused, then looped: on again
        assertEquals("Stop looping" to true, page.findViewById<TextView>(R.id.tvLoop).text.toString() to player.isPlaying)
        touch(page.findViewById(R.id.ivTranslateSwitch)) // the translations go
        assertFalse(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvTranslate).isShown)

        // pinyin off, the app to the background and back, pinyin on, left: the next lesson shows pinyin
        val spell = page.findViewById<View>(R.id.switchSpell)
        touch(spell)
        // Pause, stop, restart, start and resume take the page to the background and back between
        // the two pinyin taps.
        controller.pause().stop().restart().start().resume()
        touch(spell)
        controller.pause().stop()
        // Once the page has stopped, the stored pinyin flag is on, as the last tap left it.
        assertTrue(unnamed.KeyValueStorage.get("is_speak_spell_enable", false))
    }

    @Test
    fun aLessonWatchedToItsEndIsReportedAndLeavingShowsTheXpPage() {
        val app = RuntimeEnvironment.getApplication()
        val data = SpeakVideoData().apply {
            videoUrl = "video/lesson1.mp4"; belongLessonId = 7
            videoSubtitles = listOf(line("你好", "ni3 hao3", 0, 999))
            doExtra()
        }
        // A 1000 ms duration for the video URL gives the shadow retriever a length, so 1.2 s of
        // looper time plays past the end.
        ShadowMediaMetadataRetriever.addMetadata(data.videoUrl, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000")
        SpeakVideoStudyView.Enter.start(app, data)
        val page = Robolectric.buildActivity(SpeakVideoStudyActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200)) // the video ends: no star exercises follow
        // Waits for the finish report and for the dialog shown meanwhile to close.
        idleUntil { server.last("/api/study-home/v1/speak/finishPart") != null && !ShadowDialog.getLatestDialog().isShowing } // answered
        // The reported lessonId is belongLessonId from the data.
        assertEquals(7, sent("/api/study-home/v1/speak/finishPart")["lessonId"].asInt)

        touch(page.findViewById(R.id.ivBack)) // the break pop
        // The pop's cancel button is the leave choice.
        page.window.decorView.findViewById<View>(R.id.tvBtnCancel).performClick() // leave
        idleUntil { page.isFinishing }
        val next = shadowOf(app).nextStartedActivity
        // The XP page opens as a CommonViewDelegateActivity, with its delegate class passed in the
        // intent extra.
        assertEquals(XpGainInfosView::class.java.name, next.getStringExtra(CommonViewDelegateActivity.EXTRA_DELEGATE_CLASS))
    }
}
