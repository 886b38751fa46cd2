/*
 * Asks the server to unbind a third-party login: invoke posts registerChannel plus the optional
 * email and SMS code as JSON, waits for the reply and reports its message through the public
 * callback.
 */
package com.garnora.chinesia.settings

import com.drake.net.Post
import com.drake.net.request.BodyRequest
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import kotlinx.coroutines.CoroutineScope
import unnamed.StringUtils

class UserViewModelUnBindPlatformClosure(
    val callback: (msg: String?) -> Unit,
    registerChannel: Int,
    email: String?,
    smsCode: String?
) : suspend (CoroutineScope) -> Unit {

    private val registerChannel = registerChannel
    private val email = email
    private val smsCode = smsCode

    private fun BodyRequest.putUnbindParams(registerChannel: Int, email: String?, snsCode: String?) {
        val params: MutableMap<String, Any?> = HashMap()
        params["registerChannel"] = registerChannel
        // Email and the code are left out whenever StringUtils.isEmpty holds for them, so a null
        // or empty value never reaches the body, while registerChannel is always sent.
        if (!StringUtils.isEmpty(email)) {
            params["email"] = email
        }

        if (!StringUtils.isEmpty(snsCode)) {
            params["smsCode"] = snsCode
        }
        json(params)
    }

    override suspend fun invoke(scope: CoroutineScope) {
        val beanData = scope
            .Post<BaseApiRespBean<String>>("/api/study-user/v1/auth/thirdPartyUnBind") {
                putUnbindParams(registerChannel, email, smsCode)
            }.await()

        callback(beanData?.msg)
    }
}
