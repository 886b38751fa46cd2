package com.garnora.chinesia.msg

import android.os.Looper
import com.quatelix.basiclib.net.idleUntil
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.BackendTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
        val intent = CommonViewDelegateActivity.newIntent(RuntimeEnvironment.getApplication(), MsgCenterListView::class.java)
        val activity = Robolectric.buildActivity(CommonViewDelegateActivity::class.java, intent).setup().get()
        return activity.mViewDelegate as MsgCenterListView
    }

    private fun MsgCenterListView.adapter() = mDataAdapter as MsgAdapter

    @Test
    fun listsTheGroupsAndSystemMessagesNewestFirst() {
        server.put(path, """{"groups":[{"groupCode":"customer_service","title":"Customer service","subTitle":"We answered","latestTimeMs":100,"hasUnRead":true}],
            "systemMessages":[{"id":"7","groupCode":"system_push","messageType":1,"title":"Welcome","content":"<p>Start <b>today</b></p>","latestTimeMs":200}]}""")
        val centre = open()
        idleUntil { centre.adapter().data.isNotEmpty() }

        val first = com.google.gson.JsonParser.parseString(server.received.first { it.path == path }.body).asJsonObject
        assertEquals(1, first["page"].asInt)
        assertEquals(listOf("Welcome", "Customer service"), centre.adapter().data.take(2).map { it.title })
        // the HTML body becomes the row's summary text
        val rv = centre.mRecyclerView
        rv.measure(0, 0); rv.layout(0, 0, 1000, 2000)
        val firstRow = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Start today", firstRow.findViewById<TextView>(R.id.tvMsgSubtitle).text.toString())

        // the notification state goes on a request of its own: the reminder's request keeps the user's reminder
        idleUntil { server.last("/api/study-user/v1/user/reportNotifySetting") != null }
        assertNull(server.last("/api/study-user/v1/user/openOrCloseRemind"))
    }

    @Test
    fun openingAnUnreadSystemMessageMarksItRead() {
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
        assertTrue(centre.adapter().data[0].isRead)
    }
}
