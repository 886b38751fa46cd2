package unnamed

/** The host that asks the user for a permission on behalf of a subject view; the answer comes back to the view. */
interface PermissionRequestRouter {
    /**
     * One permission per call; the outcome reaches the view, not a return value.
     */
    fun onReqPermissionRout(permission: String)
}
