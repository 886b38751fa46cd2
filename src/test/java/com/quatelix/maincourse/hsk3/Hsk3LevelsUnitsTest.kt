/*
 * Checks that Hsk3LevelsUnitsActivity shows one row per level returned by the listLevelV2 stub,
 * with each row's title, grade label and subtitle. The answer arrives asynchronously, so the test
 * spins the main looper with a five-second deadline until the adapter holds items. It then
 * measures and lays the list out by hand so that its rows exist as children to read.
 */
package com.quatelix.maincourse.hsk3

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.maincourse.R
import com.quatelix.maincourse.hsk3.view.Hsk3LevelsUnitsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Hsk3LevelsUnitsTest : BackendTest() {

    @Test
    fun theActivityShowsTheLevelsTheBackendLists() {
        // The first level's name is empty yet is expected to appear as "HSK 1". The grade labels
        // A1 and B1 are not in the response at all, so the rows fill these in themselves rather
        // than copying them.
        server.put("/api/study-home/v1/hsk/listLevelV2",
            """[{"id":"1","name":"","tranDesc":"Beginner"},{"id":"3","name":"HSK 3","tranDesc":"Intermediate"}]""")
        val page = Robolectric.buildActivity(Hsk3LevelsUnitsActivity::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.rvCourses)
        val deadline = System.currentTimeMillis() + 5000
        while (list.adapter!!.itemCount == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.onSpinWait()
        }
        // Giving the list a 1000 by 2000 size makes it bind and attach its rows, so childCount and
        // getChildAt see them.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("HSK 1", "HSK 3"), rows.map { it.findViewById<TextView>(R.id.tvTitle).text.toString() })
        assertEquals(listOf("A1", "B1"), rows.map { it.findViewById<TextView>(R.id.tvGradeInfo).text.toString() })
        assertEquals("Intermediate", rows[1].findViewById<TextView>(R.id.tvSubtitle).text.toString())
    }
}
