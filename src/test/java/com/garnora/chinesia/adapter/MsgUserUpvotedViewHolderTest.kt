/*
 * Binds MsgUserUpvotedViewHolder to a MsgItem built in the test and reads the bound views back
 * from itemView. Each test makes a fresh holder, so nothing carries over from one bind to the
 * next. The two cases cross the two inputs that change the row: an empty or non-empty flag URL,
 * and the read state.
 */
package com.garnora.chinesia.adapter

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import com.garnora.chinesia.R
import com.garnora.chinesia.model.MsgItem
import com.quatelix.maincourse.hsk.model.RankUserInfosData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The "a user upvoted you" message row: texts, the country flag only when there is one, the unread mark. */
@RunWith(RobolectricTestRunner::class)
class MsgUserUpvotedViewHolderTest {

    /**
     * The parent FrameLayout is built on a ContextThemeWrapper with AppTheme, so the holder's row
     * is inflated against the app theme rather than the bare application context.
     */
    private fun holder() = MsgUserUpvotedViewHolder(
        FrameLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)))

    /**
     * An empty flagUrl is the no-flag case: with it the flag view is expected GONE, and with any
     * non-empty path VISIBLE.
     */
    private fun item(flagUrl: String, read: Boolean) = MsgItem().apply {
        title = "Mei upvoted your answer"; subTitle = "Great pronunciation"; msgDate = "2026-12-10"; isRead = read
        userInfo = RankUserInfosData().apply { userCountryFlagUrl = flagUrl }
    }

    @Test
    fun anUnreadUpvoteWithoutAFlag() {
        val h = holder()
        h.onBindView(item("", false))
        val root = h.itemView
        assertEquals("Mei upvoted your answer", root.findViewById<android.widget.TextView>(R.id.titleText).text.toString())
        assertEquals("Great pronunciation", root.findViewById<android.widget.TextView>(R.id.subTitleText).text.toString())
        assertEquals("2026-12-10", root.findViewById<android.widget.TextView>(R.id.dateText).text.toString())
        assertEquals(View.GONE, root.findViewById<View>(R.id.countryFlagView).visibility)
        // The read state is checked twice. Unread shows readMark and sets a background; read hides
        // the mark and leaves the background null.
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.readMark).visibility)
        assertNotNull(root.background)
    }

    @Test
    fun aReadUpvoteWithAFlag() {
        val h = holder()
        h.onBindView(item("/flags/cn.png", true))
        val root = h.itemView
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.countryFlagView).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.readMark).visibility)
        assertNull(root.background)
    }
}
