package com.quatelix.basiclib.utils

/**
 * An analytics event: its id ("enter", "click", "action"...), its name and its parameters.
 * trackMe() hands it to every registered handler.
 */
class EventMap private constructor(var eventId: String) {
    var eventName: String? = null
    val params = LinkedHashMap<String, Any?>()

    fun withEventId(eventId: String) = apply { this.eventId = eventId }

    fun withEventName(eventName: String) = apply { this.eventName = eventName }

    fun with(key: String, value: Any?) = apply { params[key] = value }

    fun put(key: String, value: Any?) {
        params[key] = value
    }

    operator fun set(key: String, value: Any?) { params[key] = value }

    operator fun get(key: String): Any? = params[key]

    fun trackMe() = apply {
        // Handlers run in the order they were registered, on the calling thread. If one throws,
        // the handlers after it are not called.
        handlers.forEach { it.onEvent(this) }
    }

    fun interface Handler {
        fun onEvent(event: EventMap)
    }

    companion object Builder {
        private val handlers = ArrayList<Handler>()

        @JvmStatic
        fun create(eventId: String) = EventMap(eventId)

        /** Adds [handler]; one of a kind (a later one of the same class replaces the earlier). */
        @JvmStatic
        fun register(handler: Handler) {
            // Matching by class keeps one handler per kind, so registering a second instance of a
            // class replaces the first instead of sending each event twice.
            handlers.removeAll { it.javaClass == handler.javaClass }
            handlers.add(handler)
        }
    }
}
