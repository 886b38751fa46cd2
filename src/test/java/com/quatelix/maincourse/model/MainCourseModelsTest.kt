/*
 * Parses course models from JSON and checks what their completion step derives. It covers media
 * paths joined to the backend's base URL, a caption index found from a time, a dated subtitle, one
 * pinyin syllable per character, and the payment route an order takes.
 */
package com.quatelix.maincourse.model

import com.quatelix.basiclib.net.BackendTest
import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.JsonUtils

/** What the course models complete after parsing: full addresses, subtitle lookup, dates, keyword characters, pay orders. */
@RunWith(RobolectricTestRunner::class)
class MainCourseModelsTest : BackendTest() {

    /**
     * Every model here is completed through doExtra straight after parsing, so the asserts see the
     * derived fields.
     */
    private inline fun <reified T : com.quatelix.basiclib.api.entity.IApiRespDoExtra> parse(json: String): T =
        JsonUtils.fromJson(json, T::class.java).apply { doExtra() }

    @Test
    fun modelsCompleteAddressesDatesAndSubtitles() {
        val video = parse<VideoStudyData>(
            """{"videoUrl":"v/1.mp4","coverUrl":"https://cdn.example/c.png","shareSourceUrl":"s/1.mp4",
              |"captions":[{"endTime":2000},{"endTime":5000}]}""".trimMargin()
        )
        // A relative path gets the base URL plus a slash; the absolute cover URL is left
        // unchanged.
        assertEquals("${server.baseUrl}/v/1.mp4", video.videoUrl)
        assertEquals("${server.baseUrl}/s/1.mp4", video.sharedVideoUrl)
        assertEquals("https://cdn.example/c.png", video.coverUrl)
        // Only end times matter: 0 falls in the first caption (end 2000), 2001 in the second (end
        // 5000), and 5001 is past both, giving -1.
        assertEquals(0, video.checkOutSubtitleIndex(0))
        assertEquals(1, video.checkOutSubtitleIndex(2001))
        assertEquals(-1, video.checkOutSubtitleIndex(5001))

        val ts = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2026-03-04 10:00")!!.time
        val state = parse<VipStateDetailsData>("""{"eventTime":$ts,"description":"renewed"}""")
        // The event time is shown as yyyy/MM/dd ahead of the description; a zero time gives an
        // empty subtitle.
        assertEquals("2026/03/04 renewed", state.subtitle)
        assertEquals("", parse<VipStateDetailsData>("""{"eventTime":0,"description":"x"}""").subtitle)

        val keyword = parse<KeywordInfo>("""{"zhName":"你好!","pinyin":"nǐ hǎo"}""")
        assertEquals(listOf("你", "好", "!"), keyword.chineseWordList!!.map { it.text })
        // Two syllables for three characters leave the trailing "!" with an empty spell.
        assertEquals(listOf("nǐ", "hǎo", ""), keyword.chineseWordList!!.map { it.spell })

        // a WeChat order carries its pay request as JSON; any other order is paid through Alipay
        val wx = parse<PrePayOrderData>(
            """{"outTradeNo":"WX123","orderStr":${com.google.gson.Gson().toJson(
                """{"appid":"wxa","partnerId":"p1","prepayId":"pp9","packageVal":"Sign=WXPay","nonceStr":"n","timestamp":"17","sign":"s"}"""
            )}}"""
        )
        // The order string is itself JSON, carried as a string. Its fields map onto the pay
        // request, with packageVal becoming packageValue.
        assertTrue(wx.isWxPayOrder())
        val req = wx.convert2WxPayReq()
        assertEquals(listOf("wxa", "p1", "pp9", "Sign=WXPay", "n", "17", "s"),
            listOf(req.appId, req.partnerId, req.prepayId, req.packageValue, req.nonceStr, req.timeStamp, req.sign))
        val ali = parse<PrePayOrderData>("""{"outTradeNo":"AL1","orderStr":"app_id=1&sign=x"}""")
        assertTrue(ali.isAliPayOrder())
        assertTrue(ali.canPayThisOrder())
        assertEquals("app_id=1&sign=x", ali.getAlipayInfo())
        // An order with no orderStr cannot be paid.
        assertFalse(parse<PrePayOrderData>("""{"outTradeNo":"AL2"}""").canPayThisOrder())
    }
}
