package com.quatelix.login

/** The sign-in's stored settings: whether sign-in steps show their debug details as toasts. */
object LoginInfoStorage {
    @JvmStatic
    var isToastDebugInfoEnable: Boolean = false
        private set

    /**
     * The property's own setter is private, so this is the only way to change it.
     */
    @JvmStatic
    fun setToastDebugInfoEnable(enable: Boolean) {
        isToastDebugInfoEnable = enable
    }
}
