/*
 * Each view holder is built on a bare FrameLayout parent, and model objects are bound to it
 * directly, with the views checked after each onBindView. The same holder is bound twice with
 * different data, to show that visibility set for one item is reset for the next, as when rows are
 * recycled.
 */
package com.quatelix.maincourse.viewholder

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.quatelix.maincourse.R
import com.quatelix.maincourse.model.CourseThemeData
import com.quatelix.maincourse.model.SubjectLessonData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.libpag.PAGImageView

/** The course home's theme cards and a theme's lesson rows as they bind their data. */
@RunWith(RobolectricTestRunner::class)
class CourseItemViewHoldersTest {
    /**
     * Inflation parent for both holders; nothing attaches it to a window.
     */
    private val parent = FrameLayout(RuntimeEnvironment.getApplication())

    @Test
    fun aThemeWithAnAnimationShowsItAndOneWithoutShowsItsImage() {
        val holder = CourseThemeItemViewHolder(parent)
        // doExtra fills the derived fields as after parsing; theme 7 gets an animation path, and
        // that shows the animation view.
        val daily = CourseThemeData().apply { courseId = "7"; title = "Daily life"; subTitle = "日常"; doExtra() }
        holder.onBindView(daily)
        assertSame(daily, holder.mItemData)
        assertEquals("Daily life", holder.itemView.findViewById<TextView>(R.id.tvTitle).text.toString())
        val anim = holder.itemView.findViewById<PAGImageView>(R.id.ivAnimView)
        assertEquals(View.VISIBLE, anim.visibility)
        assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.ivIcon).visibility)

        // Theme 3 gets an empty animation path, so the same holder hides the animation and shows
        // the icon.
        holder.onBindView(CourseThemeData().apply { courseId = "3"; title = "Travel"; doExtra() })
        assertEquals(View.GONE, anim.visibility)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.ivIcon).visibility)
    }

    @Test
    fun aLessonShowsItsPopularMarkAndLearnedStateOnlyOnceStarted() {
        val holder = SubjectLessonViewHoler(parent)
        holder.onBindView(SubjectLessonData().apply { title = "Greetings"; isPopular = true; isLearnedFinish = true })
        assertEquals("Greetings", holder.itemView.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.ivPopState).visibility)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.ivState).visibility)

        // A lesson not yet started hides the popular mark with GONE, while ivState turns INVISIBLE
        // and keeps its space.
        holder.onBindView(SubjectLessonData().apply { title = "Numbers" })
        assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.ivPopState).visibility)
        assertEquals(View.INVISIBLE, holder.itemView.findViewById<View>(R.id.ivState).visibility)
    }
}
