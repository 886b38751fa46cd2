/*
 * Serves one canned streak response from the test server and runs the request closure on that path
 * inside runBlocking. It then checks how the returned details turn the raw eight-entry list into
 * seven linked day states, a lit-day count and a full image URL.
 */
package com.garnora.chinesia.model

import com.garnora.chinesia.ui.FireFlowerViewModelQueryFireFlowerStateAfterReportInvokeSuspendInlinedPostDefaultClosure1x1
import com.quatelix.basiclib.net.BackendTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The week's fire-flower (streak) states as the app's request closure reads them from the backend. */
@RunWith(RobolectricTestRunner::class)
class FireFlowerDetailsTest : BackendTest() {

    @Test
    fun theWeekDaysAreJoinedToTheirLitNeighboursAndTheLastLitDayIsMarked() {
        val path = "/api/test/fireFlowerState"
        // the day before the week, then Sunday..Saturday
        server.put(path, """{"lightSate":true,"ward":2,"sparkNum":3,"newLightWeeks":[1,0,1,1,1,0,0,0],"imageUrl":"/img/f.png"}""")

        val details = runBlocking {
            FireFlowerViewModelQueryFireFlowerStateAfterReportInvokeSuspendInlinedPostDefaultClosure1x1(path, null, null).invoke(this)
        }!!.data!!

        val days = details.fireFlowerStateDatas!!
        // Worked trace of [1,0,1,1,1,0,0,0]: the first entry is dropped from the states but still
        // counts as Sunday's previous day. So Sunday, itself unlit, has isContinuedLast true,
        // because each flag only says whether that neighbour is lit. Wednesday, the last 1, is the
        // day marked as now lit.
        assertEquals(listOf(0, 1, 1, 1, 0, 0, 0), days.map { it.streakState })
        assertEquals(listOf(true, false, true, true, true, false, false), days.map { it.isContinuedLast })
        assertEquals(listOf(true, true, true, false, false, false, false), days.map { it.isContinuedNext })
        assertEquals(listOf(3), days.indices.filter { days[it].isNowFireLighted })
        assertNull(details.streakWeekDayStates)
        assertEquals(server.baseUrl.trimEnd('/') + "/img/f.png", details.hintImgUrl)
        assertEquals(3, details.streakDaysCount)
    }
}
