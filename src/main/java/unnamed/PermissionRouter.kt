package unnamed

/** Asks the page's host for a runtime permission on behalf of a view inside it. */
fun interface PermissionRouter {
    /**
     * A fun interface, so a Kotlin lambda can serve as the router.
     */
    fun onPermissionRouteReq(permission: String)
}

/** Told by the host how a routed permission request ended: cancelled, and the permissions still refused. */
interface PermissionResultListener {
    fun onPermissonHandleResult(isCanceled: Boolean, leftPermissions: MutableList<String>?)
}
