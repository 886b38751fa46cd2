/*
 * Exercises HskWordsRankingViewModel against the stubbed backend. Each step registers a canned
 * answer or failure for a path, then calls a view-model query whose callback stores its result in
 * a local variable. It then waits with idleUntil until that variable is set and checks two things:
 * the parsed result, and the request body read back through sent(path). The two list queries share
 * one `page` variable, so it must be set back to null before the second query, or the wait would
 * end at once on the earlier result.
 */
package com.quatelix.maincourse.hsk.viewmodel

import android.os.Looper
import com.quatelix.basiclib.net.idleUntil
import com.quatelix.basiclib.net.BackendTest
import com.quatelix.maincourse.hsk.model.RankInfosResp
import com.quatelix.maincourse.hsk.model.RankUserInfosData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The HSK ranking page's requests through its view model: the user's rank, the list pages, failures. */
@RunWith(RobolectricTestRunner::class)
class HskWordsRankingViewModelTest : BackendTest() {
    private val vm = HskWordsRankingViewModel()

    @Test
    fun rankAndListPagesAreLoadedAndAFailedPageReportsItsError() {
        // The end time is 26 hours in milliseconds (26 × 3,600,000 = 93,600,000), which the
        // assertions below expect as 1 day and 2 hours left. The relative avatar path is expected
        // back prefixed with server.baseUrl.
        server.put("/api/study-home/v1/hskRank/userRankInfoV2", """{"endTime":${26 * 3_600_000L},"userRankInfo":{"avatarUrl":"a/me.png"}}""")
        var rank: RankInfosResp? = null
        vm.queryRankInfos { data, _ -> rank = data }
        idleUntil { rank != null }
        assertEquals(1, rank!!.rankLeftDay)
        assertEquals(2, rank!!.rankLeftHour)
        assertEquals("${server.baseUrl}/a/me.png", rank!!.selfData!!.avatarUrl)

        val listPath = "/api/study-home/v1/hskRank/rankListV2"
        server.put(listPath, """[{"avatarUrl":"a/1.png"},{"avatarUrl":"a/2.png"}]""")
        var page: Triple<Int, List<RankUserInfosData>?, String?>? = null
        vm.queryRankList(2) { p, list, msg -> page = Triple(p, list, msg) }
        idleUntil { page != null }
        // The page number given to queryRankList is sent as pageNum. The page size of 30 is not
        // passed by the caller, so the view model supplies it.
        assertEquals(2, sent(listPath)["pageNum"].asInt)
        assertEquals(30, sent(listPath)["pageSize"].asInt)
        assertEquals(2, page!!.first)
        assertEquals(listOf("${server.baseUrl}/a/1.png", "${server.baseUrl}/a/2.png"), page!!.second!!.map { it.avatarUrl })

        server.fail(listPath, 500, "busy")
        page = null
        vm.queryRankList(3) { p, list, msg -> page = Triple(p, list, msg) }
        idleUntil { page != null }
        assertEquals(3, page!!.first)
        // On failure the callback still reports the page it was asked for, with a null list and a
        // non-empty message.
        assertNull(page!!.second)
        assertTrue(page!!.third!!.isNotEmpty())
    }

    @Test
    fun aTappedUsersProfileIsAskedForByItsId() {
        val path = "/api/study-user/v1/user/getUserByUidV2"
        server.put(path, "{}")
        var asked = false
        // asked becomes true only for a non-null profile, so an empty callback result would leave
        // idleUntil waiting.
        vm.queryUserProfile("u77") { asked = it != null }
        idleUntil { asked }
        assertEquals("u77", sent(path)["id"].asString)
    }
}
