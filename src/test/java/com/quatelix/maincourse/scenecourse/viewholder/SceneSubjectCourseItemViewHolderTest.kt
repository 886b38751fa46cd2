/*
 * Binds a scene course level to a real view holder inside a RecyclerView and reads back its texts
 * and progress bar. initViews must run before onBindView. The main looper is idled so that any
 * posted view updates land before the checks.
 */
package com.quatelix.maincourse.scenecourse.viewholder

import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quatelix.languagelib.R
import com.quatelix.maincourse.scenecourse.model.SceneSubjectCourseData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A scene course level item: its grade, learned count and progress, and the "itemShow" payload keeping them. */
@RunWith(RobolectricTestRunner::class)
class SceneSubjectCourseItemViewHolderTest {

    @Test
    fun aLevelShowsItsGradeLearnedCountAndProgress() {
        val ctx = RuntimeEnvironment.getApplication()
        // The holder gets a RecyclerView with a layout manager as its parent, the way an adapter
        // would create it.
        val holder = SceneSubjectCourseItemViewHolder(RecyclerView(ctx).apply { layoutManager = LinearLayoutManager(ctx) })
        holder.initViews()
        val data = SceneSubjectCourseData().apply {
            courseId = "2"
            lessonCount = 30
            lessonLearnedCount = 3
            // doExtra derives the shown values from courseId and the counts, so it runs before
            // binding.
            doExtra()
        }
        holder.onBindView(data)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))

        val root = holder.itemView
        assertEquals("A2", root.findViewById<TextView>(unnamed.R.id.tvBelongGrade).text.toString())
        assertEquals("3/30", root.findViewById<TextView>(unnamed.R.id.tvLearnedCount).text.toString())
        assertEquals(ctx.getString(R.string.scene_course2_desc), root.findViewById<TextView>(unnamed.R.id.tvSubTitle).text.toString())
        val bar = root.findViewById<ProgressBar>(unnamed.R.id.pbProgress)
        // The bar's maximum is the lesson count, 30. With only 3 learned, the fifth rule below
        // gives 30 / 5 = 6 rather than 3.
        assertEquals(30, bar.max)
        // fewer than a fifth learned: the bar starts at a fifth
        assertEquals(6, bar.progress)

        // A bind with a payload list takes the partial path, and the content layout must stay
        // visible after it.
        holder.onBindView(data, listOf("reset"))
        assertEquals(View.VISIBLE, root.findViewById<View>(unnamed.R.id.layoutContent).visibility)
    }
}
