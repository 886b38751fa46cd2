/*
 * Checks how request helpers deal with error answers and with bodies of the wrong type, against
 * the test backend of BackendTest. The text check reports success with an empty message, or the
 * server's failure message, through its callback. A verifyPay answer that is a JSON string instead
 * of VipInfos throws ConvertException out of runBlocking, skips the callback and leaves the user
 * without VIP.
 */
package com.quatelix.basiclib.net

import com.drake.net.exception.ConvertException
import com.quatelix.basiclib.utils.ReqRepoVerifyPayClosure
import com.quatelix.maincourse.scenecourse.viewmodel.SceneAiViewModelCheckTextRiskClosure
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResponseErrorsTest : BackendTest() {

    @Test
    fun textRiskCheckReportsTheServersVerdict() {
        val path = "/api/study-core/v1/basic/checkText"
        server.put(path, "\"\"")
        var verdict: Pair<Boolean, String?>? = null
        // The callback receives the verdict and the message, and the checked text is sent as text.
        runBlocking { SceneAiViewModelCheckTextRiskClosure({ ok, msg -> verdict = ok to msg }, "ni hao").invoke(this) }
        assertEquals("ni hao", sent(path)["text"].asString)
        assertEquals(true to "", verdict)

        // An error answer with code 3001 turns into a false verdict carrying the server's message.
        server.fail(path, 3001, "text not allowed")
        runBlocking { SceneAiViewModelCheckTextRiskClosure({ ok, msg -> verdict = ok to msg }, "x").invoke(this) }
        assertEquals(false to "text not allowed", verdict)
    }

    @Test
    fun aBodyThatIsNotTheAskedTypeFailsAndGrantsNoVip() {
        server.put("/api/study-core/v1/order/googlePay/verifyPay", "\"vip granted\"")
        var called = false
        try {
            runBlocking { ReqRepoVerifyPayClosure({ called = true }, "c801", "GPA.2", "t", "s", "{}", 0).invoke(this) }
            fail("a string is not VipInfos")
        } catch (e: ConvertException) {
            assertTrue(e.message!!.isNotEmpty())
        }
        // The conversion failed before the callback, so it never ran and no VIP period was saved.
        assertFalse(called)
        assertFalse(user().isVip)
    }
}
