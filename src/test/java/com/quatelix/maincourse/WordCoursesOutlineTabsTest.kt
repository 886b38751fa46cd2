/*
 * Opens the words-and-pinyin tab host inside CommonViewDelegateActivity and checks both tabs
 * against queued server data. On the Words tab it checks the levels and the courses a level opens.
 * On the Pinyin tab it checks the courses and the first exercise page a course opens. Fragments
 * are found by type in the host's fragment manager and their root views are read as RecyclerViews.
 * idleUntil waits for the network-filled adapters before rows are laid out and read.
 */
package com.quatelix.maincourse

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.garnora.pinyincourse.ui.PinYinCoursesFragment
import com.google.android.material.tabs.TabLayout
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.basiclib.net.idleUntil
import com.quatelix.maincourse.hsk.HskEmbedCategoryWordsNewDetailsView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.R
import unnamed.WordListFragment

/** The words and pinyin tabs, opened through their host, with the backend stand-in's levels and pinyin courses. */
@RunWith(RobolectricTestRunner::class)
class WordCoursesOutlineTabsTest : BackendTest() {
    private val app = RuntimeEnvironment.getApplication()

    private fun openTabs(): AppCompatActivity = Robolectric.buildActivity(CommonViewDelegateActivity::class.java,
        CommonViewDelegateActivity.newIntent(app, WordCoursesOutlineTabsView::class.java)).setup().get()

    private fun nextPage(): Activity =
        Robolectric.buildActivity(CommonViewDelegateActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

    /**
     * Returns the root view of the first attached fragment of type F as a list, or null before
     * such a fragment or its view exists. Calls with a fragment type argument and a host resolve
     * to this member, while listOf of strings still builds a plain list.
     */
    private inline fun <reified F> listOf(host: AppCompatActivity): RecyclerView? =
        host.supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()?.let { (it as androidx.fragment.app.Fragment).view as RecyclerView? }

    private fun rows(list: RecyclerView): List<android.view.View> {
        // Lays out a 480 by 2000 area so rows are bound before they are read.
        list.measure(0, 0); list.layout(0, 0, 480, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun text(row: android.view.View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun theTabsShowAndAWordLevelOpensItsCourses() {
        // The levelDetail answer holds one chapter, whose English name is expected as the first
        // course subtitle.
        server.put("/api/study-home/v1/hsk/levelDetail", """{"id":"2","tranDesc":"Elementary","total":1,"learnNum":0,
            "chapterInfos":[{"id":"c9","zhName":"天气","tranName":"Weather","total":8,"learnNum":0}]}""")
        val host = openTabs()
        val tabs = host.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Words", "Pinyin"), (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as TextView).text.toString() })
        // The words list is expected to have three rows; the level tapped below is the second.
        idleUntil { (listOf<WordListFragment>(host)?.adapter?.itemCount ?: 0) == 3 }
        val levels = rows(listOf<WordListFragment>(host)!!)
        assertEquals("Elementary", text(levels[1], R.id.tvSubtitle))

        levels[1].performClick()
        val level = nextPage()
        val courses = level.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { rows(courses).firstOrNull()?.findViewById<TextView>(R.id.tvCourseSubtitle) != null }
        // The level page requests levelDetail with the tapped level's id, 2.
        assertEquals("2", sent("/api/study-home/v1/hsk/levelDetail")["id"].asString)
        assertEquals("Weather", text(rows(courses)[0], R.id.tvCourseSubtitle))
    }

    @Test
    fun thePinyinTabListsCoursesAndACourseOpensItsFirstSubject() {
        val host = openTabs()
        (host.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.customView!!.parent as android.view.View).performClick()
        // The Pinyin tab was selected above by clicking the parent of its custom view, which is
        // the tab view itself.
        idleUntil { (listOf<PinYinCoursesFragment>(host)?.adapter?.itemCount ?: 0) == 2 }
        val courses = rows(listOf<PinYinCoursesFragment>(host)!!)
        assertEquals(listOf("Tones", "Initials and finals"), courses.map { text(it, R.id.tvTitle) })
        assertEquals("b p m f a o e", text(courses[1], R.id.tvSubtitle))
        assertEquals("1/4", text(courses[0], R.id.tvProgress))

        courses[0].performClick()
        val study = nextPage()
        // The exercise page is ready once its spell text shows mā; it was fetched with course id
        // p1.
        idleUntil { study.findViewById<TextView>(R.id.tvSpell)?.text?.toString() == "mā" }
        assertEquals("p1", sent("/api/study-home/v1/pinyin/courseExercises")["id"].asString)
        // the right judgement moves on to the next subject: the tone read-aloud of "má"
        study.findViewById<android.view.View>(R.id.ivOptionRight).performClick()
        idleUntil { study.findViewById<TextView>(R.id.pinyinText)?.text?.toString() == "má" }
        assertEquals("Second tone", study.findViewById<TextView>(R.id.toneDescText).text.lines()[0])
    }
}
