/*
 * Checks the bodies that two user-settings closures post to the fake backend and the message each
 * hands to its callback. Each test registers a reply for one path, runs the closure inside
 * runBlocking so the request finishes before the asserts, then reads the posted JSON back with
 * sent().
 */
package com.garnora.chinesia.settings

import com.quatelix.basiclib.net.BackendTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AppConfig

@RunWith(RobolectricTestRunner::class)
class UserViewModelRequestsTest : BackendTest() {

    @Test
    fun feedbackSendsTheIssueWithTheDevice() {
        val path = "/api/study-user/v1/user/feedback"
        // A reply that is an empty JSON string counts as success, and the callback then receives
        // an empty message, as the last assert checks.
        server.put(path, "\"\"")
        // Starts as a non-empty marker, so the final assert proves the callback ran and overwrote
        // it.
        var msg: String? = "unset"
        runBlocking {
            UserViewModelFeedbackClosure({ msg = it }, 2, "audio stops", null, "lesson-7", 3).invoke(this)
        }
        val body = sent(path)
        assertEquals(2, body["issueType"].asInt)
        assertEquals("audio stops", body["issueDesc"].asString)
        assertEquals(0, body["issueImages"].asJsonArray.size())
        assertEquals("${AppConfig.getDeviceManufacturer()}-${AppConfig.getDeviceModel()}", body["deviceName"].asString)
        assertEquals("lesson-7", body["sceneLessonId"].asString)
        assertEquals("", msg)
    }

    @Test
    fun deletingTheAccountSendsTheReasonAndReportsTheServersAnswer() {
        val path = "/api/study-user/v1/user/cancelAccount"
        // The failure's text is what the delete closure passes on, so msg should end up equal to
        // it.
        server.fail(path, 2001, "subscription still active")
        var msg: String? = null
        runBlocking { UserViewModelDeleteAccountClosure({ msg = it }, "no time", 4).invoke(this) }
        val body = sent(path)
        assertEquals("no time", body["reasonDesc"].asString)
        assertEquals(4, body["reason"].asInt)
        assertEquals("subscription still active", msg)
    }
}
