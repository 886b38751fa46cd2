/*
 * Fetches the current user's details with a POST on an IO coroutine, converts the response into a
 * BaseApiRespBean<User>, then refreshes the stored user. The returned user is marked inDetails and
 * merged with the previously stored user. The old record is then replaced in UserRepo's DAO. A
 * user whose free-trial VIP check passes also hides the notification settings entry. Request or
 * conversion errors surface from await to the caller.
 */
package com.quatelix.basiclib.utils

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.model.User
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import unnamed.NotificationSettingsNavigator
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BodyRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler

class ReqRepoQueryUserDetailsClosure : suspend (CoroutineScope) -> Unit {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope) {
        //在 IO 线程发起 POST 请求, 并解析响应数据
        val bean = NetDeferred(scope.async(Dispatchers.IO + SupervisorJob()) {
            // Because the async context adds its own SupervisorJob, this coroutine is not a child
            // of the scope's Job, so this check reflects only its own cancellation.
            coroutineContext.ensureActive()
            val request = BodyRequest()
            request.setPath("/api/study-user/v1/user/userDetail")
            request.setMethod(Method.POST)
            // The group is the CoroutineExceptionHandler from the context, or null when the
            // context carries none.
            request.setGroup(coroutineContext[CoroutineExceptionHandler])
            request.setTag(null)
            // The global interceptor, when configured, runs after path and method are set, so it
            // can still alter the request before it is built.
            NetConfig.requestInterceptor?.intercept(request)
            // The type recorded here has to match the type passed to convert below.
            request.requestBuilder.setKType(typeOf<BaseApiRespBean<User>>())
            val okRequest = request.buildRequest()
            // The blocking execute is acceptable here only because the block runs on
            // Dispatchers.IO.
            val response = request.okHttpClient.newCall(okRequest).execute()
            try {
                response.request.converter()
                    .convert(typeOf<BaseApiRespBean<User>>().javaType, response) as BaseApiRespBean<User>?
            } catch (e: CancellationException) {
                // Cancellation and NetException pass through unchanged; any other converter
                // failure is wrapped in a ConvertException that carries the response.
                throw e
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                throw ConvertException(response, "An unexpected error occurred in the converter", e)
                null
            }
        }).await()
        // When the bean or its data is null, nothing is stored and the flag is left alone.
        bean?.data?.let {
            it.inDetails = true
            if (it.isOrderedFreeTrialVip()) {
                //说明订阅过免费试用
                //将 "是否显示 通知栏 设置入口" 置为 false
                NotificationSettingsNavigator.showSettingsEntry = false
            }
            val userDao = UserRepo.userDao
            // oldUser is null when no user was stored before, and updateFrom then receives null.
            val oldUser = userDao.query()
            oldUser?.inDetails = false
            //本地维护 用户拓展属性值
            it.updateFrom(oldUser)
            //更新数据库数据
            userDao.deleteAll(null)
            // Clearing first leaves the freshly fetched user as the stored record.
            userDao.insert(it, true)
        }
    }
}
