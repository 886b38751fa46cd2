/*
 * Drives the message centre through its real host activity against the test server. open()
 * launches it with notifications already switched off, and each test waits on the adapter's data
 * before looking at rows. The first test follows the list request, the row order and HTML
 * flattening, then the notification hint, its settings link, its close button and the back button.
 * The second follows a row tap to the read request and the row's read flag.
 */
package com.garnora.chinesia.msg

import android.app.NotificationManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import com.quatelix.basiclib.net.touch
import java.time.Duration
import com.quatelix.basiclib.net.idleUntil
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import unnamed.MsgAdapter
import unnamed.R

/** The message centre as the home drawer opens it: what it lists and what it sends. */
@RunWith(RobolectricTestRunner::class)
class MsgCenterTest : BackendTest() {
    private val path = "/api/study-user/v1/message/list"

    private fun open(): MsgCenterListView {
        // Disabling notifications before setup means the centre sees them off from the start; the
        // first test's reminder request and enable hint both depend on this.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val intent = CommonViewDelegateActivity.newIntent(RuntimeEnvironment.getApplication(), MsgCenterListView::class.java)
        val activity = Robolectric.buildActivity(CommonViewDelegateActivity::class.java, intent).setup().get()
        // The page logic lives in the delegate the activity hosts, so the tests reach the list and
        // adapter through mViewDelegate.
        return activity.mViewDelegate as MsgCenterListView
    }

    private fun MsgCenterListView.adapter() = mDataAdapter as MsgAdapter

    @Test
    fun listsTheGroupsAndSystemMessagesNewestFirst() {
        server.put(path, """{"groups":[{"groupCode":"customer_service","title":"Customer service","subTitle":"We answered","latestTimeMs":100,"hasUnRead":true}],
            "systemMessages":[{"id":"7","groupCode":"system_push","messageType":1,"title":"Welcome","content":"<p>Start <b>today</b></p>","latestTimeMs":200}]}""")
        val centre = open()
        idleUntil { centre.adapter().data.isNotEmpty() }

        // Reads the first request sent to the list path, not the latest, to check that the opening
        // load asks for page 1.
        val first = com.google.gson.JsonParser.parseString(server.received.first { it.path == path }.body).asJsonObject
        assertEquals(1, first["page"].asInt)
        // Order follows latestTimeMs across both arrays: the system message at 200 comes before
        // the group at 100, even though the response lists groups first.
        assertEquals(listOf("Welcome", "Customer service"), centre.adapter().data.take(2).map { it.title })
        // the HTML body becomes the row's summary text
        val rv = centre.mRecyclerView
        // RecyclerView binds no rows until it is measured and laid out, so without this
        // findViewHolderForAdapterPosition would return null.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 2000)
        val firstRow = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Start today", firstRow.findViewById<TextView>(R.id.tvMsgSubtitle).text.toString())

        // notifications are off: the centre reports it through the reminder's request and offers to turn them on
        idleUntil { server.last("/api/study-user/v1/user/openOrCloseRemind") != null }
        // With notifications off, the reminder request goes out with all seven week-day flags
        // cleared.
        assertEquals("0000000", sent("/api/study-user/v1/user/openOrCloseRemind")["timeRange"].asString)
        val hint = centre.rootView.findViewById<TextView>(R.id.tvEnableNotify)
        assertEquals("Turn on notifications", hint.text.toString())
        touch(hint)
        // The hint leads to the system's per-app notification settings, checked through the next
        // activity the shadow application recorded.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.action)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the double-tap filter
        touch(centre.rootView.findViewById(R.id.ivCloseNotifyHint))
        assertEquals(View.GONE, centre.rootView.findViewById<View>(R.id.llNotifyHint).visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        touch(centre.rootView.findViewById(R.id.ivBack))
        assertTrue(centre.peekContextAsActivity()!!.isFinishing)
    }

    @Test
    fun openingAnUnreadSystemMessageMarksItRead() {
        // state false makes the message unread; the read endpoint is stubbed with an empty JSON
        // string as its reply.
        server.put(path, """{"systemMessages":[{"id":"7","groupCode":"system_push","messageType":1,"title":"Welcome","content":"hi","latestTimeMs":200,"state":false}]}""")
        server.put("/api/study-user/v1/message/system/read", "\"\"")
        val centre = open()
        idleUntil { centre.adapter().data.isNotEmpty() }
        val rv: RecyclerView = centre.mRecyclerView
        rv.measure(0, 0); rv.layout(0, 0, 1000, 2000)

        // as BRVAH hands a row tap to the delegate (its own click path needs RecyclerView 1.2, newer than the build's)
        centre.onItemClick(centre.adapter(), rv.findViewHolderForAdapterPosition(0)!!.itemView, 0)
        idleUntil { server.last("/api/study-user/v1/message/system/read") != null }
        assertEquals("7", sent("/api/study-user/v1/message/system/read")["id"].asString)
        // Once the read request has gone out, the adapter's own item at position 0 is expected to
        // be read.
        assertTrue(centre.adapter().data[0].isRead)
    }
}
