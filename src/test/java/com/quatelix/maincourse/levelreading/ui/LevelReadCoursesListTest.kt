/*
 * Exercises LevelReadCoursesListView, which loads units from unitList and then course pages one
 * unit at a time from courseList. It pages to the next unit through the adapter's load-more
 * module. Auto load-more is switched off, so each further page is requested with loadMoreToLoading
 * and its unitId can be checked. The tests cover four things: the header switchers following the
 * studied or scrolled unit, the locked-course hint versus starting LevelReadingStudyView, a
 * finished study page unlocking the next course when the list resumes, and the unit picker
 * reloading the list. Static caches in both view models are cleared before each test so that no
 * state carries over between tests.
 */
package com.quatelix.maincourse.levelreading.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.maincourse.R
import com.quatelix.maincourse.levelreading.model.LevelReadingCourseData
import com.quatelix.maincourse.levelreading.pop.LevelReadingHintNeedUnlockPop
import com.quatelix.maincourse.levelreading.viewmodel.LevelReadingStudyViewModel
import com.quatelix.maincourse.levelreading.viewmodel.LevelReadingViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The graded-reading course list: one unit a page, the unit header, the locked hint, a course's study page. */
@RunWith(RobolectricTestRunner::class)
class LevelReadCoursesListTest : BackendTest() {
    private val app = RuntimeEnvironment.getApplication()
    private val base = "/api/study-home/v1/gradedReading"

    @Before
    fun clearCaches() {
        LevelReadingViewModel.clearAllCaches()
        LevelReadingStudyViewModel.collectLevelReadingStudyProgressInfos()?.clear()
    }

    /**
     * Spins the main looper for up to five seconds, yielding the thread each pass, and fails with
     * "timed out" if the condition never holds.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.yield()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("timed out", done())
    }

    private fun LevelReadCoursesListView.row(pos: Int): View {
        // A 1080 by 4000 layout binds every row used here, so its holder can be looked up by
        // position.
        mRecyclerView.measure(0, 0); mRecyclerView.layout(0, 0, 1080, 4000)
        return mRecyclerView.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * Titles are read from the adapter's data rather than from views, so they include rows that
     * are not laid out.
     */
    private fun LevelReadCoursesListView.titles() = mAdapter.data.map { (it as LevelReadingCourseData).title }

    /** the texts of a header switcher's two text views (it alternates between them) */
    private fun switcherTexts(list: LevelReadCoursesListView, id: Int): List<String> {
        // A TextSwitcher holds two TextViews and shows one at a time, so the tests check whether a
        // text is in either.
        val switcher = list.rootView.findViewById<TextSwitcher>(id)
        return (0 until switcher.childCount).map { (switcher.getChildAt(it) as TextView).text.toString() }
    }

    /** the list opened (unit 1 of 2 is the one being studied) and paged on to unit 2 */
    private fun openAndPageToUnit2(): Pair<ActivityController<CommonViewDelegateActivity>, LevelReadCoursesListView> {
        // Unit 11 is unlocked and unit 12 is locked. The first courseList request is expected to
        // ask for unit 11.
        server.put("$base/unitList", """[{"id":11,"unitIndex":1,"title":"At home","unlocked":true},
            {"id":12,"unitIndex":2,"title":"At school","unlocked":false}]""")
        server.put("$base/courseList", """[{"id":101,"title":"My room","unlocked":true,"finished":true},
            {"id":102,"title":"Dinner","unlocked":true}]""")
        val controller = Robolectric.buildActivity(CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(app, LevelReadCoursesListView::class.java)).setup()
        val list = controller.get().mViewDelegate as LevelReadCoursesListView
        list.mAdapter.loadMoreModule.isAutoLoadMore = false // the next page is asked for below, as scrolling does
        idleUntil { list.mAdapter.data.size == 2 }
        assertEquals(11, sent("$base/courseList")["unitId"].asInt)

        // The next page holds the next unit's courses: 201, locked, requested with unitId 12.
        server.put("$base/courseList", """[{"id":201,"title":"Classroom","unlocked":false}]""")
        list.mAdapter.loadMoreModule.loadMoreToLoading()
        idleUntil { list.mAdapter.data.size == 3 }
        assertEquals(12, sent("$base/courseList")["unitId"].asInt)
        return controller to list
    }

    @Test
    fun theListShowsTheStudiedUnitPagesToTheNextHintsALockedCourseAndOpensAnUnlockedOne() {
        val (controller, list) = openAndPageToUnit2()
        assertEquals(View.VISIBLE, list.rootView.findViewById<View>(R.id.clContainer).visibility)
        assertTrue("Unit 1" in switcherTexts(list, R.id.tvTitle))
        assertTrue("At home" in switcherTexts(list, R.id.tvSubtitle))
        assertEquals(listOf("My room", "Dinner", "Classroom"), list.titles())
        // Row 2 is course 201, so its lock icon is visible.
        assertEquals(View.VISIBLE, list.row(2).findViewById<View>(R.id.ivLockState).visibility)

        // Tapping a locked course adds the unlock hint pop and starts no activity.
        list.row(2).performClick()
        val content = controller.get().window.decorView as ViewGroup
        val hint = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<LevelReadingHintNeedUnlockPop>().single()
        assertEquals("Finish the previous lessons to unlock this one", hint.mTvHint.text.toString())
        assertNull(shadowOf(controller.get()).nextStartedActivity)

        list.row(1).performClick()
        val next = shadowOf(controller.get()).nextStartedActivity
        assertEquals(LevelReadingStudyView::class.java.name, next.getStringExtra(CommonViewDelegateActivity.EXTRA_DELEGATE_CLASS))
        // Tapping unlocked course 102 starts the study page with courseId 102 and unitId 11 as
        // extras.
        assertEquals(listOf(102, 11), listOf(next.getIntExtra("courseId", 0), next.getIntExtra("unitId", 0)))

        // the last unit reached, there is no further page to ask for
        list.mAdapter.loadMoreModule.loadMoreToLoading()
        shadowOf(Looper.getMainLooper()).idle()
        // Only the two earlier courseList requests are counted, so a load-more after unit 12 sends
        // nothing.
        assertEquals(2, server.received.count { it.path == "$base/courseList" })
    }

    @Test
    fun finishingAUnitsLastCourseUnlocksTheNextUnitOnReturn() {
        val (controller, list) = openAndPageToUnit2()
        list.row(1).performClick()
        val studyIntent = shadowOf(controller.get()).nextStartedActivity
        // The list is paused while the study page runs, so the resume below brings it back as
        // returning from study would.
        controller.pause()

        // The study page gets one listen question, and its finish answer names 201 as the next
        // lesson.
        server.put("$base/startLearn", """[{"id":7,"type":3,"wordChinese":"吃饭","wordPinyin":"chī fàn","wordTranslate":"have a meal"}]""")
        server.put("$base/finish", """{"nextLessonId":201}""")
        val study = Robolectric.buildActivity(CommonViewDelegateActivity::class.java, studyIntent).setup()
        idleUntil { server.last("$base/startLearn") != null }
        assertEquals(102, sent("$base/startLearn")["lessonId"].asInt)
        val studyView = study.get().mViewDelegate as LevelReadingStudyView
        // The progress reading 1/1 shows that the single question is displayed before next is
        // pressed.
        idleUntil { studyView.rootView.findViewById<TextView>(R.id.tvProgress).text.toString() == "1/1" }
        study.get().findViewById<View>(unnamed.R.id.nextButtonForSpeech).performClick()
        idleUntil { study.get().isFinishing }
        assertEquals(102, sent("$base/finish")["lessonId"].asInt)

        // On resume, course 102 is expected to be marked finished, and 201 unlocked and hinted.
        // Unit 12 is expected to be unlocked in the shared cache, with row 2 selected and its lock
        // hidden.
        controller.resume()
        val courses = list.mAdapter.data.map { it as LevelReadingCourseData }
        assertTrue(courses[1].isFinished)
        assertTrue(courses[2].isUnlocked && courses[2].willHintToStudy)
        assertTrue(LevelReadingViewModel.allLevelReadingUnitInfos()[12]!!.isUnlocked)
        assertTrue(list.row(2).isSelected)
        assertEquals(View.GONE, list.row(2).findViewById<View>(R.id.ivLockState).visibility)
    }

    @Test
    fun theHeaderFollowsTheScrolledUnitAndItsUnitPickerJumpsToAnotherUnit() {
        // Units 11 and 12 are unlocked and 13 is locked, so the first courseList request is
        // expected to ask for unit 12.
        server.put("$base/unitList", """[{"id":11,"unitIndex":1,"title":"At home","unlocked":true},
            {"id":12,"unitIndex":2,"title":"At school","unlocked":true},{"id":13,"unitIndex":3,"title":"In town","unlocked":false}]""")
        server.put("$base/courseList", """[{"id":201,"title":"Classroom","unlocked":true}]""")
        val controller = Robolectric.buildActivity(CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(app, LevelReadCoursesListView::class.java)).setup()
        val list = controller.get().mViewDelegate as LevelReadCoursesListView
        list.mAdapter.loadMoreModule.isAutoLoadMore = false
        idleUntil { list.mAdapter.data.size == 1 }
        assertEquals(12, sent("$base/courseList")["unitId"].asInt) // the last unit unlocked is the one studied
        assertTrue("Unit 2" in switcherTexts(list, R.id.tvTitle))

        // the unit picker, from the header
        list.rootView.findViewById<View>(R.id.clContainer).performClick()
        // Clicking the header opened LevelReadingUnitsListView, and the picker activity is built
        // from that intent.
        val pickerIntent = shadowOf(controller.get()).nextStartedActivity
        assertEquals(LevelReadingUnitsListView::class.java.name, pickerIntent.getStringExtra(CommonViewDelegateActivity.EXTRA_DELEGATE_CLASS))
        val picker = Robolectric.buildActivity(CommonViewDelegateActivity::class.java, pickerIntent).setup().get()
        val units = (picker.mViewDelegate as LevelReadingUnitsListView).mRecyclerView
        units.measure(0, 0); units.layout(0, 0, 1080, 4000)
        assertEquals(3, units.adapter!!.itemCount)
        val unit1 = units.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("At home", unit1.findViewById<TextView>(R.id.tvSubTitle).text.toString())
        // The picker marks unit 12, at position 1, as the current one.
        assertTrue(units.findViewHolderForAdapterPosition(1)!!.itemView.isSelected)

        server.put("$base/courseList", """[{"id":101,"title":"My room","unlocked":true},{"id":102,"title":"Dinner","unlocked":true}]""")
        // Picking unit 1 finishes the picker straight away and reloads the list with unit 11's
        // courses.
        unit1.performClick()
        assertTrue(picker.isFinishing)
        idleUntil { list.mAdapter.data.size == 2 }
        assertEquals(11, sent("$base/courseList")["unitId"].asInt)
        assertEquals(listOf("My room", "Dinner"), list.titles())
        assertTrue("Unit 1" in switcherTexts(list, R.id.tvTitle))

        // the next unit below: scrolled to, the header follows it
        server.put("$base/courseList", """[{"id":201,"title":"Classroom","unlocked":true}]""")
        list.mAdapter.loadMoreModule.loadMoreToLoading()
        idleUntil { list.mAdapter.data.size == 3 }
        val rows = list.mRecyclerView
        // Measuring the list exactly 10 pixels tall leaves room for about one row, so scrolling
        // moves rows past the top one at a time.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 10) // room for one row
        val layoutManager = rows.layoutManager as LinearLayoutManager
        // Scrolls 5 pixels at a time until position 2, unit 12's first course, is the first
        // visible row. The header switchers should then show unit 2.
        while (layoutManager.findFirstVisibleItemPosition() < 2) rows.scrollBy(0, 5)
        assertTrue("Unit 2" in switcherTexts(list, R.id.tvTitle))
        assertTrue("At school" in switcherTexts(list, R.id.tvSubtitle))
    }
}
