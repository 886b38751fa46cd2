package unnamed

/** Told how a permission flow (CommonPermissionHandlerView) ended. */
interface PermHandleCallback {
    /**
     * [isCanceled]: the user turned the request down at the explanation or at the settings prompt;
     * [leftPermissions]: the permissions still not granted (null when canceled).
     */
    fun onPermissonHandleResult(isCanceled: Boolean, leftPermissions: MutableList<String>?)
}
