package unnamed

import com.quatelix.basiclib.utils.EventMap

/** Sends the app's tracked events to the analytics service, named by event name (else id). */
class AnalyticsEventHandler : EventMap.Handler {
    override fun onEvent(event: EventMap) {
        // A copy, so adding eventId leaves the event's own params untouched.
        val params = LinkedHashMap(event.params)
        params["eventId"] = event.eventId
        Analytics.track(event.eventName ?: event.eventId, params)
    }
}
