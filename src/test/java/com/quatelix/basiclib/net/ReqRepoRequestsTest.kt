/*
 * Checks the app's request helpers against the test backend of BackendTest. Before each call, a
 * test prepares an answer with server.put or an error with server.fail. Each helper is a closure
 * object called with invoke(this) inside runBlocking, so its request has ended before the
 * assertions run. The tests then read the JSON body the server received through sent(path), and
 * the saved user through user(). This lets them check both what was sent and what was written back
 * locally, and that a failure leaves the user unchanged.
 */
package com.quatelix.basiclib.net

import com.garnora.chinesia.settings.UserViewModelQueryCountriesDatasClosure
import com.quatelix.basiclib.dao.UserRepoSwitchCourseVerClosure
import com.quatelix.basiclib.model.VipInfos
import com.quatelix.basiclib.utils.ReqRepoMarkAppHintMsgReadClosure
import com.quatelix.basiclib.utils.ReqRepoMarkMsgReadClosure
import com.quatelix.basiclib.utils.ReqRepoPostReqInvokeSuspendInlinedPostDefaultClosure1x1
import com.quatelix.basiclib.utils.ReqRepoPutShareDataClosure
import com.quatelix.basiclib.utils.ReqRepoQueryUserDetailsClosure
import com.quatelix.basiclib.utils.ReqRepoReportSharedClosure
import com.quatelix.basiclib.utils.ReqRepoUpdateFireFlowerStateClosure
import com.quatelix.basiclib.utils.ReqRepoUpdateRemindStateClosure
import com.quatelix.basiclib.utils.ReqRepoVerifyPayClosure
import com.quatelix.basiclib.utils.SupportCountriesData
import com.drake.net.exception.NetException
import com.google.gson.JsonNull
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.NotificationSettingsNavigator

@RunWith(RobolectricTestRunner::class)
class ReqRepoRequestsTest : BackendTest() {

    @Test
    fun openOrCloseRemindSendsStateAndDaysAndUpdatesTheSavedUser() {
        val path = "/api/study-user/v1/user/openOrCloseRemind"
        // Answers with an empty JSON string as data.
        server.put(path, "\"\"")
        // Starts as "unset", so the later check for "" shows that the callback ran.
        var msg: String? = "unset"
        runBlocking { ReqRepoUpdateRemindStateClosure(true, { msg = it }, true, "1111100").invoke(this) }

        val body = sent(path)
        assertTrue(body["state"].asBoolean)
        assertEquals("1111100", body["timeRange"].asString)
        // On success the saved user takes the days that were sent and the enabled state.
        assertEquals("1111100", user().remindDaysFlag)
        assertTrue(user().isEnableReminded)
        assertEquals("", msg)
    }

    @Test
    fun userDetailRewritesTheLocalUserAndKeepsTheDevicesToken() {
        // The answer has no token field.
        server.put("/api/study-user/v1/user/userDetail", """{"userId":"u1","nickName":"Mei","learnedWordCount":42,"freeTrialState":1}""")
        // Set to true first, so the later false shows that this call reset it.
        NotificationSettingsNavigator.showSettingsEntry = true
        runBlocking { ReqRepoQueryUserDetailsClosure().invoke(this) }

        assertEquals("Mei", user().nickName)
        assertEquals(42, user().learnedWordCount)
        assertTrue(user().inDetails)
        // The token saved during setup survives, even though the answer rewrote the other user
        // fields.
        assertEquals("tok-1", user().token)
        assertFalse(NotificationSettingsNavigator.showSettingsEntry)
    }

    @Test
    fun aFailedResponseReachesTheCallbackAndLeavesTheUserAlone() {
        val path = "/api/study-user/v1/user/openOrCloseRemind"
        // An error answer with code 1001. Its message is what the callback receives.
        server.fail(path, 1001, "reminder not allowed")
        var msg: String? = null
        runBlocking { ReqRepoUpdateRemindStateClosure(true, { msg = it }, true, "1111100").invoke(this) }

        assertEquals("reminder not allowed", msg)
        // The user still has the values from setup: no days written, reminder off.
        assertEquals("0000000", user().remindDaysFlag)
        assertFalse(user().isEnableReminded)
    }

    @Test
    fun verifyPaySavesTheVipPeriodOnlyWhenTheServerGrantsOne() {
        val path = "/api/study-core/v1/order/googlePay/verifyPay"
        // A vipEndTime of 0 grants nothing: the user stays non-VIP, and a null callback is
        // accepted.
        server.put(path, """{"vipBeginTime":1000,"vipEndTime":0}""")
        runBlocking { ReqRepoVerifyPayClosure(null, "c801", "GPA.1", "ptoken", "sig", "{}", 2).invoke(this) }
        assertFalse(user().isVip)

        server.put(path, """{"vipBeginTime":1000,"vipEndTime":5000}""")
        var granted: VipInfos? = null
        runBlocking { ReqRepoVerifyPayClosure({ granted = it }, "c801", "GPA.1", "ptoken", "sig", "{}", 2).invoke(this) }

        // The body of the second call carries the order id, the purchase token and the last
        // argument, 2, as source.
        val body = sent(path)
        assertEquals("GPA.1", body["googleOrderId"].asString)
        assertEquals("ptoken", body["purchaseToken"].asString)
        assertEquals(2, body["source"].asInt)
        assertEquals(5000L, granted!!.vipEndTime)
        // Only an answer with an end time saves the period and makes the user a VIP.
        assertTrue(user().isVip)
        assertEquals(1000L, user().vipStartTime)
        assertEquals(5000L, user().vipEndTime)
    }

    @Test
    fun switchVersionSendsTheVersionAndReturnsTheMessage() {
        val path = "/api/study-user/v1/user/switchVersion"
        server.put(path, "\"\"")
        var msg: String? = "unset"
        runBlocking { UserRepoSwitchCourseVerClosure({ msg = it }, 2).invoke(this) }
        // The version argument 2 is sent as the number version.
        assertEquals(2, sent(path)["version"].asInt)
        assertEquals("", msg)
    }

    @Test
    fun messageReadRequestsSendTheMessageIdOrType() {
        server.put("/api/study-user/v1/message/system/read", "\"\"")
        server.put("/api/study-user/v1/user/markAppMessageRead", "\"\"")
        var msg: String? = "unset"
        runBlocking {
            // Both calls run in order inside one runBlocking.
            ReqRepoMarkMsgReadClosure({ msg = it }, "42").invoke(this)
            ReqRepoMarkAppHintMsgReadClosure(3).invoke(this)
        }
        // The message id is sent as the string "42", while messageType below is sent as a number.
        assertEquals("42", sent("/api/study-user/v1/message/system/read")["id"].asString)
        assertEquals("", msg)
        assertEquals(3, sent("/api/study-user/v1/user/markAppMessageRead")["messageType"].asInt)
    }

    @Test
    fun sharingPushesTheContentThenReportsThePlatformWithTheKey() {
        server.put("/api/study-user/v1/share/pushShare", """{"shareKey":"k9","shareUrl":"http://127.0.0.1/s/k9"}""")
        server.put("/api/study-user/v1/share/pushShareCommit", "\"\"")
        var key: String? = null
        runBlocking {
            // The key from the push answer is passed on to the commit. key!! fails here if the
            // push returned none.
            ReqRepoPutShareDataClosure({ key = it?.shareKey }, 1, "streak 7").invoke(this)
            ReqRepoReportSharedClosure(null, "line", key!!).invoke(this)
        }
        assertEquals("streak 7", sent("/api/study-user/v1/share/pushShare")["shareContent"].asString)
        val commit = sent("/api/study-user/v1/share/pushShareCommit")
        assertEquals("line", commit["sharePlatform"].asString)
        assertEquals("k9", commit["shareKey"].asString)
    }

    @Test
    fun lightingTheFireFlowerSendsNoTime() {
        val path = "/api/study-user/v1/user/lightSparkV2"
        server.put(path, "\"\"")
        runBlocking { ReqRepoUpdateFireFlowerStateClosure(null).invoke(this) }
        // The field is present with a JSON null value. An absent key would give a Java null and
        // fail this check.
        assertEquals(JsonNull.INSTANCE, sent(path)["lightSparkMs"])
    }

    @Test
    fun postReqPostsTheParamsAndReturnsTheData() {
        val path = "/api/study-home/v1/some/list"
        server.put(path, """["a","b"]""")
        val resp = runBlocking {
            // The generic post builds its body from the json block and returns the answer's data
            // parsed as a list.
            ReqRepoPostReqInvokeSuspendInlinedPostDefaultClosure1x1(path, null) { json(mapOf("page" to 1)) }.invoke(this)
        }
        assertEquals(1, sent(path)["page"].asInt)
        assertEquals(listOf("a", "b"), resp!!.data)
    }

    @Test
    fun countriesAreGroupedAsTheServerGroupedThem() {
        var data: SupportCountriesData? = null
        // No answer is set here, so the countries come from what the server serves after its
        // reset.
        runBlocking { UserViewModelQueryCountriesDatasClosure { data = it }.invoke(this) }
        val groups = data!!.groupedCountries!!
        // Groups and the countries inside them keep the server's order (AU before AT), not an
        // alphabetical one.
        assertEquals(listOf("A", "J"), groups.keys.toList())
        assertEquals(listOf("AU", "AT"), groups["A"]!!.map { it.countryCode })
        assertEquals("81", data!!.curCountryInfo!!.phoneCode)
    }

    @Test
    fun requestsCarryLanguageTokenAndVersionAndUnknownPathsFailAsNetException() {
        server.put("/api/study-user/v1/message/system/read", "\"\"")
        runBlocking { ReqRepoMarkMsgReadClosure(null, "1").invoke(this) }
        // Every request carries the saved user's token, the default locale's language and a
        // version header.
        val headers = server.last("/api/study-user/v1/message/system/read")!!.headers
        assertEquals("tok-1", headers["token"])
        assertEquals(java.util.Locale.getDefault().language, headers["lang"])
        assertTrue(headers.containsKey("version"))

        // reset removed any earlier answer for switchVersion, so the request gets a 404, which
        // arrives as a NetException.
        try {
            runBlocking { UserRepoSwitchCourseVerClosure(null, 3).invoke(this) }
            fail("no answer for switchVersion should fail")
        } catch (e: NetException) {
            assertTrue(e.message!!.contains("404"))
        }
    }
}
