/*
 * Sends the account-cancellation request with its reason code and description inside the given
 * coroutine scope, then hands the response message to the callback.
 */
package com.garnora.chinesia.settings

import com.drake.net.Post
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import kotlinx.coroutines.CoroutineScope

/**
 * 注销账号
 */
class UserViewModelDeleteAccountClosure(
    private val callback: (String?) -> Unit,
    private val reasonDesc: String,
    private val reason: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val apiResponse =
            scope.Post<BaseApiRespBean<String?>?>("/api/study-user/v1/user/cancelAccount") {
                json("reasonDesc" to reasonDesc, "reason" to reason)
            }.await()

        // A null response gives the callback a null message.
        callback(apiResponse?.msg)
    }
}
