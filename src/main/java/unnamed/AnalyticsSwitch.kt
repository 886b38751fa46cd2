package unnamed

/** Whether the analytics events are also written to the app's log (the hidden settings' log switch). */
object AnalyticsSwitch {
    @JvmStatic
    var isEnabled: Boolean = false
        private set

    /**
     * The only way to change isEnabled, since its setter is private.
     */
    @JvmStatic
    fun setEnable(enable: Boolean) {
        isEnabled = enable
    }
}
