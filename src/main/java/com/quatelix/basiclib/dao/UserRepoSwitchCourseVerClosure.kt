/*
 * Posts the given version to the switchVersion endpoint in the caller's scope, suspends until the
 * response arrives, then hands its message to the callback.
 */
package com.quatelix.basiclib.dao

import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.drake.net.Post
import kotlinx.coroutines.CoroutineScope

/** 更换课程版本 */
class UserRepoSwitchCourseVerClosure(
    val callback: ((msg: String?) -> Unit)?,
    val version: Int /** 当前的版本号 */
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val respDeferred = scope.Post<BaseApiRespBean<String>>("/api/study-user/v1/user/switchVersion") {
            json("version" to version)
        }
        val apiCommonResp: BaseApiRespBean<String>? = respDeferred.await()
        // A null response yields a null message.
        callback?.invoke(apiCommonResp?.msg)
    }
}
