/*
 * Exercises the home screen's Courses tab and the pages it opens, the VIP tab's purchase path and
 * the study room's trial countdown, all against answers queued on the test server. Each test
 * builds HomeActivity, picks the visible page inside flHomePages and binds it with its generated
 * view binding. It then waits with idleUntil for lists filled from the network, since those
 * answers take effect only once the main looper is drained. Pages started from the home are taken
 * from its shadow's started intents and built by the test. Purchases are fed in by calling the
 * billing listener directly, and VIP state is read from the repository singleton.
 */
package com.quatelix.maincourse

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnora.chinesia.ui.HomeActivity
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.basiclib.net.touch
import android.app.Activity
import unnamed.SceneCourseFragment
import com.quatelix.maincourse.ui.SubjectCourseDetailsView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.maincourse.ui.NewVipPageView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowToast
import unnamed.DebugConfig
import unnamed.MainCourseViewBinding
import unnamed.MemberShipExpiredHintPopBinding
import unnamed.NewVipPageViewBinding
import com.quatelix.basiclib.utils.TrialInfoUtils
import com.quatelix.basiclib.widget.FreeTrialTimeView
import com.quatelix.maincourse.ui.FreeTrialOverGuideView

/** The home's Courses tab (MainCourseView) and what it opens, served by the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainCourseScreensTest : BackendTest() {

    /**
     * Stops polling after five seconds and then asserts the condition once more, so a success that
     * arrives late still passes and a timeout fails as an assertion.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.yield()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("timed out", done())
    }

    /**
     * Lays out a tall area so every row can be bound, then collects the tvTitle text of the bound
     * rows in adapter order; rows with no holder or no title are skipped.
     */
    private fun RecyclerView.titles(): List<String> {
        measure(0, 0); layout(0, 0, 1080, 6000)
        return (0 until (adapter?.itemCount ?: 0)).mapNotNull { pos ->
            findViewHolderForAdapterPosition(pos)?.itemView?.findViewById<TextView>(R.id.tvTitle)?.text?.toString()
        }
    }

    /**
     * titles() is called only for its layout side effect; first throws NoSuchElementException when
     * no row carries that title.
     */
    private fun RecyclerView.itemWithTitle(title: String): View {
        titles()
        return (0 until (adapter?.itemCount ?: 0)).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView }
            .first { it.findViewById<TextView>(R.id.tvTitle)?.text?.toString() == title }
    }

    /** the home screen as the app starts it: its first tab, Courses, is shown */
    private fun startHome(): ActivityController<HomeActivity> {
        // Every home start is given a user-detail answer; the expired-membership test queues its
        // own before building the activity.
        server.put("/api/study-user/v1/user/userDetail", """{"userId":"u1","nickName":"Mei"}""")
        return Robolectric.buildActivity(HomeActivity::class.java).setup()
    }

    private fun shownTabPage(home: HomeActivity): View {
        val pages = home.findViewById<ViewGroup>(com.garnora.chinesia.R.id.flHomePages)
        // The tab pages sit side by side in one container and only the current one is visible;
        // first throws if none is.
        return (0 until pages.childCount).map { pages.getChildAt(it) }.first { it.visibility == View.VISIBLE }
    }

    /** the rows a page's lists show, all lists together */
    private fun listedRows(view: View): Int = when (view) {
        is RecyclerView -> view.adapter?.itemCount ?: 0
        is ViewGroup -> (0 until view.childCount).sumOf { listedRows(view.getChildAt(it)) }
        else -> 0
    }

    @Test
    fun theHeadersEntriesOpenEachCourseAreaOnTheBackendsData() {
        val home = startHome().get()
        val vb = MainCourseViewBinding.bind(shownTabPage(home))
        idleUntil { (vb.rvContent.adapter?.itemCount ?: 0) > 2 }
        fun open(entry: Int, path: String?): Activity {
            // Each entry sits inside the Courses list; the tap starts an intent, and the test
            // builds whatever activity that intent names.
            touch(vb.rvContent.findViewById(entry))
            val intent = shadowOf(home).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            val page = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            // When the page loads from a path, the helper waits for that request to reach the
            // server and then for any list row; a null path skips both waits.
            path?.let { idleUntil { server.last(it) != null } }
            idleUntil { listedRows(page.window.decorView) > 0 || path == null }
            return page
        }
        val study = "/api/study-home/v1"
        open(unnamed.R.id.entryWordCourses, "$study/hsk/listLevelV2")
        val scenes = open(unnamed.R.id.entrySceneCourses, SceneCourseFragment.PATH_COURSES) as androidx.fragment.app.FragmentActivity
        // The scene list is the fragment's root view itself, so the fragment's view is cast to
        // RecyclerView.
        val sceneList = scenes.supportFragmentManager.fragments.filterIsInstance<SceneCourseFragment>().single().view as RecyclerView
        idleUntil { sceneList.adapter?.itemCount == 1 }
        shadowOf(Looper.getMainLooper()).idle()
        // The single scene course is expected to show 0/2 in its learned count.
        assertEquals("0/2", sceneList.getChildAt(0).findViewById<TextView>(unnamed.R.id.tvLearnedCount).text.toString())
        open(unnamed.R.id.entryHsk3, "$study/hsk/listLevelV2")
        val beginners = open(unnamed.R.id.entryBeginners, null)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4))
        assertEquals("Welcome to Chinese", beginners.findViewById<TextView>(unnamed.R.id.tvTitle).text.toString())
        open(unnamed.R.id.entryGradedReading, "$study/gradedReading/unitList")
        open(unnamed.R.id.entryVideos, "$study/news/listTopic")
    }

    @Test
    fun theCoursesTabListsTheThemesAndAThemeOpensItsLessons() {
        val controller = startHome()
        val vb = MainCourseViewBinding.bind(shownTabPage(controller.get()))
        idleUntil { (vb.rvContent.adapter?.itemCount ?: 0) > 2 }
        // titles() skips rows without a tvTitle, so only the three theme names are compared.
        assertEquals(listOf("Daily life", "Food", "Travel"), vb.rvContent.titles())

        vb.rvContent.itemWithTitle("Food").performClick()
        val next = shadowOf(controller.get()).nextStartedActivity
        assertEquals(SubjectCourseDetailsView::class.java.name, next.getStringExtra(CommonViewDelegateActivity.EXTRA_DELEGATE_CLASS))
        val details = Robolectric.buildActivity(CommonViewDelegateActivity::class.java, next).setup().get()
        val list = details.findViewById<RecyclerView>(com.quatelix.basiclib.R.id.recyclerView)
        idleUntil { list.titles().size >= 3 } // the list may ask for a next page, which the stand-in serves the same
        assertEquals(listOf("Greetings", "Asking the time", "Shopping"), list.titles().take(3))
        // The details page requests listLesson with the chosen theme's id, expected to be 4 for
        // Food.
        assertEquals("4", sent("/api/study-home/v1/learn/listLesson")["id"].asString)
        assertEquals("Food", details.findViewById<TextView>(com.quatelix.basiclib.R.id.tvHeadCenterTitle).text.toString())
    }

    private fun openVipTab(home: HomeActivity): NewVipPageViewBinding {
        // The VIP tab is found by its view tag, and idling lets the tab switch take effect before
        // the shown page is bound.
        home.window.decorView.findViewWithTag<View>("VIP").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return NewVipPageViewBinding.bind(shownTabPage(home))
    }

    @Test
    fun theExpiredMembershipPopLeadsToTheVipTab() {
        // A non-VIP user with vipRemainDays of -2, which the pop is expected to render as two days
        // ago.
        server.put("/api/study-user/v1/user/userDetail", """{"userId":"u1","nickName":"Mei","isVip":false,"vipRemainDays":-2}""")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        var pop: View? = null
        idleUntil {
            pop = home.window.decorView.findViewById(R.id.tvBtnConfirm)
            pop != null
        }
        val popVB = MemberShipExpiredHintPopBinding.bind(pop!!.parent as View)
        assertTrue(popVB.tvContent.text.toString().contains("2 days ago"))
        popVB.btnConfirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val vipPage = NewVipPageViewBinding.bind(shownTabPage(home))
        assertEquals(home.getString(com.quatelix.languagelib.R.string.unlock_membership_perks), vipPage.tvVipState.text.toString())
        // Confirming switches to the VIP tab, and the pop's confirm button is no longer in the
        // window.
        assertNull(home.window.decorView.findViewById(R.id.tvBtnConfirm))
    }

    @Test
    fun aPurchaseOnTheVipPageEndsUnpaidAndTheUserStaysNonVip() {
        val home = startHome().get()
        val vipPage = openVipTab(home)
        assertEquals(3, vipPage.rvRights.childCount) // the three rights
        // The buy tap is expected to end with the cancel-or-fail toast, with no verifyPay request
        // and the buy button still visible.
        vipPage.btnBuy.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(home.getString(com.quatelix.languagelib.R.string.hint_pay_cancel_or_fail), ShadowToast.getTextOfLatestToast())
        assertEquals(1, ShadowToast.shownToastCount()) // one tap, one query
        assertFalse(UserRepo.getInstance().isVip())
        assertNull(server.last("/api/study-core/v1/order/googlePay/verifyPay"))
        assertEquals(View.VISIBLE, vipPage.btnBuy.visibility)
    }

    /** a purchase that Play reports (here the test's own call) is VIP only once the server's verifyPay grants it */
    @Test
    fun aReportedPurchaseGivesVipOnlyWhenVerifyPayGrantsIt() {
        val home = startHome().get()
        val vipPage = openVipTab(home)
        val purchase = Purchase("""{"orderId":"GPA.1","packageName":"com.garnora.chinesia","productId":"${NewVipPageView.VIP_PRODUCT_ID}","purchaseTime":1700000000000,"purchaseToken":"tok-9"}""", "sig")
        // An OK billing result is paired with a purchase of the VIP product that carries the token
        // tok-9.
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()

        // the server does not confirm it: no VIP
        server.put("/api/study-core/v1/order/googlePay/verifyPay", "null")
        // Calling the purchase listener directly stands in for the billing library reporting a
        // purchase; the app then sends the purchase token to verifyPay.
        DebugConfig.getInstance().onPurchasesUpdated(ok, listOf(purchase))
        idleUntil { server.last("/api/study-core/v1/order/googlePay/verifyPay") != null }
        assertEquals("tok-9", sent("/api/study-core/v1/order/googlePay/verifyPay")["purchaseToken"].asString)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(UserRepo.getInstance().isVip())

        // the server grants the period: the user is VIP and the page says so
        server.reset()
        // After the reset, this granting answer with a begin and end time is queued, and the same
        // purchase is reported again.
        server.put("/api/study-core/v1/order/googlePay/verifyPay", """{"vipBeginTime":1700000000000,"vipEndTime":1900000000000}""")
        DebugConfig.getInstance().onPurchasesUpdated(ok, listOf(purchase))
        // Both the repository flag and the hidden buy button must change, which ties the grant to
        // a refresh of the page.
        idleUntil { UserRepo.getInstance().isVip() && vipPage.btnBuy.visibility == View.GONE }
        assertEquals(NewVipPageView.VIP_PRODUCT_ID, sent("/api/study-core/v1/order/googlePay/verifyPay")["productId"].asString)
        assertTrue(vipPage.tvVipState.text.toString().startsWith(home.getString(com.quatelix.languagelib.R.string.vip_member)))
    }

    /** the beginners' room (a study room) opened from the Courses tab's entry */
    private fun openRoom(home: HomeActivity): ActivityController<CommonViewDelegateActivity> {
        val vb = MainCourseViewBinding.bind(shownTabPage(home))
        idleUntil { (vb.rvContent.adapter?.itemCount ?: 0) > 2 }
        touch(vb.rvContent.findViewById(unnamed.R.id.entryBeginners))
        return Robolectric.buildActivity(CommonViewDelegateActivity::class.java, shadowOf(home).nextStartedActivity).setup()
    }

    /**
     * The room's trial count view, or null when the room shows none, as for a VIP.
     */
    private fun countOf(room: ActivityController<CommonViewDelegateActivity>) =
        (room.get().mViewDelegate as com.quatelix.maincourse.scenecourse.CommonStudyRoomView).mFreeTrialTimeView

    @Test
    fun aTrialUsersStudyRoomCountsTheTrialTimeDownAndReportsItWhenLeft() {
        val decr = "/api/study-user/v1/user/decrTrialTime"
        // The server answers the decrement with 1,200,000 ms remaining, which the app is expected
        // to store.
        server.put(decr, """{"trialTime":1200000}""")
        val controller = startHome()
        // The trial time is set only once the home has made its learningHome request.
        idleUntil { server.last("/api/study-home/v1/learn/learningHome") != null }
        TrialInfoUtils.saveTrialTime(1_234_000)
        val room = openRoom(controller.get())
        val count = countOf(room)!!
        assertTrue(count.isShown)
        // Five seconds of countdown from 1,234,000 ms leave 1,229,000 ms, which shows as 20:29.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
        assertEquals("20:29", count.tvText.text.toString())

        // Leaving the room reports the 5,000 ms spent to decrTrialTime and stores the server's
        // 1,200,000 ms.
        room.pause().stop().destroy()
        idleUntil { TrialInfoUtils.trialTime() == 1_200_000L }
        assertEquals(5_000L, sent(decr)["decrTime"].asLong)
        // Pausing and resuming the home refreshes its single trial view, which then shows
        // 1,200,000 ms as 20:00.
        controller.pause().resume()
        fun trialViews(v: View): List<FreeTrialTimeView> = if (v is FreeTrialTimeView) listOf(v)
            else if (v is ViewGroup) (0 until v.childCount).flatMap { trialViews(v.getChildAt(it)) } else emptyList()
        val shown = trialViews(controller.get().window.decorView).single()
        assertEquals("20:00", shown.tvText.text.toString())
    }

    @Test
    fun aTrialCountReachingZeroOpensTheTrialOverGuideAndAVipHasNoCount() {
        val controller = startHome()
        idleUntil { server.last("/api/study-home/v1/learn/learningHome") != null }
        // Three seconds of trial run out within the four idled seconds, so the room finishes and
        // starts the trial-over guide.
        TrialInfoUtils.saveTrialTime(3_000)
        val room = openRoom(controller.get())
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4))
        assertEquals(FreeTrialOverGuideView::class.java.name,
            shadowOf(controller.get()).nextStartedActivity.getStringExtra(CommonViewDelegateActivity.EXTRA_DELEGATE_CLASS))
        assertTrue(room.get().isFinishing)
        room.pause().stop().destroy()

        // Once the saved user is VIP, the same room shows no count at all, even with a minute of
        // trial time left.
        UserRepo.getInstance().saveUser(user().apply { isVip = true })
        TrialInfoUtils.saveTrialTime(60_000)
        val vipRoom = openRoom(controller.get())
        assertNull(countOf(vipRoom))
        vipRoom.pause().stop().destroy()
    }
}
