package com.quatelix.maincourse.scenecourse

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.basiclib.net.idleUntil
import com.quatelix.maincourse.scenecourse.view.SceneLearnAndPracticeActivity
import com.quatelix.maincourse.scenecourse.view.SceneLearnAndPracticeView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.R
import java.time.Duration

/** The stages a scene lesson's host opens, served by the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SceneStagesTest : BackendTest() {
    private val app = RuntimeEnvironment.getApplication()

    private fun caption(zh: String, start: Long) =
        mapOf("zhCaption" to zh, "tranCaption" to "t-$zh", "startTime" to start, "endTime" to start + 1999)

    /** opens the lesson's host and touches one of its stage entries; the page that entry opens */
    private fun openStage(entryId: Int): Activity {
        server.put("/api/study-home/v1/scene/practice", "{}")
        server.put("/api/study-home/v1/scene/video", Gson().toJson(mapOf("videoUrl" to "/video/l1.mp4",
            "startIndex" to 0, "endIndex" to 2, "captions" to listOf(caption("你好", 0), caption("谢谢", 2000), caption("再见", 4000)))))
        SceneLearnAndPracticeView.Helper.start(app, "c1", "l1")
        val host = Robolectric.buildActivity(SceneLearnAndPracticeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        host.findViewById<View>(entryId).performClick()
        return Robolectric.buildActivity(CommonViewDelegateActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    private fun selectedLine(list: RecyclerView): Int {
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        return (0 until list.adapter!!.itemCount).single { list.findViewHolderForAdapterPosition(it)?.itemView?.isSelected == true }
    }

    private fun tick(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun theVideoPageFollowsThePlayerWithItsSubtitlesAndStepsBetweenThem() {
        val page = openStage(R.id.tvStageVideo)
        val list = page.findViewById<RecyclerView>(R.id.rvSubtitles)
        idleUntil { (list.adapter?.itemCount ?: 0) == 3 }
        assertEquals("l1", sent("/api/study-home/v1/scene/video")["lessonId"].asString)
        val decor = page.window.decorView as ViewGroup
        while (decor.getChildAt(decor.childCount - 1) is android.widget.FrameLayout && decor.childCount > 1
            && decor.getChildAt(decor.childCount - 1).hasOnClickListeners()) {
            decor.getChildAt(decor.childCount - 1).performClick() // through the first-time guide
        }
        tick(2600) // the video plays on into the second subtitle
        assertEquals(1, selectedLine(list))
        tick(2000)
        assertEquals(2, selectedLine(list))
        tick(600)
        page.findViewById<View>(R.id.ivPrevious).performClick()
        assertEquals(1, selectedLine(list))
        tick(600)
        page.findViewById<View>(R.id.ivPrevious).performClick()
        assertEquals(0, selectedLine(list))
        tick(600)
        page.findViewById<View>(R.id.ivNext).performClick()
        assertEquals(1, selectedLine(list))
    }
}
