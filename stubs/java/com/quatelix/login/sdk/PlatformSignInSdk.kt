package com.quatelix.login.sdk

import android.app.Activity

/**
 * Stands in for the sign-in SDKs behind ThirdPartyLogin: Google Sign-In (play-services-auth) and LINE Login
 * (not served). Their account pickers and the platforms' servers cannot run here, so every sign-in ends as
 * the user backing out of it: cancelled, with no token.
 */
object PlatformSignInSdk {

    class Result(val accessToken: String?, val extra: String?, val isCancelled: Boolean, val error: Exception?)

    /** signs in to [platform]; [callback] gets how it ended */
    fun signIn(activity: Activity, platform: String, callback: (Result) -> Unit) {
        callback(Result(null, null, true, null))
    }
}
