package unnamed

/** A named event sent by a view to its host (e.g. "timeOut"), with an optional value; true when the host handled it. */
fun interface ActionCallback {
    /**
     * Returning false tells the sender that the host did not handle the action.
     */
    fun onAction(action: String, value: Any?): Boolean
}
