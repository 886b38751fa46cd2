/*
 * One lesson is walked end to end. The theme's lesson list loads from the server, and a click
 * starts StudyReadingView. The sentence list loads, studying fetches the chosen sentence's
 * questions, and a square wave fed through ShadowAudioRecord is scored. The reports and the streak
 * page follow. Each step waits with idleUntil, which drains the main looper and gives background
 * threads time, then checks what the server received. The audio source and the speech callbacks
 * are set statically, so clearMicrophone resets them after each test.
 */
package com.quatelix.maincourse.ui

import android.Manifest
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.basiclib.net.touch
import com.garnora.chinesia.ui.FireFlowerViewModel
import com.garnora.chinesia.ui.FireFlowerWeekdayStatesActivity
import com.quatelix.maincourse.model.CourseThemeData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import java.time.Duration
import unnamed.SpeechEvaluateCallbacks
import unnamed.StudyVocabularyBinding

/** A lesson's sentence study, opened from the theme's lesson list and served by the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class StudyReadingViewTest : BackendTest() {

    /**
     * JUnit runs this even when the test fails, so a leftover source cannot feed a later test.
     */
    @After
    fun clearMicrophone() {
        ShadowAudioRecord.clearSource()
        SpeechEvaluateCallbacks.getInstance().reset()
    }

    /**
     * Polls for up to 8 seconds. Each round yields the thread so worker threads can deliver
     * results, then runs everything due on the main looper. The final assert reports "timed out"
     * if the condition never held.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.yield()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("timed out", done())
    }

    /**
     * Measures and lays the list out at 1080 by 6000 pixels so the adapter binds rows; without a
     * layout pass findViewHolderForAdapterPosition finds nothing.
     */
    private fun RecyclerView.laidOut(): RecyclerView = apply { measure(0, 0); layout(0, 0, 1080, 6000) }

    @Test
    fun aLessonOpensItsSentencesWhichAreStudiedAndScored() {
        val app = RuntimeEnvironment.getApplication()
        // Granting RECORD_AUDIO on the shadow application makes permission checks for recording
        // pass.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        var served = 0 // 1.2 s of voice, then silence
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                for (i in 0 until sizeInShorts) {
                    // The first 19200 samples form a square wave of plus and minus 8000 that flips
                    // every 20 samples; every later sample is 0. For example, a read of 100 at
                    // served 0 gives five runs of 20: high, low, high, low, high.
                    audioData[offsetInShorts + i] = if (served + i < 19200) (if ((served + i) / 20 % 2 == 0) 8000 else -8000).toShort() else 0
                }
                // served counts samples across reads, so the wave continues where the previous
                // buffer stopped.
                served += sizeInShorts
                return sizeInShorts
            }
        })

        // the theme's lessons; the second one is touched
        val theme = CourseThemeData().apply { courseId = "4"; title = "Food" }
        // Only the theme id travels in the intent; the list's rows arrive from the server
        // afterwards.
        val lessons = Robolectric.buildActivity(CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(app, SubjectCourseDetailsView::class.java)
                .putExtra(SubjectCourseDetailsView.Builder.KEY_THEME_ID, theme.courseId)).setup().get()
        val list = lessons.findViewById<RecyclerView>(com.quatelix.basiclib.R.id.recyclerView)
        // Waits for at least three adapter rows so the row at position 1 is bound before it is
        // clicked.
        idleUntil { (list.laidOut().adapter?.itemCount ?: 0) >= 3 }
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Robolectric does not start the activity; nextStartedActivity returns its intent so the
        // test can build it.
        val next = shadowOf(lessons).nextStartedActivity
        // The view to host travels as a class-name extra that CommonViewDelegateActivity reads.
        assertEquals(StudyReadingView::class.java.name, next.getStringExtra(CommonViewDelegateActivity.EXTRA_DELEGATE_CLASS))

        // the lesson's sentences: the one not learned yet is chosen
        val page = Robolectric.buildActivity(CommonViewDelegateActivity::class.java, next).setup().get()
        // Binds the already inflated layout under viewFlipper so its children can be reached as
        // fields.
        val vb = StudyVocabularyBinding.bind(page.findViewById<View>(unnamed.R.id.viewFlipper))
        idleUntil { (vb.rvSentences.laidOut().adapter?.itemCount ?: 0) == 2 }
        assertEquals("702", sent("/api/study-home/v1/learn/lessonDetail")["id"].asString)
        // One of the two sentences is preselected, so the count reads 1 against " /2" and Study is
        // enabled.
        assertEquals("1", vb.tvSelectedCount.text.toString())
        assertEquals(" /2", vb.tvTotalCount.text.toString())
        assertTrue(vb.btnStudy.isEnabled)

        // studying it: its subjects are loaded, it is read aloud and scored
        vb.btnStudy.performClick()
        // The questions are fetched by the chosen sentence's id, s2, before its text shows.
        idleUntil { vb.viewFlipper.displayedChild == 1 }
        assertEquals("s2", sent("/api/study-home/v1/learn/listQuestion")["id"].asString)
        assertEquals("你好吗", vb.flContainer.findViewById<TextView>(unnamed.R.id.tvChinese).text.toString())
        // The 30 seconds idled here are what make learnTimes read 30 in the report below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)) // the learner listens a while
        vb.flContainer.findViewById<View>(unnamed.R.id.btnRecord).performClick()

        // the over pop shows the score; the page is back to choosing
        idleUntil { vb.viewFlipper.displayedChild == 0 }
        // The score depends on the evaluator, so it is only bounded to 1..100; the pop shows the
        // sentence, two spaces and the same number.
        val score = vb.flContainer.findViewById<TextView>(unnamed.R.id.tvScore).text.toString().toInt()
        assertTrue(score in 1..100)
        val pop = page.window.decorView.findViewById<TextView>(unnamed.R.id.tvContent)
        assertEquals("你好吗  $score", pop.text.toString())

        // the time studied, the reading stage and the lesson's end are reported
        val timePath = "/api/study-user/v1/user/learnStatisticsReport"
        val finishPath = "/api/study-home/v1/learn/reportFinishState"
        // Waits until both requests have reached the server, in either order, before reading their
        // bodies.
        idleUntil { server.last(timePath) != null && server.last(finishPath) != null }
        assertEquals("702", sent(timePath)["lessonId"].asString)
        assertEquals(30L, sent(timePath)["learnTimes"].asLong)
        assertEquals("Reading", sent("/api/study-home/v1/learn/reportStage")["stage"].asString)
        assertEquals("702", sent(finishPath)["lessonId"].asString)

        // the pop's confirm opens the streak page, which lights the day, then shows the streak
        touch(page.window.decorView.findViewById(unnamed.R.id.btnConfirm))
        val streak = shadowOf(page).nextStartedActivity
        assertEquals(FireFlowerWeekdayStatesActivity::class.java.name, streak.component?.className)
        // Building the streak activity sets off its requests; the test waits for the details
        // request to arrive.
        Robolectric.buildActivity(FireFlowerWeekdayStatesActivity::class.java, streak).setup()
        idleUntil { server.last(FireFlowerViewModel.PATH_DETAILS) != null }
        val paths = server.received.map { it.path }
        // The report must come before the details: if it were missing, indexOf would give -1,
        // which is outside the range.
        assertTrue(paths.indexOf(FireFlowerViewModel.PATH_REPORT) in 0 until paths.indexOf(FireFlowerViewModel.PATH_DETAILS))
    }
}
