/*
 * Drives the login-history editing page inside CommonViewDelegateActivity with two saved records.
 * It checks that rows appear newest login first and that tapping a row asks for confirmation with
 * the account partly masked. Cancel keeps the record, while Confirm deletes it, sets RESULT_OK and
 * reloads the list, and the page stays open. The repository singleton is shared with other tests,
 * so the test first empties its login history before saving its own records.
 */
package com.quatelix.loginlib

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.model.UserInitData
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.basiclib.net.touch
import com.quatelix.loginlib.ui.activity.ManageLoginHistoryView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The login-history editing page (ManageLoginHistoryView, opened for result as LoginHistoryView opens it). */
@RunWith(RobolectricTestRunner::class)
class ManageLoginHistoryTest : BackendTest() {

    /**
     * Builds a history record; loginTime decides the order, so the record at 300 is listed ahead
     * of the one at 100.
     */
    private fun record(id: String, account: String, time: Long) = UserInitData().apply {
        userId = id; this.account = account; loginTime = time
    }

    @Test
    fun recordsAreListedNewestFirstAndDeletedAfterConfirming() {
        val repo = UserRepo.getInstance()
        repo.getLoginHistory()?.forEach { repo.deleteLoginHistory(it.userId) }
        repo.saveUserInitData(record("a", "anna@mail.test", 100))
        repo.saveUserInitData(record("b", "ben@mail.test", 300))
        val page = Robolectric.buildActivity(CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(RuntimeEnvironment.getApplication(), ManageLoginHistoryView::class.java, true)).setup().get()
        val list = page.findViewById<RecyclerView>(com.quatelix.basiclib.R.id.recyclerView)
        // Measuring and laying out by hand makes the RecyclerView bind its rows, because nothing
        // draws it in this test.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        assertEquals(listOf("ben@mail.test", "anna@mail.test"), (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(unnamed.R.id.tvAccount).text.toString() })

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Idling the main looper lets the posted confirmation dialog appear before its title is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Delete the login record of ben@m********?",
            page.findViewById<TextView>(com.quatelix.basiclib.R.id.tvTitle).text.toString())
        val cancel = page.findViewById<TextView>(com.quatelix.basiclib.R.id.tvBtnCancel)
        assertEquals("Cancel", cancel.text.toString())
        touch(cancel)
        // After Cancel the dialog's views are gone from the page, so the title lookup returns
        // null.
        assertTrue(page.findViewById<TextView>(com.quatelix.basiclib.R.id.tvTitle) == null)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // past the double-tap filter
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Confirming the second dialog deletes the top row, the newer record, leaving only the
        // older one in the repository and one item in the adapter.
        page.findViewById<android.view.View>(com.quatelix.basiclib.R.id.tvBtnConfirm).performClick()
        assertEquals(listOf("a"), repo.getLoginHistory()!!.map { it.userId })
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertEquals(1, list.adapter!!.itemCount)
        assertFalse(page.isFinishing)
        assertTrue(page.findViewById<TextView>(com.quatelix.basiclib.R.id.tvTitle) == null)
    }
}
