/*
 * Posts the reminder switch and time range to the server inside the given coroutine scope and
 * waits for the reply. When isSuccess accepts the reply and save2Local is set, it copies both
 * values into the cached current user. The callback always gets the server message.
 */
package com.quatelix.basiclib.utils

import com.drake.net.Post
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.basiclib.dao.UserRepo
import kotlinx.coroutines.CoroutineScope
import unnamed.isSuccess

/**
 * 更新当前用户 学习提醒打开状态的接口 [switch]：true表示开启学习提醒
 */
class ReqRepoUpdateRemindStateClosure(
    val save2Local: Boolean,
    val callback: ((String?) -> Unit)?,
    val switch: Boolean,
    val timeRange: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val resp: BaseApiRespBean<String>? = scope.Post<BaseApiRespBean<String>>("/api/study-user/v1/user/openOrCloseRemind") {
            json("state" to switch, "timeRange" to timeRange)
        }.await()
        if (isSuccess(resp) && save2Local) {
            with(UserRepo.getInstance()) {
                val user = currentUser() ?: return@with
                // Saves only when the stored range or switch differs, so sending the same state
                // again skips saveUser; with no current user nothing is stored.
                if (timeRange != user.remindDaysFlag || switch != user.isEnableReminded) {
                    user.remindDaysFlag = timeRange
                    user.isEnableReminded = switch
                    saveUser(user)
                }
            }
        }
        // Runs whether or not the request succeeded; a null response passes null.
        val msg = if (resp != null) resp.msg else null
        callback?.invoke(msg)
    }
}
