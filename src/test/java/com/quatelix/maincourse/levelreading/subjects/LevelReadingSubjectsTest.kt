/*
 * Opens LevelReadingStudyView for course 102 of unit 11 through its Enter helper, builds the
 * started CommonViewDelegateActivity, and waits until flContainer holds the first question. Each
 * test serves one subject of a different type from startLearn and works through it. These are a
 * listen question with its sound and tappable words, a speech question whose scored recording lets
 * its next button finish the course, and a knowledge question whose short recording scores low.
 * The microphone is a ShadowAudioRecord source that writes a square wave for a set number of
 * samples and silence after that.
 */
package com.quatelix.maincourse.levelreading.subjects

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.basiclib.net.touch
import com.quatelix.basiclib.widget.audio.AudioPlayer
import com.quatelix.maincourse.R
import com.quatelix.maincourse.hsk.pop.HskSpeechResultInfosPop
import com.quatelix.maincourse.levelreading.pop.LevelReadingPickWordInfoPop
import com.quatelix.maincourse.levelreading.ui.LevelReadingStudyView
import com.quatelix.maincourse.levelreading.viewmodel.LevelReadingStudyViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import unnamed.LevelReadingSubjectImgListenViewBinding
import unnamed.SpeechEvaluateCallbacks
import unnamed.SpeechViewBinding

/** The graded-reading study page's questions, as a course opens it, served by the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LevelReadingSubjectsTest : BackendTest() {
    /**
     * The application context is shared by Enter, AudioPlayer and the permission grants.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val base = "/api/study-home/v1/gradedReading"
    @Volatile
    private var served = 0

    private val pages = mutableListOf<ActivityController<CommonViewDelegateActivity>>()

    @After
    fun clearMicrophone() {
        pages.forEach { it.pause().stop().destroy() }
        AudioPlayer.getInstance(app).stopAndResetMediaUrl()
        ShadowAudioRecord.clearSource()
        SpeechEvaluateCallbacks.getInstance().reset()
        LevelReadingStudyViewModel.collectLevelReadingStudyProgressInfos()?.clear()
    }

    /** a microphone giving [voicedSamples] of a loud tone, then silence at its own pace */
    private fun microphone(voicedSamples: Int) {
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                for (i in 0 until sizeInShorts) {
                    // Samples below voicedSamples alternate between +8000 and −8000 in runs of 20;
                    // later ones are zero. For example, microphone(16000) gives 16000 voiced
                    // samples and then only zeros.
                    audioData[offsetInShorts + i] = if (served + i < voicedSamples) (if ((served + i) / 20 % 2 == 0) 8000 else -8000).toShort() else 0
                }
                served += sizeInShorts
                // Past the voiced part, each read sleeps 5 ms, so silence arrives at a steady pace
                // rather than as fast as the recorder can read.
                if (served > voicedSamples) Thread.sleep(5)
                return sizeInShorts
            }
        })
    }

    /**
     * Polls for up to ten seconds, sleeping 5 ms between looper idles so background threads can
     * run. It fails with "timed out" if the condition is still false at the end.
     */
    private fun awaitUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("timed out", done())
    }

    /** the study page of course 102 with [subjects] served, showing its first question */
    private fun openCourse(subjects: String): CommonViewDelegateActivity {
        server.put("$base/startLearn", subjects)
        // Enter.enter starts the study page from the application context. Robolectric records the
        // intent, and the activity is built from it below.
        LevelReadingStudyView.Enter.enter(app, 102, 11)
        val controller = Robolectric.buildActivity(CommonViewDelegateActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        pages.add(controller)
        val page = controller.get()
        awaitUntil { page.findViewById<ViewGroup>(R.id.flContainer).childCount > 0 }
        return page
    }

    private fun subjectRoot(page: CommonViewDelegateActivity): View {
        val container = page.findViewById<ViewGroup>(R.id.flContainer)
        // Exactly one child of the container must be visible. single() throws if there are none or
        // several.
        return (0 until container.childCount).map { container.getChildAt(it) }.single { it.visibility == View.VISIBLE }
    }

    private inline fun <reified P : View> pop(page: CommonViewDelegateActivity): P? {
        val content = page.window.decorView as ViewGroup
        // Finds a pop by type among the decor view's direct children, or returns null if none is
        // attached.
        return (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<P>().firstOrNull()
    }

    @Test
    fun aListenQuestionPlaysItsSoundAndATappedWordShowsItsDetailsToFavourite() {
        val audio = "http://127.0.0.1/audio/chifan.mp3"
        // MediaInfo(500, 50) gives the sound a 500 ms duration and a 50 ms preparation delay in
        // the shadow player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), ShadowMediaPlayer.MediaInfo(500, 50))
        val page = openCourse("""[{"id":7,"type":3,"audioUrl":"$audio","wordChinese":"吃饭","wordPinyin":"chī fàn","wordTranslate":"have a meal"}]""")
        // The course id given to Enter is sent as lessonId.
        assertEquals(102, sent("$base/startLearn")["lessonId"].asInt)
        val vb = LevelReadingSubjectImgListenViewBinding.bind(subjectRoot(page))
        assertEquals("have a meal", vb.wordTranslateView.text.toString())
        // A type 3 question hides the speech control and starts its sound at once.
        assertEquals(View.GONE, vb.speechOptView.visibility)
        assertEquals(audio, AudioPlayer.getInstance(app).curMediaUrl)
        touch(vb.slowSpeakerView) // again, slowly
        assertTrue(vb.slowSpeakerView.isSelected && !vb.normalSpeakerView.isSelected)
        assertEquals(audio, AudioPlayer.getInstance(app).curMediaUrl)
        touch(vb.normalSpeakerView)
        assertTrue(vb.normalSpeakerView.isSelected)
        awaitUntil { !vb.imageLoadingView.isLoading() } // the picture failed to load
        touch(vb.imageLoadingView) // its place takes a touch to load it again

        server.put("$base/clickWord", """{"pinyin":"chī","translate":"to eat"}""")
        server.put("$base/favorite", "\"ok\"")
        // 吃饭 has two characters, and each has its own tappable view in spellWordContainer.
        assertEquals(2, vb.spellWordContainer.childCount)
        vb.spellWordContainer.getChildAt(0).performClick()
        awaitUntil { pop<LevelReadingPickWordInfoPop>(page) != null }
        val wordPop = pop<LevelReadingPickWordInfoPop>(page)!!
        assertEquals(listOf("吃", "chī", "to eat"), listOf(R.id.tvWord, R.id.tvPinyin, R.id.tvTranslate).map {
            wordPop.findViewById<TextView>(it).text.toString()
        })
        // clickWord carries the subject id 7 as sentenceId and the tapped character as word.
        assertEquals(listOf(7, "吃"), sent("$base/clickWord").let { listOf(it["sentenceId"].asInt, it["word"].asString) })

        val collect = wordPop.findViewById<View>(R.id.ivCollect)
        touch(collect)
        // The collect icon becomes selected once the favourite request has answered.
        awaitUntil { collect.isSelected }
        assertEquals(listOf(7, "吃"), sent("$base/favorite").let { listOf(it["sentenceId"].asInt, it["word"].asString) })

        // the word is looked up once for the question
        wordPop.findViewById<View>(R.id.ivClose).performClick()
        // After closing, a second tap on the same character shows the pop again, and only one
        // clickWord request was received in total.
        vb.spellWordContainer.getChildAt(0).performClick()
        assertTrue(wordPop.isShow)
        assertEquals(1, server.received.count { it.path == "$base/clickWord" })
        wordPop.dismiss()
        touch(page.findViewById(R.id.ivExit))
        assertTrue(page.isFinishing)
    }

    @Test
    fun aSpeechQuestionScoresTheRecordingAndItsNextFinishesTheCourse() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        microphone(16000) // one second of voice: two characters take 0.6 s
        server.put("$base/finish", """{"nextLessonId":103}""")
        val page = openCourse("""[{"id":8,"type":4,"wordChinese":"你好","wordPinyin":"nǐ hǎo","wordTranslate":"hello"}]""")
        val vb = LevelReadingSubjectImgListenViewBinding.bind(subjectRoot(page))
        // Type 4 shows the speech control, with the question's Chinese as its reference text.
        assertEquals(View.VISIBLE, vb.speechOptView.visibility)
        assertEquals("你好", vb.speechOptView.mCurSpeechRefText)

        vb.speechOptView.mVB.root.performClick() // read
        // While recording, the next button is disabled.
        assertTrue(!vb.nextButtonForListen.isEnabled)
        // Waits until all 16000 voiced samples have been read before the second click stops the
        // recording.
        awaitUntil { served >= 16000 }
        vb.speechOptView.mVB.root.performClick() // done
        awaitUntil { pop<HskSpeechResultInfosPop>(page) != null }
        val resultPop = pop<HskSpeechResultInfosPop>(page)!!
        // A full second of voice for a two-character text is expected to score 100, and the next
        // button is enabled again.
        assertEquals("100", resultPop.mVB.tvScore.text.toString())
        assertTrue(vb.nextButtonForListen.isEnabled)

        resultPop.mVB.tvBtnAction.performClick() // next: the last question, so the course is done
        awaitUntil { page.isFinishing }
        assertEquals(102, sent("$base/finish")["lessonId"].asInt)
        assertEquals(false, resultPop.isShow)
        // After finish succeeds, the view model reports 102 as the last finished course.
        assertEquals(102, LevelReadingStudyViewModel.lastFinishedCourseId())
    }

    @Test
    fun aKnowledgeQuestionShowsItsHintAndWordsAndScoresTheRecording() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        microphone(3000) // a tenth of the time the four characters take
        val page = openCourse("""[{"id":9,"type":1,"wordChinese":"图书馆里","wordPinyin":"tú shū guǎn lǐ","wordTranslate":"in the library","tranCw":"library"}]""")
        val vb = SpeechViewBinding.bind(subjectRoot(page))
        // The hint joins the translation with the tranCw value in brackets. The English block is
        // shown and the Chinese one hidden.
        assertEquals("in the library  + [library]", vb.tipInfosText.text.toString())
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(vb.flEn.visibility, vb.flCn.visibility))
        // One spell view for each of the four characters of 图书馆里.
        assertEquals(4, vb.spellContainer.childCount)

        vb.speechOptView.mVB.root.performClick()
        awaitUntil { served >= 3000 }
        vb.speechOptView.mVB.root.performClick()
        awaitUntil { pop<HskSpeechResultInfosPop>(page) != null }
        val score = pop<HskSpeechResultInfosPop>(page)!!.mVB.tvScore.text.toString().toInt()
        // Too little voice for four characters is expected to score above 0 but below 60.
        assertTrue("score $score", score in 1..59)
    }
}
