/*
 * Turns a study reminder on or off: invoking with a coroutine scope posts a JSON body built from
 * the constructor values, waits for the reply and hands only its message to the callback.
 */
package com.garnora.chinesia.settings

import com.drake.net.Post
import com.drake.net.request.BodyRequest
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import kotlinx.coroutines.CoroutineScope
import unnamed.StringUtils

class UserViewModelSetupStudyRemindInfoClosure(
    private val callback: (msg: String?) -> Unit,
    key: String?,
    state: Boolean,
    timeRange: String?
) : suspend (CoroutineScope) -> Unit {

    private val key = key
    private val state = state
    private val timeRange = timeRange

    private fun BodyRequest.putRemindParams(key: String?, state: Boolean, timeRange: String?) {
        val params: MutableMap<String, Any?> = HashMap()
        // An empty or null key adds no field, while state and timeRange go into the map every
        // time, timeRange even when it is null.
        if (!StringUtils.isEmpty(key)) {
            params[key!!] = key
        }
        params["state"] = state
        params["timeRange"] = timeRange

        json(params)
    }

    override suspend fun invoke(scope: CoroutineScope) {
        val beanData = scope
            .Post<BaseApiRespBean<String>>("/api/study-user/v1/user/openOrCloseRemind") {
                putRemindParams(key, state, timeRange)
            }.await()

        callback(beanData?.msg)
    }
}
