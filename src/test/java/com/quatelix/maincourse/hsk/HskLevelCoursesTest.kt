/*
 * Drives the HSK level page, hosted as a delegate of CommonViewDelegateActivity, against a canned
 * level-detail answer, then checks the request, the header texts and the course rows. The single
 * test then walks through the page's later states in order. The switch-level guide is dismissed
 * and its flag stored. A tap on the second course starts the study-plan delegate with its ids. A
 * pause and resume, after the lesson repository asks for the hint, puts the reminder pop on the
 * decor view. Each step relies on the state the step before left the activity in.
 */
package com.quatelix.maincourse.hsk

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quatelix.basiclib.bizpop.HintStudyNotifyPop
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.maincourse.hsk.view.HskWordCourseStudyPlanView
import com.quatelix.maincourse.viewmodel.LessonStudyRepo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.KeyValueStorage
import unnamed.R

/** An HSK level's word courses as the words tab shows them, served by the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HskLevelCoursesTest : BackendTest() {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Pumps the main looper until done() holds or five seconds pass. The yield gives background
     * threads a turn to deliver the network answer before each idle. The final assert fails with
     * "timed out" rather than letting a later assert fail on a half-loaded page.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.yield()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("timed out", done())
    }

    @Test
    fun theLevelShowsTheCoursesOfItsRequestAndACourseOpensItsStudyPlan() {
        // The level has 2 courses with 1 learned, so the header reads 1/2. Course c1 is finished
        // at 10/10 and c2 is at 2/8, which makes c2 the first unfinished course.
        server.put("/api/study-home/v1/hsk/levelDetail",
            """{"id":"1","tranDesc":"Beginner","total":2,"learnNum":1,"chapterInfos":[
                |{"id":"c1","zhName":"问候","tranName":"Greetings","total":10,"learnNum":10,"finish":true},
                |{"id":"c2","zhName":"数字","tranName":"Numbers","total":8,"learnNum":2}]}""".trimMargin())
        val hostController = Robolectric.buildActivity(CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(app, HskEmbedCategoryWordsNewDetailsView::class.java)).setup()
        val host = hostController.get()
        val level = host.mViewDelegate as HskEmbedCategoryWordsNewDetailsView
        // Asks for level "1", the same id the request body is checked to carry below.
        level.changeHskCourse("1")
        val root = host.window.decorView
        val list = root.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { list.adapter?.itemCount == 2 }
        assertEquals("1", sent("/api/study-home/v1/hsk/levelDetail")["id"].asString)
        assertEquals("Beginner", root.findViewById<TextView>(R.id.subtitleText).text.toString())
        assertEquals("1/2", root.findViewById<TextView>(R.id.learnProgressText).text.toString())
        // Measuring and laying the list out in a 1080 by 4000 area creates its rows, so a view
        // holder can be found by adapter position.
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Numbers", second.findViewById<TextView>(R.id.tvCourseSubtitle).text.toString())
        assertEquals("2/8", second.findViewById<TextView>(R.id.tvCourseProgress).text.toString())
        assertTrue(second.isSelected) // the first course not finished is the one to learn next

        // the one-time guide to switching level: a tap takes it away for good
        val guide = root.findViewById<View>(R.id.tvGuideHint).parent.parent as View
        guide.performClick()
        assertEquals(null, root.findViewById<View>(R.id.tvGuideHint))
        assertEquals(true, KeyValueStorage.get("is_hsk_switch_guided", false))

        second.performClick()
        // nextStartedActivity returns the intent the tap asked to start, without launching it, so
        // its extras can be read.
        val started = shadowOf(host).nextStartedActivity
        assertEquals(HskWordCourseStudyPlanView::class.java.name,
            started.getStringExtra(CommonViewDelegateActivity.EXTRA_DELEGATE_CLASS))
        assertEquals("c2", started.getStringExtra("courseId"))
        assertEquals("1", started.getStringExtra("hskLevelId"))

        // back from a finished lesson (its end asks for the hint, as HskWordGroupViewModel does): the reminder offer
        LessonStudyRepo.getInstance().setNeedHintNotify(true)
        // Pausing and then resuming runs the page's resume path with the repository's hint flag
        // set. The pop is then expected among the decor view's direct children, and single() fails
        // if there is none or more than one.
        hostController.pause().resume()
        val decor = host.window.decorView as ViewGroup
        val notifyPop = (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<HintStudyNotifyPop>().single()
        val confirm = notifyPop.mVB.confirmButton
        // the button has a single label, and it is the offer's own text
        assertEquals(listOf(app.getString(R.string.study_notify_turn_on)),
            (0 until confirm.childCount).map { confirm.getChildAt(it) }.filterIsInstance<TextView>().map { it.text.toString() })
    }
}
