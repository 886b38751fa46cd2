package com.garnora.chinesia.settings

import android.os.Looper
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.basiclib.widget.EntryInfosItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The drawer's reminder page (CommonViewDelegateActivity with ReminderView, as HomeView launches it). */
@RunWith(RobolectricTestRunner::class)
class ReminderTest : BackendTest() {

    @Test
    fun turningTheReminderOnSendsItsTime() {
        val path = "/api/study-user/v1/user/openOrCloseRemind"
        server.put(path, "\"\"")
        val page = Robolectric.buildActivity(CommonViewDelegateActivity::class.java,
            CommonViewDelegateActivity.newIntent(RuntimeEnvironment.getApplication(), ReminderView::class.java)).setup().get()
        val switch = page.findViewById<EntryInfosItemView>(unnamed.R.id.headerBar).aExtraSubView!!
        switch.performClick()
        val deadline = System.currentTimeMillis() + 5000
        while (!UserRepo.getInstance().currentUser()!!.isEnableReminded && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.onSpinWait()
        }

        assertTrue(sent(path)["state"].asBoolean)
        assertEquals("10:00", sent(path)["timeRange"].asString)
        assertTrue(switch.isSelected)
        assertEquals("10:00", UserRepo.getInstance().currentUser()!!.remindTime)
    }
}
