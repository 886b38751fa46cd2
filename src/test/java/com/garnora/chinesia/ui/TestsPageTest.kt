/*
 * Records from a fake microphone and checks that the page scores the recording. ShadowAudioRecord
 * feeds a square wave, the evaluate button starts recording and stop ends it. The test then polls
 * until the result text carries the success prefix and the result list shows one scored row per
 * character.
 */
package com.garnora.chinesia.ui

import android.Manifest
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnora.chinesia.R
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord

@RunWith(RobolectricTestRunner::class)
class TestsPageTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The audio source is static shadow state, so it is cleared after each test.
     */
    @After
    fun clearMicrophone() {
        ShadowAudioRecord.clearSource()
    }

    @Test
    fun aRecordingIsScoredAndListed() {
        // Granting RECORD_AUDIO lets the page start recording without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                // Fills each read with a square wave that flips between 8000 and -8000 every 20
                // samples, so the input is never silent. The 5 ms sleep slows each read.
                for (i in 0 until sizeInShorts) audioData[offsetInShorts + i] = (if (i / 20 % 2 == 0) 8000 else -8000).toShort()
                Thread.sleep(5)
                return sizeInShorts
            }
        })
        val intent = CommonViewDelegateActivity.newIntent(app, TestsPageView::class.java)
        val host = Robolectric.buildActivity(CommonViewDelegateActivity::class.java, intent).setup().get()
        val result = host.findViewById<TextView>(R.id.tvResult)

        host.findViewById<TextView>(R.id.btnEvaluate).performClick()
        assertEquals("等待结果:", result.text.toString())
        // Records for about 300 ms of real time before stopping.
        Thread.sleep(300)
        host.findViewById<TextView>(R.id.btnStop).performClick()
        val until = System.currentTimeMillis() + 10_000
        // Scoring finishes off the main thread. The loop sleeps and idles the main looper for up
        // to ten seconds until the result text starts with the success prefix.
        while (!result.text.startsWith("评测成功") && System.currentTimeMillis() < until) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // If the wait ended without success, the failure message shows the current text.
        assertTrue(result.text.toString(), result.text.startsWith("评测成功"))

        val list = host.findViewById<RecyclerView>(R.id.rvResult)
        assertTrue(list.isShown)
        list.measure(0, 0); list.layout(0, 0, 1080, 400)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(5, list.adapter!!.itemCount) // each character scored by itself
        assertEquals("汤", row.findViewById<TextView>(R.id.tvWord).text.toString())
        assertTrue(row.findViewById<TextView>(R.id.tvScore).text.toString().toInt() > 0)
    }
}
