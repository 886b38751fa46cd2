/*
 * Parses API envelopes with Gson and checks the paging fields, the per-item doExtra call and the
 * rule that decides success.
 */
package com.quatelix.basiclib.api.entity

import com.garnora.chinesia.model.FireFlowerDayStateData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ApiEnvelopeTest {
    private val gson = Gson()

    @Test
    fun listEnvelopeParsesPagingAndRunsDoExtraOnEachItem() {
        val json = """{"success":true,"errCode":0,"errMsg":"ok","pageNum":2,"pageSize":7,"totalCount":9,
            "data":[{"status":1,"date":"2026-12-09"},{"status":0,"date":""}]}"""
        val type = object : TypeToken<BaseApiListRespBean<FireFlowerDayStateData>>() {}.type
        val resp: BaseApiListRespBean<FireFlowerDayStateData> = gson.fromJson(json, type)
        // doExtra on the list envelope runs on each item, splitting its date string into year,
        // month and day; an empty date leaves year at 0.
        resp.doExtra()

        assertTrue(resp.isSuc())
        assertEquals(2, resp.pageIndex)
        assertEquals(7, resp.perPageCount)
        val days = resp.data!!
        // The JSON "status" field ends up as each item's state.
        assertEquals(listOf(1, 0), days.map { it.state })
        assertEquals(listOf(2026, 12, 9), listOf(days[0].year, days[0].month, days[0].day))
        assertEquals(0, days[1].year)
    }

    @Test
    fun envelopeIsSuccessfulOnlyWithSuccessAndCodeZero() {
        val failed = gson.fromJson("""{"success":true,"errCode":401,"errMsg":"expired"}""", BaseApiRespBean::class.java)
        assertFalse(failed.isSuc())
        assertEquals("expired", failed.msg)
        // isSuc needs both success true and errCode 0: a 401 with success true fails, and so does
        // success false with code 0.
        assertFalse(gson.fromJson("""{"success":false,"errCode":0}""", BaseApiRespBean::class.java).isSuc())
    }
}
