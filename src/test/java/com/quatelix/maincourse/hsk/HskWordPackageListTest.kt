/*
 * Adds the word-package list fragment to a bare FragmentActivity with a color, level id "1" and
 * classify "verb". It waits for the list to fill from a canned two-package answer, then checks the
 * classify the request sent and the first row's title.
 */
package com.quatelix.maincourse.hsk

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.quatelix.basiclib.net.BackendTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.R

/** The (replaced) word-package list fragment: a level's word packages of one classify, from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HskWordPackageListTest : BackendTest() {

    @Test
    fun theFragmentListsTheClassifysWordPackages() {
        server.put("/api/study-home/v1/hsk/wordPackageList",
            """[{"id":"p1","packageShowName":"Verbs 1","wordIds":[1,2,3],"totalNum":3},{"id":"p2","packageShowName":"Verbs 2","wordIds":[4],"totalNum":1}]""")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, HskWordPackageListFragment.newInstance(0xFFF7A84D.toInt(), "1", "verb")).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val end = System.currentTimeMillis() + 5000
        // Yields and idles the main looper until both packages are bound or five seconds pass. A
        // timeout then shows up as a count mismatch in the assert that follows.
        while (list.adapter?.itemCount != 2 && System.currentTimeMillis() < end) {
            Thread.yield(); shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(2, list.adapter?.itemCount)
        assertEquals("verb", sent("/api/study-home/v1/hsk/wordPackageList")["classify"].asString)
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Verbs 1", first.findViewById<TextView>(R.id.tvPackageTitle).text.toString())
    }
}
