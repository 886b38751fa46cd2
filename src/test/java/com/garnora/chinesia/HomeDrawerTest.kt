package com.garnora.chinesia

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.garnora.chinesia.msg.MsgCenterListView
import com.garnora.chinesia.msg.MsgOfGroupListView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garnora.chinesia.settings.MyStudyStatisticsOverView
import com.garnora.chinesia.settings.SettingsView
import com.garnora.chinesia.ui.AppInnerSettingsView
import unnamed.AboutAppViewBinding
import com.garnora.chinesia.ui.HomeActivity
import com.garnora.chinesia.ui.SelecteLanguageActivity
import com.garnora.chinesia.ui.SplashActivity
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.model.User
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.basiclib.net.touch
import com.quatelix.languagelib.LanguageManager
import com.quatelix.loginlib.viewmodel.LoginViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.HomeBinding
import unnamed.LanguageAdapter
import unnamed.MsgAdapter
import unnamed.MineProfilesActivity
import unnamed.MineProfilesBinding

/** The home drawer's entries, touched as a user touches them from the start (launcher -> home -> drawer). */
@RunWith(RobolectricTestRunner::class)
class HomeDrawerTest : BackendTest() {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Polls `done`, idling the main looper on each pass so posted callbacks run. It fails after 5
     * s.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.onSpinWait()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("timed out", done())
    }

    /** the home screen of a signed-in user, its drawer open; [detail] is what the server says of the user */
    private fun openDrawer(detail: String): HomeBinding {
        // A saved user with a token makes the splash screen go on to the home screen.
        UserRepo.getInstance().saveUser(User().apply { userId = "u1"; token = "token-1" })
        server.put("/api/study-user/v1/user/userDetail", detail)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The home screen is built from the intent the splash screen started, as the launcher path
        // would.
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val vb = HomeBinding.bind(home.mViewDelegate.rootView)
        // A nickname shows that the server's user detail has been applied.
        idleUntil { UserRepo.getInstance().currentUser()?.nickName != null }
        // Opened without animation so the drawer is open at once.
        vb.drawerLayout.openDrawer(GravityCompat.START, false)
        shadowOf(Looper.getMainLooper()).idle()
        return vb
    }

    /**
     * Checks that the last started page is of `cls` before building it from that intent.
     */
    private fun <T : Activity> next(cls: Class<T>): T {
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, intent.component?.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    @Test
    fun theLanguageEntryOpensTheLanguagePageWhereAChoiceIsApplied() {
        server.put(LoginViewModel.PATH_COUNTRY_LIST,
            """[{"language":"en","countryBriefCode":"US","isVisible":true},{"language":"ja","countryBriefCode":"JP","isVisible":true}]""")
        val vb = openDrawer("""{"userId":"u1","nickName":"Mei"}""")
        vb.drawerContent.entryLanguage.performClick()

        val page = next(SelecteLanguageActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { (list.adapter as LanguageAdapter).data.size == 2 }
        // Laid out so the rows' view holders exist to be clicked.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("ja", LanguageManager.currentMode().languageCode)
        assertTrue(page.isFinishing)
    }

    @Test
    fun theNameOpensTheProfileOfTheSignedInUser() {
        val vb = openDrawer("""{"userId":"u1","account":"mei@example.com","nickName":"Mei","isVip":true,"dayStreakCount":5}""")
        vb.drawerContent.layoutUserInfo.performClick()

        val page = next(MineProfilesActivity::class.java)
        val profile = MineProfilesBinding.bind(page.mViewDelegate.rootView)
        assertEquals("Mei", profile.titleView.text.toString())
        // The five profile rows: name, account, user id, VIP state and day streak.
        assertEquals(listOf("Mei", "mei@example.com", "u1", "VIP", "5"),
            listOf(profile.entryItem1, profile.entryItem2, profile.entryItem3, profile.entryItem4, profile.entryItem5)
                .map { it.tvSubTitleRight.text.toString() })
        touch(profile.headerBinding.ivBack)
        assertTrue(page.isFinishing)
    }

    @Test
    fun eachMessageGroupListsItsMessagesAndClearsItsDotOnReturn() {
        val path = "/api/study-user/v1/message/list"
        server.put(path, """{"groups":[{"groupCode":"customer_service","title":"Customer service","latestTimeMs":300,"hasUnRead":true},
            {"groupCode":"interaction","title":"Interactions","latestTimeMs":200,"hasUnRead":true}]}""")
        server.put("/api/study-user/v1/message/system/read", "\"\"")
        val vb = openDrawer("""{"userId":"u1","nickName":"Mei"}""")
        vb.drawerContent.entryMsg.performClick()
        val centreActivity = next(CommonViewDelegateActivity::class.java)
        val centre = centreActivity.mViewDelegate as MsgCenterListView
        val groups = centre.mDataAdapter as MsgAdapter
        idleUntil { groups.data.size >= 2 } // a list shorter than the screen may ask for a next page, served the same

        for ((position, group, title) in listOf(Triple(0, "customer_service", "Customer service"), Triple(1, "interaction", "Interactions"))) {
            // Served anew for each group: the group page about to open gets these two messages,
            // the first unread.
            server.put(path, """{"messages":[{"id":"$group-1","title":"Lin liked your post","subTitle":"Day 3","sendTime":"2026-12-01","state":false},
                {"id":"$group-2","title":"Older","sendTime":"2026-11-30","state":true}]}""")
            val rv = centre.mRecyclerView
            rv.measure(0, 0); rv.layout(0, 0, 1000, 2000)
            // as BRVAH hands a row tap to the delegate (its own click path needs RecyclerView 1.2, newer than the build's)
            centre.onItemClick(groups, rv.findViewHolderForAdapterPosition(position)!!.itemView, position)
            // Started for a result: the centre clears a group's dot only when the page reports
            // back.
            val started = shadowOf(centreActivity).nextStartedActivityForResult
            val page = Robolectric.buildActivity(CommonViewDelegateActivity::class.java, started.intent).setup().get()
            val list = page.findViewById<RecyclerView>(R.id.recyclerView)
            idleUntil { list.adapter!!.itemCount >= 2 }
            assertEquals(title, page.findViewById<android.widget.TextView>(unnamed.R.id.tvHeadTitle).text.toString())

            // the centre may ask for its own list meanwhile: the group page asked for its group
            assertTrue(server.received.any { it.path == path && it.body.contains("\"groupCode\":\"$group\"") })
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            val row = list.findViewHolderForAdapterPosition(0)!!.itemView
            assertEquals("Lin liked your post", row.findViewById<android.widget.TextView>(unnamed.R.id.titleText).text.toString())
            assertEquals(View.VISIBLE, row.findViewById<View>(unnamed.R.id.readMark).visibility) // unread until touched
            (page.mViewDelegate as MsgOfGroupListView).onItemClick(list.adapter as BaseQuickAdapter<*, *>, row, 0)
            idleUntil { server.last("/api/study-user/v1/message/system/read")?.body?.contains("$group-1") == true }
            assertEquals("$group-1", sent("/api/study-user/v1/message/system/read")["id"].asString)

            page.findViewById<android.view.View>(R.id.ivHeadBack).performClick()
            assertTrue(page.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
            // The result is handed back to the centre here, since the two activities were built
            // separately.
            shadowOf(centreActivity).receiveResult(started.intent, shadowOf(page).resultCode, null)
            assertFalse(groups.data[position].isHasUnRead)
        }
    }

    @Test
    fun aTouchOnTheStudyCountsOpensTheStatisticsAndOneOnMessagesTheMessageCentre() {
        val vb = openDrawer("""{"userId":"u1","nickName":"Mei","learnedWordCount":120,"learnedTime":7260}""")
        val counts = vb.drawerContent.rvStudyItems
        // The drawer shows four study counts.
        idleUntil { counts.childCount == 4 }
        touch(counts)
        val next: Intent = shadowOf(app).nextStartedActivity
        assertEquals(MyStudyStatisticsOverView::class.java.name, next.getStringExtra(CommonViewDelegateActivity.EXTRA_DELEGATE_CLASS))

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // past the double-tap filter
        touch(vb.drawerContent.entryMsg) // the counts' view covers the counts only
        assertEquals(MsgCenterListView::class.java.name, shadowOf(app).nextStartedActivity?.getStringExtra(CommonViewDelegateActivity.EXTRA_DELEGATE_CLASS))
    }

    @Test
    fun theTimeLearnedIsShownAsATime() {
        val vb = openDrawer("""{"userId":"u1","nickName":"Mei","learnedWordCount":120,"learnedTime":7260}""")
        val counts = vb.drawerContent.rvStudyItems
        idleUntil { counts.childCount == 4 }
        val shown = (0 until 4).map { counts.getChildAt(it).findViewById<android.widget.TextView>(unnamed.R.id.tvStudyItemCount).text.toString() }
        // 7260 s is 2 h 1 min 0 s, shown as "02:01:00".
        assertEquals(listOf("120", "0", "0", "02:01:00"), shown)
    }

    @Test
    fun aboutShowsTheVersionAndTheTwentiethTapOnItsTitleOpensTheInnerSettings() {
        val vb = openDrawer("""{"userId":"u1","nickName":"Mei"}""")
        vb.drawerContent.entryAboutApp.performClick()
        val page = next(CommonViewDelegateActivity::class.java)
        val about = AboutAppViewBinding.bind(page.mViewDelegate.rootView)
        assertEquals("1.0.0", about.tvAppVersion.text.toString())

        // Nineteen taps a second apart, each past the double-tap filter, open nothing; the
        // twentieth opens the inner settings.
        repeat(19) {
            touch(about.vSimpleHeader.tvTitleText)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // taps a second apart
        }
        assertEquals(null, shadowOf(app).nextStartedActivity)
        touch(about.vSimpleHeader.tvTitleText)
        val next: Intent = shadowOf(app).nextStartedActivity
        assertEquals(AppInnerSettingsView::class.java.name, next.getStringExtra(CommonViewDelegateActivity.EXTRA_DELEGATE_CLASS))
        // Past the double-tap filter, so the back tap is not ignored.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        touch(about.vSimpleHeader.ivLeft)
        assertTrue(page.isFinishing)
    }

    @Test
    fun settingsUnbindsAPlatformBoundToTheUserAndItLeavesTheList() {
        val path = "/api/study-user/v1/auth/thirdPartyUnBind"
        server.put(path, "\"\"")
        val vb = openDrawer("""{"userId":"u1","nickName":"Mei","bindPlatforms":[{"registerChannel":3,"platform":"Google","email":"mei@example.com"},
            {"registerChannel":4,"platform":"LINE"}]}""")
        idleUntil { UserRepo.getInstance().currentUser()?.bindPlatforms?.size == 2 }
        vb.drawerContent.entrySettings.performClick()
        val page = next(CommonViewDelegateActivity::class.java)
        assertTrue(page.mViewDelegate is SettingsView)
        val rows = page.findViewById<android.widget.LinearLayout>(unnamed.R.id.llBindPlatforms)
        // One row per bound platform, in the server's order.
        assertEquals(listOf("Unbind Google", "Unbind LINE"), (0 until rows.childCount).map { (rows.getChildAt(it) as android.widget.TextView).text.toString() })

        rows.getChildAt(0).performClick()
        idleUntil { rows.childCount == 1 }
        // The unbind request names the platform by its registerChannel, with its email where one
        // is known.
        assertEquals(3, sent(path)["registerChannel"].asInt)
        assertEquals("mei@example.com", sent(path)["email"].asString)
        assertEquals("Unbind LINE", (rows.getChildAt(0) as android.widget.TextView).text.toString())
        // The signed-in user kept locally keeps only the platform left bound.
        assertEquals(listOf(4), UserRepo.getInstance().currentUser()!!.bindPlatforms!!.map { it.registerChannel })
    }

    @Test
    fun anUnbindingTheServerRefusesLeavesThePlatformAndSaysWhy() {
        // The server refuses with code 1001. Its message is shown as a toast, and the platform
        // stays in both the list and the saved user.
        server.fail("/api/study-user/v1/auth/thirdPartyUnBind", 1001, "Bind another sign-in first")
        val vb = openDrawer("""{"userId":"u1","nickName":"Mei","bindPlatforms":[{"registerChannel":3,"platform":"Google"}]}""")
        idleUntil { UserRepo.getInstance().currentUser()?.bindPlatforms?.size == 1 }
        vb.drawerContent.entrySettings.performClick()
        val page = next(CommonViewDelegateActivity::class.java)
        val rows = page.findViewById<android.widget.LinearLayout>(unnamed.R.id.llBindPlatforms)
        rows.getChildAt(0).performClick()
        idleUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }

        assertEquals("Bind another sign-in first", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals(1, rows.childCount)
        assertEquals(1, UserRepo.getInstance().currentUser()!!.bindPlatforms!!.size)
    }
}
