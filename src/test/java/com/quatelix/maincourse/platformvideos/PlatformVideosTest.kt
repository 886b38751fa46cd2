package com.quatelix.maincourse.platformvideos

import android.os.Looper
import android.widget.TextView
import com.google.gson.JsonParser
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.BackendTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.R

/** The platform video list, opened as the app opens its other pages, paging on the backend stand-in's topics. */
@RunWith(RobolectricTestRunner::class)
class PlatformVideosTest : BackendTest() {
    private val app = RuntimeEnvironment.getApplication()
    private val list = "/api/study-home/v1/news/listTopic"

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.yield()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("timed out", done())
    }

    @Test
    fun theListLoadsPagesOnAndOpensAVideo() {
        server.put(list, """[{"id":"v1","zhName":"长城","tranName":"The Great Wall","duration":65000},
            {"id":"v2","zhName":"熊猫","tranName":"Pandas","duration":30000}]""")
        server.put("/api/study-home/v1/news/topicDetail",
            """{"id":"v1","zhName":"长城 1","code":"<iframe src=\"https://v.example/e/1?x=1\"></iframe>"}""")
        val intent = CommonViewDelegateActivity.newIntent(app, PlatformVideosView::class.java)
        val activity = Robolectric.buildActivity(CommonViewDelegateActivity::class.java, intent).setup().get()
        val page = activity.mViewDelegate as PlatformVideosView
        // the list may ask for its next page on its first layout: that answer is waited for too
        idleUntil { (page.mDataAdapter?.itemCount ?: 0) >= 2 && page.mDataAdapter!!.loadMoreModule.loadMoreStatus.name != "Loading" }
        // the next page is empty: the list asks for the pages in turn and ends there
        server.put(list, "[]")
        // Measuring and laying out binds the rows, so the view holders can be looked up.
        val rv = page.mRecyclerView.apply { measure(0, 0); layout(0, 0, 1080, 4000) }
        val first = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("The Great Wall", first.findViewById<TextView>(R.id.tvVideoSubtitle).text.toString())
        page.mDataAdapter!!.loadMoreModule.loadMoreToLoading()
        idleUntil { page.mDataAdapter!!.loadMoreModule.loadMoreStatus.name == "End" }
        // The pageNum of every list request, in the order sent. They must run 1, 2, … with no gap
        // or repeat.
        val pages = server.received.filter { it.path == list }.map { JsonParser.parseString(it.body).asJsonObject["pageNum"].asInt }
        assertEquals((1..pages.size).toList(), pages)
        assertTrue(pages.size >= 2)

        // a row opens the video's page, which asks for the topic's details
        first.performClick()
        // A row starts the play page, and it has to be built here from that intent.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PlatformVideoPlayView::class.java.name, next.getStringExtra(CommonViewDelegateActivity.EXTRA_DELEGATE_CLASS))
        val play = Robolectric.buildActivity(CommonViewDelegateActivity::class.java, next).setup().get()
        idleUntil { server.last("/api/study-home/v1/news/topicDetail") != null }
        assertEquals("v1", sent("/api/study-home/v1/news/topicDetail")["id"].asString)
        val title = play.findViewById<TextView>(R.id.tvVideoTitle)
        // The title comes from the topic's details, not from the list row.
        idleUntil { title.text.toString() == "长城 1" }
    }
}
