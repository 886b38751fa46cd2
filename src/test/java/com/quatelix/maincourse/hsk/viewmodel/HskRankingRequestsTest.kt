/*
 * Calls the ranking view model's request closures directly inside runBlocking, with a callback
 * that records the reported result. Each test checks both the request body and what the callback
 * received.
 */
package com.quatelix.maincourse.hsk.viewmodel

import com.quatelix.basiclib.net.BackendTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HskRankingRequestsTest : BackendTest() {

    @Test
    fun upvotingAUserSendsTheIdAndReportsSuccess() {
        // An empty JSON string is the success answer for the star call.
        server.put("/api/study-home/v1/hskRank/star", "\"\"")
        var ok: Boolean? = null
        runBlocking { HskWordsRankingViewModelUpvoteUserClosure({ ok = it }, "u42").invoke(this) }
        assertEquals("u42", sent("/api/study-home/v1/hskRank/star")["id"].asString)
        assertEquals(true, ok)
    }

    @Test
    fun changingTheCountryReportsARefusalAsFailure() {
        // server.fail answers editUser with error code 1002, and the closure reports false to its
        // callback instead of throwing.
        server.fail("/api/study-user/v1/user/editUser", 1002, "country locked")
        var ok: Boolean? = null
        runBlocking { HskWordsRankingViewModelUpdateUserInfoClosure({ ok = it }, "Japan").invoke(this) }
        assertEquals("Japan", sent("/api/study-user/v1/user/editUser")["countryName"].asString)
        assertEquals(false, ok)
    }
}
