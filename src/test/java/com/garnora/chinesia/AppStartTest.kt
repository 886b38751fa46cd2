/*
 * Checks the wiring the Application sets up at start: the network host equals the configured base
 * URL and the analytics channel equals the app's channel. A tracked event must reach Analytics as
 * its name paired with a map of its added keys plus eventId.
 */
package com.garnora.chinesia

import com.drake.net.NetConfig
import com.quatelix.basiclib.utils.EventMap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.Analytics
import unnamed.AppConfig

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startUpPointsRequestsAtTheConfiguredBackendAndSendsEventsToAnalytics() {
        assertEquals(AppConfig.baseUrl, NetConfig.host)
        assertEquals(AppConfig.channel, Analytics.channel)
        val before = Analytics.events.size

        EventMap.Builder.create("click").withEventName("click_upgrade_button").with("source", "home").trackMe()

        assertEquals(before + 1, Analytics.events.size)
        // The id given to create goes into the map as eventId, beside the pairs added with with.
        assertEquals("click_upgrade_button" to mapOf("source" to "home", "eventId" to "click"), Analytics.events.last())
    }
}
