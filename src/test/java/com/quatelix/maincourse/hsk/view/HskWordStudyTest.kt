/*
 * Covers the word course study plan and the study room it starts, both hosted as delegates of
 * CommonViewDelegateActivity and fed canned chapter-detail and word-exercise JSON. The plan test
 * goes from the plan list, through the selection count and the start button, to a room built from
 * the started intent and the exercise request that room sends. The other tests open the room
 * directly with word ids. They follow HskStudyViewModel's mCurSubjectIndex, mAnswers and related
 * collections as a choose subject, a word-info subject and a writing subject are answered in turn.
 */
package com.quatelix.maincourse.hsk.view

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.basiclib.net.pressBack
import com.quatelix.basiclib.net.touch
import com.garnora.chinesia.ui.FireFlowerWeekdayStatesActivity
import com.quatelix.maincourse.hsk.pop.HskHintErrorPop
import com.quatelix.maincourse.hsk.viewmodel.HskStudyViewModel
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.Duration
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import com.quatelix.basiclib.widget.audio.AudioPlayer
import unnamed.AppConfig
import unnamed.R

/** A word course's study plan and the study room it starts, served by the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HskWordStudyTest : BackendTest() {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Uses the same looper pump as the level test: up to five seconds of yield-then-idle, then a
     * "timed out" failure if done() still does not hold.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.yield()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("timed out", done())
    }

    /**
     * Only bound rows are returned, and positions with no view holder are dropped. rows()[i]
     * therefore matches adapter position i only when every earlier row is bound.
     */
    private fun RecyclerView.rows(): List<View> {
        return (0 until (adapter?.itemCount ?: 0)).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView }
    }

    /**
     * Gives null when the view has no such TextView, so a missing id reads as null instead of
     * throwing.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)?.text?.toString()

    /**
     * Builds a type-8 exercise whose content is JSON embedded as an escaped string. Option a is
     * the wrong word and b the right one, so option row 0 is the wrong choice and row 1 the right
     * one.
     */
    private fun chooseSubject(word: String, right: String, wrong: String, pinyin: String = "") =
        """{"id":"$word","type":8,"content":"{\"zhName\":\"$right\",\"pinyin\":\"$pinyin\",\"tranName\":\"to $word\",\"selectOptions\":[{\"id\":\"a\",\"zhName\":\"$wrong\"},{\"id\":\"b\",\"zhName\":\"$right\"}]}"}"""

    @Test
    fun thePlanListsTheCoursesWordsAndStartsStudyWithTheChosenOnes() {
        // Only w1 has pinyin and an audio URL, so its row alone is checked for the bracketed
        // spelling and the speaker.
        server.put("/api/study-home/v1/hsk/chapterDetail",
            """{"id":"c1","waitLearnList":[{"id":"w1","zhName":"你好","pinyin":"nǐ hǎo","audioUrl":"http://127.0.0.1/audio/w1.mp3"},{"id":"w2","zhName":"谢谢"}],
                |"learnedList":[{"id":"w3","zhName":"再见"}]}""".trimMargin())
        server.put("/api/study-home/v1/hsk/wordExercises",
            "[" + chooseSubject("w1", "你好", "谢谢") + "," + chooseSubject("w1", "好", "你") + "]")
        // Gives the URL a 500 ms media prepared after 50 ms in Robolectric's ShadowMediaPlayer, so
        // the speaker tap can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/audio/w1.mp3"), ShadowMediaPlayer.MediaInfo(500, 50))
        val planPage = Robolectric.buildActivity(CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(app, HskWordCourseStudyPlanView::class.java)
                .putExtra("courseId", "c1").putExtra("hskLevelId", "1")).setup()
        val plan = planPage.get()
        val root = plan.window.decorView
        val list = root.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { list.adapter?.itemCount == 4 } // header, two words to learn, the learned part below
        assertEquals("c1", sent("/api/study-home/v1/hsk/chapterDetail")["id"].asString)
        val rows = list.rows()
        assertEquals("你好", rows[1].text(R.id.tvTitle))
        assertEquals("[nǐ hǎo]", rows[1].text(R.id.tvSpell))
        // Both waiting words start out chosen, so the count reads (2).
        assertEquals("(2)", root.findViewById<TextView>(R.id.selectedCountText).text.toString())
        touch(rows[1].findViewById(R.id.ivIcon)) // the word's speaker plays it
        assertEquals("http://127.0.0.1/audio/w1.mp3", AudioPlayer.getInstance(app).curMediaUrl)
        // The header checkbox toggles every waiting word at once: off gives (0), and on again
        // gives (2).
        touch(rows[0].findViewById(R.id.checkBox)) // choose none, then all
        assertEquals("(0)", root.findViewById<TextView>(R.id.selectedCountText).text.toString())
        touch(rows[0].findViewById(R.id.checkBox))
        assertEquals("(2)", root.findViewById<TextView>(R.id.selectedCountText).text.toString())

        // Tapping a word row toggles that word alone. With 谢谢 off, only w1 is sent, as the request
        // check below shows.
        rows[2].performClick() // 谢谢 is dropped from the plan
        assertEquals("(1)", root.findViewById<TextView>(R.id.selectedCountText).text.toString())
        root.findViewById<View>(R.id.startButton).performClick()

        val started = shadowOf(plan).nextStartedActivity
        assertEquals(HskNewStudyView::class.java.name, started.getStringExtra(CommonViewDelegateActivity.EXTRA_DELEGATE_CLASS))
        // Builds the started intent into a real activity, so the room runs with exactly the extras
        // the plan passed.
        val room = Robolectric.buildActivity(CommonViewDelegateActivity::class.java, started).setup().get()
        // The room sends the exercise request after setup returns, so the test waits for that
        // request before reading its body.
        idleUntil { server.last("/api/study-home/v1/hsk/wordExercises") != null }
        val body = sent("/api/study-home/v1/hsk/wordExercises")
        assertEquals(listOf("w1"), body["wordIds"].asJsonArray.map { it.asString })
        assertEquals("c1", body["courseId"].asString)
        val roomRoot = room.window.decorView
        idleUntil { roomRoot.findViewById<TextView>(R.id.tvProgress).text.toString() == "1/2" }
        assertEquals("to w1", roomRoot.findViewById<TextView>(R.id.tvTranslate).text.toString())
        planPage.pause().stop().destroy() // the plan leaves the shared player
    }

    @Test
    fun aWrongOptionShowsTheRightWordAndARightOneAdvances() {
        server.put("/api/study-home/v1/hsk/wordExercises",
            "[" + chooseSubject("w1", "你好", "谢谢", "nǐ hǎo") + "," + chooseSubject("w2", "好", "你", "hǎo") + "]")
        val room = Robolectric.buildActivity(CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(app, HskNewStudyView::class.java).putExtra("hskLevelId", "1")
                .putExtra("wordIds", arrayListOf("w1", "w2"))).setup().get()
        val root = room.window.decorView
        val vm = ViewModelProvider(room).get(HskStudyViewModel::class.java)
        // Index 0 means the first subject is loaded and its option rows exist.
        idleUntil { vm.mCurSubjectIndex.value == 0 }

        // the wrong option: the right word is shown; its "next" goes on to the next subject
        root.findViewById<RecyclerView>(R.id.rvOptions).rows()[0].performClick()
        // The idle lets the pop that the wrong choice posted appear before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val hint = (root as ViewGroup).findPop()
        assertEquals("你好", hint.mVB.tvWord.text.toString())
        assertEquals("nǐ hǎo", hint.mVB.tvSpell.text.toString())
        pressBack(room) // Back leaves the pop as a touch outside does: its "next" stays the way on
        assertTrue(hint.isShow)
        // The pop's next button moves on. The wrong answer is recorded as false, and its subject
        // is kept once among the wrong ones.
        touch(hint.mVB.tvBtnNext)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, vm.mCurSubjectIndex.value)
        assertEquals(listOf(false), vm.mAnswers.map { it.second })
        assertEquals(1, vm.mWrongSubjects.size)

        // the right option: once the right sound has played the study ends
        root.findViewById<RecyclerView>(R.id.rvOptions).rows()[1].performClick()
        // Each round advances the looper clock by 100 ms, so delayed steps such as the end of the
        // right sound can run. A plain idle would not move time forward.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); vm.mCurSubjectIndex.value == 2 }
        assertEquals(listOf(false, true), vm.mAnswers.map { it.second })
        assertEquals(app.getString(R.string.hsk_study_done), root.findViewById<TextView>(R.id.tvState).text.toString())
        touch(root.findViewById(R.id.btnAction)) // finish: the streak page follows the study
        assertTrue((room as Activity).isFinishing)
        assertEquals(FireFlowerWeekdayStatesActivity::class.java.name, shadowOf(room).nextStartedActivity.component?.className)
    }

    @Test
    fun theWordInfosShowTheMeaningsAboveANextButtonThatGoesOn() {
        // A type-6 word-info subject comes before a choose subject, so one tap on next should move
        // the index from 0 to 1.
        server.put("/api/study-home/v1/hsk/wordExercises",
            """[{"id":"w1","type":6,"content":"{\"zhName\":\"好\",\"pinyin\":\"hǎo\",\"tranName\":\"good\"}"},""" +
                chooseSubject("w1", "好", "你") + "]")
        val controller = Robolectric.buildActivity(CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(app, HskNewStudyView::class.java).putExtra("hskLevelId", "1")
                .putExtra("wordIds", arrayListOf("w1"))).setup()
        val root = controller.get().window.decorView
        val vm = ViewModelProvider(controller.get()).get(HskStudyViewModel::class.java)
        idleUntil { vm.mCurSubjectIndex.value == 0 }
        // The extra idle lets layout finish, so rvWordSyntax has a height to check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(root.findViewById<View>(R.id.rvWordSyntax).height > 0)
        val next = root.findViewById<ViewGroup>(R.id.btnNext)
        // btnNext is a group that must hold exactly one TextView, and single() fails if a second
        // label appears.
        assertEquals(app.getString(R.string.next), (0 until next.childCount).map { next.getChildAt(it) }.filterIsInstance<TextView>().single().text.toString())
        touch(next)
        idleUntil { vm.mCurSubjectIndex.value == 1 }
        controller.pause().stop().destroy() // the page leaves the shared player
    }

    @Test
    fun theWritingSubjectTakesTheWritingBoardsResults() {
        server.put("/api/study-home/v1/hsk/wordExercises",
            """[{"id":"w1","type":3,"content":"{\"zhName\":\"好\",\"pinyin\":\"hǎo\",\"tranName\":\"good\"}"}]""")
        val room = Robolectric.buildActivity(CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(app, HskNewStudyView::class.java).putExtra("hskLevelId", "1")
                .putExtra("wordIds", arrayListOf("w1"))).setup().get()
        val root = room.window.decorView
        val vm = ViewModelProvider(room).get(HskStudyViewModel::class.java)
        idleUntil { vm.mCurSubjectIndex.value == 0 }
        // The writing board is the WebView placed first in cardView. The URL it loads carries the
        // character after #, followed by &-separated values, and is compared as a whole.
        val board = root.findViewById<ViewGroup>(R.id.cardView).getChildAt(0) as android.webkit.WebView
        assertEquals(AppConfig.baseUrl + "/h5/hanzi3/?#好&2&0&1", shadowOf(board).lastLoadedUrl)
        assertEquals("good", root.findViewById<TextView>(R.id.wordTranslate).text.toString())
        // another page has reset the shared player's url, then a sound ends: not this subject's (it has no audio)
        AudioPlayer.getInstance(app).run { resetMediaUrl(); onCompletion() }
        shadowOf(Looper.getMainLooper()).idle()
        // The index stays 0, so a completion whose URL does not belong to this subject leaves the
        // subject where it is.
        assertEquals(0, vm.mCurSubjectIndex.value)
        // The room view's subject pages sit in mSubjectPages, declared on its superclass and read
        // by reflection with access forced. The map holds a single page here, the writing one.
        val page = (room as CommonViewDelegateActivity).mViewDelegate.let { roomView ->
            (roomView as HskSubjectsRoomView).javaClass.superclass.getDeclaredField("mSubjectPages")
                .apply { isAccessible = true }.get(roomView) as Map<*, *>
        }.values.single() as com.quatelix.maincourse.hsk.subjects.HskSubjectWriteWordView

        // the board is ready, then the learner writes the character wrongly, then rightly (as the H5 page calls)
        page.onJsCall("writePrepared", """{"stage":2}""")
        page.onJsCall("writeResult", """{"stage":2,"isOk":false}""")
        shadowOf(Looper.getMainLooper()).idle()
        // A wrong result plays the error sound from the app's assets, and the right result then
        // plays the success sound.
        assertEquals("file:///android_asset/error.mp3", AudioPlayer.getInstance(app).curMediaUrl)
        page.onJsCall("writeResult", """{"stage":2,"isOk":true}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("file:///android_asset/suc.mp3", AudioPlayer.getInstance(app).curMediaUrl)

        // the answer animation plays, and its end goes on (the last character: the study ends)
        idleUntil { vm.mCurSubjectIndex.value == 1 }
        assertEquals(listOf(true), vm.mAnswers.map { it.second })
        // The word counts as learned once its only subject has been answered right.
        assertEquals(listOf("w1"), vm.mLearnedWordIds.toList())
    }

    /**
     * Among the decor's children, exactly one HskHintErrorPop must be showing, and hidden pops are
     * ignored.
     */
    private fun ViewGroup.findPop(): HskHintErrorPop =
        (0 until childCount).map { getChildAt(it) }.filterIsInstance<HskHintErrorPop>().single { it.isShow }
}
