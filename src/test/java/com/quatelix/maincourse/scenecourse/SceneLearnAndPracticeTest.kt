package com.quatelix.maincourse.scenecourse

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.basiclib.net.touch
import com.quatelix.maincourse.scenecourse.view.SceneLearnAndPracticeActivity
import com.quatelix.maincourse.scenecourse.view.SceneLearnAndPracticeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import com.quatelix.basiclib.utils.AudioUrlUtils
import unnamed.SpeechEvaluateCallbacks
import android.Manifest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.R

/** A scene lesson's practice in its learn-and-practice host, served by the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SceneLearnAndPracticeTest : BackendTest() {
    private val app = RuntimeEnvironment.getApplication()

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.yield()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("timed out", done())
    }

    private fun subject(id: String, question: String, answer: String) = Gson().toJson(mapOf(
        "id" to id, "type" to 4, "question" to question, "answer" to answer,
        "options" to listOf(mapOf("zhName" to "你好", "pinyin" to "nǐ hǎo"), mapOf("zhName" to "再见", "pinyin" to "zài jiàn"))))

    @Test
    fun theHostShowsThePracticeQuestionsInTurnAndChecksTheAnswers() {
        server.put("/api/study-home/v1/scene/practice", Gson().toJson(mapOf("partInfos" to listOf(mapOf(
            "partType" to 2, "videoUrl" to "/video/l1.mp4",
            "questionTypes" to listOf(subject("q1", "How do you greet?", "你好"), subject("q2", "How do you leave?", "再见")))))))
        server.put("/api/study-home/v1/scene/finishV2", "{}")
        listOf("你好", "再见").forEach { // a picked option reads itself out
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AudioUrlUtils.buildTextAudioUrl(it)), ShadowMediaPlayer.MediaInfo(500, 0))
        }
        SceneLearnAndPracticeView.Helper.start(app, "c1", "l1")
        val started = shadowOf(app).nextStartedActivity
        val controller = Robolectric.buildActivity(SceneLearnAndPracticeActivity::class.java, started).setup()
        val page = controller.get()
        idleUntil { page.findViewById<TextView>(R.id.tvQuestion)?.text?.toString() == "How do you greet?" }
        assertEquals("l1", sent("/api/study-home/v1/scene/practice")["lessonId"].asString)
        val flipper = page.findViewById<android.widget.ViewFlipper>(R.id.viewFlipper)
        val submit = page.findViewById<View>(R.id.submitButton)
        assertEquals(false, submit.isEnabled)

        // a wrong option: the result says so and shows the right one
        pick(page.findViewById(R.id.optionRecycler), 1)
        assertTrue(submit.isEnabled)
        submit.performClick()
        assertEquals(1, flipper.displayedChild)
        shadowOf(Looper.getMainLooper()).idle() // the answer's sound effect, from the app's assets, plays
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        assertEquals(app.getString(R.string.oops), page.findViewById<TextView>(R.id.resultTitle).text.toString())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.textOptionButton).visibility)
        page.findViewById<View>(R.id.nextButton).performClick()

        // the next question, answered right
        idleUntil { page.findViewById<TextView>(R.id.tvQuestion).text.toString() == "How do you leave?" }
        assertEquals(0, flipper.displayedChild)
        pick(page.findViewById(R.id.optionRecycler), 1)
        submit.performClick()
        assertEquals(app.getString(R.string.bingo), page.findViewById<TextView>(R.id.resultTitle).text.toString())
        assertEquals(View.GONE, page.findViewById<View>(R.id.textOptionButton).visibility)

        // after the last one the part is reported finished and the page closes
        page.findViewById<View>(R.id.nextButton).performClick()
        idleUntil { page.isFinishing }
        assertEquals("l1", sent("/api/study-home/v1/scene/finishV2")["lessonId"].asString)
        assertEquals(2, sent("/api/study-home/v1/scene/finishV2")["part"].asInt)
    }

    @After
    fun clearMicrophone() {
        ShadowAudioRecord.clearSource()
        SpeechEvaluateCallbacks.getInstance().reset()
    }

    /** the lesson's practice with one word to read, and a microphone giving half a second of a loud tone, then
     *  silence; returns the host and how many samples the microphone served */
    private fun openListenThenRead(): Pair<SceneLearnAndPracticeActivity, () -> Int> {
        server.put("/api/study-home/v1/scene/practice", Gson().toJson(mapOf("partInfos" to listOf(mapOf(
            "partType" to 1, "videoUrl" to "/video/l1.mp4", "questionTypes" to listOf(Gson().toJson(
                mapOf("id" to "r1", "type" to 1, "zhName" to "你好", "pinyin" to "nǐ hǎo", "translateName" to "hello"))))))))
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        var served = 0
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(data: ShortArray, offset: Int, size: Int, isBlocking: Boolean): Int {
                for (i in 0 until size) data[offset + i] = if (served + i < 8000) (if ((served + i) / 20 % 2 == 0) 8000 else -8000).toShort() else 0
                served += size
                if (served > 8000) Thread.sleep(5)
                return size
            }
        })
        SceneLearnAndPracticeView.Helper.start(app, "c1", "l1")
        val page = Robolectric.buildActivity(SceneLearnAndPracticeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        return page to { served }
    }

    @Test
    fun theListenThenReadQuestionScoresARecordingAndMovesOn() {
        server.put("/api/study-home/v1/scene/finishV2", "{}")
        val (page, served) = openListenThenRead()
        idleUntil { page.findViewById<TextView>(R.id.tvTranslate)?.text?.toString() == "hello" }
        val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1080, 600, android.graphics.Bitmap.Config.ARGB_8888))
        page.findViewById<View>(R.id.spellView).draw(canvas)
        val word = shadowOf(canvas).let { c -> (0 until c.textHistoryCount).map { c.getDrawnTextEvent(it) } }.first { it.text == "你" }
        assertTrue(word.paint.textSize > page.findViewById<TextView>(R.id.tvTranslate).textSize) // the word reads larger than its translation
        val readButton = page.findViewById<TextView>(R.id.tvBtnRead)
        assertEquals(View.VISIBLE, readButton.visibility)
        assertEquals("Next", page.findViewById<TextView>(R.id.tvBtnNext).text.toString())

        page.findViewById<View>(R.id.layoutAction).performClick() // read aloud
        assertTrue(SpeechEvaluateCallbacks.getInstance().isEvaluating())
        assertEquals(View.GONE, readButton.visibility)
        idleUntil { served() > 8000 }
        page.findViewById<View>(R.id.layoutAction).performClick() // done
        idleUntil { page.findViewById<TextView>(R.id.tvScore)?.isShown == true }
        assertTrue(page.findViewById<TextView>(R.id.tvScore).text.toString().toInt() > 0)

        page.findViewById<View>(R.id.tvBtnAction).performClick() // next: the last one, so the part is finished
        idleUntil { page.isFinishing }
        assertEquals(1, sent("/api/study-home/v1/scene/finishV2")["part"].asInt)
    }

    @Test
    fun aReadingThatEndsByItselfStopsItsTimerAndGivesTheButtonsBack() {
        val (page, _) = openListenThenRead()
        idleUntil { page.findViewById<View>(R.id.layoutAction)?.isShown == true }
        touch(page.findViewById(R.id.layoutAction)) // read aloud, then the silence ends the reading
        idleUntil { page.findViewById<TextView>(R.id.tvScore)?.isShown == true }
        assertTrue(page.findViewById<View>(R.id.ivSpeaker).isEnabled)
        touch(page.findViewById(R.id.tvBtnRecord)) // read again
        val toasts = ShadowToast.shownToastCount()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31)) // the reading's 20 s timer was stopped
        assertEquals(toasts, ShadowToast.shownToastCount()) // no "Request failed" for a reading that was scored
    }

    private fun pick(list: RecyclerView, position: Int) {
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }
}
