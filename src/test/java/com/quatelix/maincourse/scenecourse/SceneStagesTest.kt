/*
 * Opens each stage linked from a scene lesson's host, with canned backend answers, and checks what
 * the stage does. openStage builds the host, taps an entry, and keeps the started stage's
 * controller so its lifecycle can be run down. The video test steps the looper clock through three
 * captions and reads the watched share from the finish report. The reading test scores a generated
 * tone. The AI test goes from the guide's config into a dialogue and checks what replies are sent
 * back and how rows scroll into view.
 */
package com.quatelix.maincourse.scenecourse

import android.app.Activity
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.basiclib.net.idleUntil
import com.quatelix.basiclib.net.touch
import com.quatelix.maincourse.scenecourse.model.ImBaseMsgData
import com.quatelix.maincourse.scenecourse.view.SceneLearnAndPracticeActivity
import com.quatelix.maincourse.scenecourse.view.SceneLearnAndPracticeView
import android.Manifest
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import unnamed.SpeechEvaluateCallbacks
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

    /**
     * Each caption lasts 1999 ms, so starts of 0, 2000 and 4000 cover 0–1999, 2000–3999 and
     * 4000–5999.
     */
    private fun caption(zh: String, start: Long) =
        mapOf("zhCaption" to zh, "tranCaption" to "t-$zh", "startTime" to start, "endTime" to start + 1999)

    /**
     * Set by openStage and kept so that the video test can stop and destroy the stage.
     */
    private lateinit var stage: org.robolectric.android.controller.ActivityController<CommonViewDelegateActivity>

    /** opens the lesson's host and touches one of its stage entries; the page that entry opens */
    private fun openStage(entryId: Int, courseId: String = "c1"): Activity {
        // An empty practice answer is enough for the host. The video answer supplies the three
        // captions used below.
        server.put("/api/study-home/v1/scene/practice", "{}")
        server.put("/api/study-home/v1/scene/video", Gson().toJson(mapOf("videoUrl" to "/video/l1.mp4",
            "startIndex" to 0, "endIndex" to 2, "captions" to listOf(caption("你好", 0), caption("谢谢", 2000), caption("再见", 4000)))))
        SceneLearnAndPracticeView.Helper.start(app, courseId, "l1")
        val host = Robolectric.buildActivity(SceneLearnAndPracticeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        host.findViewById<View>(entryId).performClick()
        stage = Robolectric.buildActivity(CommonViewDelegateActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        return stage.get()
    }

    /**
     * single throws unless exactly one row is selected, so this also checks that the highlight is
     * unique.
     */
    private fun selectedLine(list: RecyclerView): Int {
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        return (0 until list.adapter!!.itemCount).single { list.findViewHolderForAdapterPosition(it)?.itemView?.isSelected == true }
    }

    /**
     * Advances the main looper's clock and runs everything that falls due, which is what moves the
     * player.
     */
    private fun tick(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun theVideoPageFollowsThePlayerWithItsSubtitlesAndStepsBetweenThem() {
        // The reported progress is a share of this 30000 ms length.
        ShadowMediaMetadataRetriever.addMetadata(unnamed.ViewUtils.completeUrl("/video/l1.mp4"),
            MediaMetadataRetriever.METADATA_KEY_DURATION, "30000") // the video's length, as the device reads it
        val page = openStage(R.id.tvStageVideo)
        val list = page.findViewById<RecyclerView>(R.id.rvSubtitles)
        idleUntil { (list.adapter?.itemCount ?: 0) == 3 }
        assertEquals("l1", sent("/api/study-home/v1/scene/video")["lessonId"].asString)
        val decor = page.window.decorView as ViewGroup
        // Taps the topmost decor child while it is a clickable FrameLayout and not the only child,
        // which dismisses overlays one by one.
        while (decor.getChildAt(decor.childCount - 1) is android.widget.FrameLayout && decor.childCount > 1
            && decor.getChildAt(decor.childCount - 1).hasOnClickListeners()) {
            decor.getChildAt(decor.childCount - 1).performClick() // through the first-time guide
        }
        // 2600 ms falls in the second caption; the later 4600 ms falls in the third.
        tick(2600) // the video plays on into the second subtitle
        assertEquals(1, selectedLine(list))
        tick(2000)
        assertEquals(2, selectedLine(list))
        tick(600)
        // ivPrevious and ivNext move the selection back or forward by one caption.
        page.findViewById<View>(R.id.ivPrevious).performClick()
        assertEquals(1, selectedLine(list))
        tick(600)
        page.findViewById<View>(R.id.ivPrevious).performClick()
        assertEquals(0, selectedLine(list))
        tick(600)
        page.findViewById<View>(R.id.ivNext).performClick()
        assertEquals(1, selectedLine(list))

        // leaving the room at about 17.8 s of 30 s reports how far the video was watched
        tick(16_000)
        val exit = page.findViewById<android.widget.ImageView>(R.id.ivExit) // the exit at the top: the break pop
        assertEquals("Close" to true, exit.contentDescription to (exit.drawable != null))
        touch(exit)
        // The cancel button of the pop that opens is the one that leaves.
        touch(page.window.decorView.findViewById(R.id.tvBtnCancel)) // leave
        assertTrue(page.isFinishing)
        // The progress report follows teardown, so the lifecycle is run to destroy before the
        // wait.
        stage.pause().stop().destroy()
        idleUntil { server.last("/api/study-home/v1/scene/finishV2")?.body?.contains("videoProgress") == true }
        // 17.8 s of 30 s is 59.3%, reported as 59.
        assertEquals(59, sent("/api/study-home/v1/scene/finishV2")["videoProgress"].asInt)
    }

    @After
    fun clearMicrophone() {
        ShadowAudioRecord.clearSource()
        SpeechEvaluateCallbacks.getInstance().reset()
    }

    @Test
    fun theIntensiveReadingScoresTheLearnersRecordingOfASubtitle() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        var served = 0 // a microphone giving half a second of a loud tone, then silence
        // The same microphone as the practice test: 8000 samples of a ±8000 square wave, then
        // zeros, with a 5 ms sleep per read after that.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(data: ShortArray, offset: Int, size: Int, isBlocking: Boolean): Int {
                for (i in 0 until size) data[offset + i] = if (served + i < 8000) (if ((served + i) / 20 % 2 == 0) 8000 else -8000).toShort() else 0
                served += size
                if (served > 8000) Thread.sleep(5)
                return size
            }
        })
        val page = openStage(R.id.tvStageRead)
        idleUntil { page.findViewById<View>(R.id.ivSpeakTips) != null }
        val pager = page.findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(0, pager.currentItem)
        // ViewPager2's child is its inner RecyclerView, and page 0 holds the first caption.
        val item = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("你好", item.findViewById<TextView>(R.id.tvZh).text.toString())
        item.findViewById<View>(R.id.ivSpeakTips).performClick() // read it aloud
        assertTrue(SpeechEvaluateCallbacks.getInstance().isEvaluating())
        idleUntil { served > 8000 }
        page.findViewById<View>(R.id.tvBtnRecord).performClick() // done
        // A lambda, so that each poll looks the row up again.
        val score = { (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvScore) }
        idleUntil { score().isShown }
        assertTrue(score().text.toString().toInt() > 0)

        page.onBackPressed() // the break pop: its centre button goes on to the next stage
        val next = page.window.decorView.findViewById<TextView>(R.id.tvBtnCenter)
        assertTrue(next.isShown && next.text.isNotEmpty())
    }

    @Test
    fun theAiGuideLoadsItsConfigAndStartOpensTheDialogue() {
        // The guide's config: names and roles, the target, the model to use, and one challenge
        // line.
        server.put("/api/study-home/v1/scene/aiDetail", Gson().toJson(mapOf("aiName" to "Lily", "tranAiRoleName" to "Waiter",
            "zhTarget" to "点菜", "tranTarget" to "Order a meal", "meName" to "Tom", "tranMeRoleName" to "Guest", "useModel" to "m1",
            "challenges" to listOf(mapOf("zhText" to "我要一碗面", "translateText" to "A bowl of noodles, please")))))
        server.put("/api/study-home/v1/scene/prepareAiChat", "{}")
        // aiChat gives the same reply every time until it is replaced below.
        server.put("/api/study-core/v1/basic/checkText", "\"ok\"")
        server.put("/api/study-home/v1/scene/aiChat", Gson().toJson(mapOf("text" to "你想吃什么？", "tran" to "What would you like?")))
        val guide = openStage(R.id.tvStageAi, courseId = "1")
        idleUntil { guide.findViewById<TextView>(R.id.tvAiName).text.toString() == "Lily" }
        assertEquals("l1", sent("/api/study-home/v1/scene/aiDetail")["id"].asString)
        assertEquals("Order a meal", guide.findViewById<TextView>(R.id.tvTargetTrans).text.toString())
        // Each poll first advances the clock by 100 ms, so the animation runs until the start
        // button shows.
        idleUntil { tick(100); guide.findViewById<View>(R.id.btnStart).isShown } // after the welcome animation
        guide.findViewById<View>(R.id.btnStart).performClick()

        val dialogue = Robolectric.buildActivity(CommonViewDelegateActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        idleUntil { server.last("/api/study-home/v1/scene/prepareAiChat") != null }
        // The chat is prepared with the model named in useModel.
        assertEquals("m1", sent("/api/study-home/v1/scene/prepareAiChat")["model"].asString)
        assertEquals("l1", sent("/api/study-home/v1/scene/prepareAiChat")["id"].asString) // the lesson the guide loaded
        assertEquals("Order a meal", dialogue.findViewById<TextView>(R.id.tvTarget).text.toString())
        dialogue.findViewById<EditText>(R.id.etInput).setText("你好")
        dialogue.findViewById<View>(R.id.tvBtnSend).performClick()
        val list = dialogue.findViewById<RecyclerView>(R.id.rvMessages)
        // Two rows, the learner's message and the reply, and the reply's row must show its text.
        idleUntil { list.adapter?.itemCount == 2 && server.last("/api/study-home/v1/scene/aiChat") != null
            && list.also { it.measure(0, 0); it.layout(0, 0, 1080, 2000) }.findViewHolderForAdapterPosition(1)
                ?.itemView?.findViewById<TextView>(R.id.tvMsgContent)?.text?.toString() == "你想吃什么？" }
        assertEquals("你好", sent("/api/study-home/v1/scene/aiChat")["messages"].asJsonArray[0].asJsonObject["content"].asString)

        tick(1000) // the answer read, the learner's next message shows its text
        dialogue.findViewById<EditText>(R.id.etInput).setText("谢谢")
        dialogue.findViewById<View>(R.id.tvBtnSend).performClick()
        idleUntil { list.adapter?.itemCount == 4 }
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        // takeIf turns a hidden text into null, so the compare also checks that row 2 is visible.
        assertEquals("谢谢", list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.tvMsgContent)
            .takeIf { it.isShown }?.text?.toString())

        // a long dialogue: each new row is scrolled to, and each answer, its row shown or not, goes back in the next aiChat
        val messages = (list.adapter as unnamed.CommonQuickAdapter<*>).data
        // Pass n waits for 4 + 2n messages with a msgId on the last one, meaning the reply has
        // arrived. Passes 0 to 9 each send one more message; pass 10 only waits, ending at 24
        // messages.
        repeat(11) {
            idleUntil { messages.size == 4 + 2 * it && (messages.last() as ImBaseMsgData).msgId.isNotBlank() }
            tick(100)
            if (it == 10) return@repeat
            dialogue.findViewById<EditText>(R.id.etInput).setText("好")
            touch(dialogue.findViewById(R.id.tvBtnSend))
        }
        val sentBack = sent("/api/study-home/v1/scene/aiChat")["messages"].asJsonArray.map { it.asJsonObject }
        // The last aiChat carries the history sent with the twelfth learner message: eleven
        // replies, two from before the loop and nine from passes 0 to 8.
        assertEquals(List(11) { "你想吃什么？" }, sentBack.filter { it["role"].asString == "assistant" }.map { it["content"].asString })
        shadowOf(Looper.getMainLooper()).idle()
        // The newest row, 23, must end within the list's height.
        val newest = list.findViewHolderForAdapterPosition(messages.size - 1)!!.itemView // whole, above the input box
        assertTrue("${newest.bottom} > ${list.height}", newest.bottom <= list.height)
        touch(newest.findViewById(R.id.ivTranslate))
        assertTrue(newest.findViewById<View>(R.id.tvTranslate).isShown)
        // a late answer, the list scrolled up meanwhile: the answer's row is brought whole into view
        server.put("/api/study-home/v1/scene/aiChat", Gson().toJson(mapOf("text" to "好的", "tran" to "OK")), delayMs = 500)
        dialogue.findViewById<EditText>(R.id.etInput).setText("好")
        touch(dialogue.findViewById(R.id.tvBtnSend))
        // 26 rows: the learner's message at 24 and the still-loading reply row at 25.
        idleUntil { messages.size == 26 && list.findViewHolderForAdapterPosition(25) != null } // the answer's row, loading
        list.scrollToPosition(0)
        // A blank msgId marks the reply as still loading.
        idleUntil { (messages.last() as ImBaseMsgData).msgId.isNotBlank() }
        shadowOf(Looper.getMainLooper()).idle()
        val late = list.findViewHolderForAdapterPosition(25)!!.itemView
        assertEquals("好的" to true, late.findViewById<TextView>(R.id.tvMsgContent).let { it.text.toString() to it.isShown })
        assertTrue("${late.bottom} > ${list.height}", late.bottom <= list.height)
        list.scrollToPosition(0) // scrolled back: every row shows its message
        shadowOf(Looper.getMainLooper()).idle()
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvMsgContent)
        // Scrolled back to, the first row shows its text with a real height.
        assertEquals("你好" to true, first.text.toString() to (first.isShown && first.height > 0))
    }
}
