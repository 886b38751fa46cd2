package unnamed

/** Sends a named event without parameters to the app's analytics. */
object Tracker {
    @JvmStatic
    fun send(eventName: String) {
        // Passes an empty map rather than null for the parameters.
        Analytics.track(eventName, emptyMap())
    }
}
