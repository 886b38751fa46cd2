package com.quatelix.loginlib.viewmodel

import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.basiclib.model.CountryInfosData
import com.quatelix.basiclib.model.UserInitData
import unnamed.BaseViewModel

/** Sign-in data: the countries (app languages) to choose from. */
class LoginViewModel : BaseViewModel() {
    private var mCountryList: List<CountryInfosData>? = null

    /** the list last loaded; null before a load or when it failed */
    fun getCountryList(): List<CountryInfosData>? = mCountryList

    /** loads the list from the backend, then calls [callback] (also on failure) */
    fun loadCountryList(callback: () -> Unit) {
        scopeNetLife {
            val bean = Post<BaseApiRespBean<List<CountryInfosData>?>>(PATH_COUNTRY_LIST).await()
            // A response without data leaves the list null, the same as a failure.
            mCountryList = bean?.data
            callback()
        }.catch {
            mCountryList = null
            callback()
        }
    }

    /** signs in with an email and its password; [callback] gets the sign-in, or the server's message */
    fun loginByEmail(email: String, password: String, callback: (UserInitData?, String?) -> Unit) {
        login(PATH_LOGIN_EMAIL, "email", callback, "email" to email, "password" to password)
    }

    /** signs in with a phone number and the code sent to it */
    fun loginByPhone(phone: String, smsCode: String, callback: (UserInitData?, String?) -> Unit) {
        login(PATH_LOGIN_PHONE, "phone", callback, "phone" to phone, "smsCode" to smsCode)
    }

    /** asks the server to text a sign-in code to [phone]; [callback] gets the server's message (null: sent) */
    fun sendSmsCode(phone: String, callback: (String?) -> Unit) {
        scopeNetLife {
            val bean = Post<BaseApiRespBean<Any?>>(PATH_SEND_SMS_CODE) { json("phone" to phone) }.await()
            // A failure never gives null, so null alone means sent.
            callback(if (bean.isSuccess) null else bean.msg.orEmpty())
        }.catch {
            // An error thrown by the request also reaches callback, with its message or "" when it
            // has none.
            callback(it.message.orEmpty())
        }
    }

    /** signs in with the token a platform's sign-in gave */
    fun loginByThirdParty(platform: String?, accessToken: String?, code: String, extra: String?, callback: (UserInitData?, String?) -> Unit) {
        // The platform is also the login type stored on the result when the server sends none.
        login(PATH_LOGIN_THIRD_PARTY, platform, callback, "platform" to platform, "accessToken" to accessToken, "code" to code, "extra" to extra)
    }

    private fun login(path: String, platform: String?, callback: (UserInitData?, String?) -> Unit, vararg body: Pair<String, Any?>) {
        scopeNetLife {
            val bean = Post<BaseApiRespBean<UserInitData?>>(path) { json(*body) }.await()
            val data = bean.data
            // A success without user data counts as a failure; msg may be null then.
            if (!bean.isSuccess || data == null) {
                callback(null, bean.msg)
                return@scopeNetLife
            }
            // The server's value is kept; the sign-in way fills it only when it is missing.
            data.loginPlatformType = data.loginPlatformType ?: platform
            // 0 means the server sent no time, so the device's current time is used.
            if (data.loginTime == 0L) data.loginTime = System.currentTimeMillis()
            callback(data, null)
        }.catch {
            // it.message may be null; each page then shows its own failure text.
            callback(null, it.message)
        }
    }

    companion object {
        const val PATH_COUNTRY_LIST = "/api/study-user/v1/auth/listLanguageCountry"
        const val PATH_LOGIN_EMAIL = "/api/study-user/v1/auth/loginByEmail"
        const val PATH_LOGIN_PHONE = "/api/study-user/v1/auth/loginByPhone"
        const val PATH_SEND_SMS_CODE = "/api/study-user/v1/auth/sendSmsCode"
        const val PATH_LOGIN_THIRD_PARTY = "/api/study-user/v1/auth/loginByThirdParty"
    }
}
