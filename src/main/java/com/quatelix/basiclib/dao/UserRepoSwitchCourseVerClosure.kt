package com.quatelix.basiclib.dao

import com.quatelix.basiclib.api.entity.BaseApiRespBean
import unnamed.CoroutineDeferred
import unnamed.CoroutineLauncher
import unnamed.CoroutineScope
import unnamed.DispatcherProvider
import unnamed.JobFactory
import unnamed.RequestDeferred

/** 更换课程版本 */
class UserRepoSwitchCourseVerClosure(
    val callback: ((msg: String?) -> Unit)?,
    val version: Int /** 当前的版本号 */
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val respDeferred: CoroutineDeferred<BaseApiRespBean?> = RequestDeferred(
            CoroutineLauncher.async(
                scope,
                DispatcherProvider.io().plus(JobFactory.supervisorJob()),
                block = UserRepoSwitchCourseVerInvokeSuspendInlinedPostDefaultClosure1x1(
                    "/api/study-user/v1/user/switchVersion", null, { it.param("version" to version) }
                )
            )
        )
        val apiCommonResp: BaseApiRespBean? = respDeferred.await()
        callback?.invoke(apiCommonResp?.msg)
    }
}
