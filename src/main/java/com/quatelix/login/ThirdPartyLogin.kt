package com.quatelix.login

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.quatelix.login.sdk.PlatformSignInSdk
import unnamed.ThirdPartyLoginResult

/** The app's sign-in with another platform's account (google, line); each result is posted to loginLiveData. */
class ThirdPartyLogin private constructor() {

    private val mLoginLiveData = MutableLiveData<ThirdPartyLoginResult?>()

    fun loginLiveData(): LiveData<ThirdPartyLoginResult?> = mLoginLiveData

    /** signs in with [platform]'s account; the page's onActivityResult for [requestCode] is handed back here */
    fun login(activity: Activity?, platform: String?, requestCode: Int) {
        val thePlatform = platform.orEmpty()
        if (activity == null) return
        if (thePlatform !in PLATFORMS) {
            // An unknown platform is answered at once with errCode -1, so the observer still gets
            // a result.
            mLoginLiveData.value = ThirdPartyLoginResult(thePlatform, error = LoginException(-1, "no sign-in for $thePlatform"))
            return
        }
        // This lets onActivityResult treat only this sign-in's page as cancelled; -1 means no
        // sign-in is waiting.
        mPendingRequestCode = requestCode
        PlatformSignInSdk.signIn(activity, thePlatform) {
            // Cleared first, so a later RESULT_CANCELED with the same code is not posted as a
            // second, cancelled result.
            mPendingRequestCode = -1
            mLoginLiveData.value = ThirdPartyLoginResult(thePlatform, it.accessToken, it.extra, it.isCancelled, it.error)
        }
    }

    private var mPendingRequestCode = -1

    /** a sign-in page that ends without an answer (back pressed) is a cancelled sign-in */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == mPendingRequestCode && resultCode == Activity.RESULT_CANCELED) {
            mPendingRequestCode = -1
            // The platform is not known here, so the cancelled result carries null.
            mLoginLiveData.value = ThirdPartyLoginResult(null, isCancelled = true)
        }
    }

    /** forgets the last result, so that a new observer does not get it again */
    fun reset() {
        // LiveData keeps its last value and hands it to every new observer at once; null clears
        // it.
        mLoginLiveData.value = null
    }

    companion object {
        val PLATFORMS = listOf("google", "line")

        val instance: ThirdPartyLogin by lazy { ThirdPartyLogin() }

        @Suppress("UNCHECKED_CAST")
        fun removeObserver(observer: Observer<*>) {
            // Generics are erased, so this cast never fails; an observer that was never added is
            // simply not found.
            instance.mLoginLiveData.removeObserver(observer as Observer<in ThirdPartyLoginResult?>)
        }
    }
}
