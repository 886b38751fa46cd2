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
import unnamed.ConverterErrorHandler
import unnamed.CoroutineDeferred
import unnamed.NetConstants
import unnamed.NetGlobalConfig
import unnamed.NetRequest
import unnamed.NotificationSettingsNavigator
import unnamed.converter
import unnamed.setResponseType

class ReqRepoQueryUserDetailsClosure : suspend (CoroutineScope) -> Unit {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope) {
        //在 IO 线程发起 POST 请求, 并解析响应数据
        val bean = CoroutineDeferred(scope.async(Dispatchers.IO + SupervisorJob()) {
            coroutineContext.ensureActive()
            val request = NetRequest()
            request.path = "/api/study-user/v1/user/userDetail"
            request.method = Method.POST
            request.lifeScope = coroutineContext[NetConstants.ContextKey]
            request.tag = null
            NetGlobalConfig.globalRequestInterceptor?.beforeRequest(request)
            request.requestBuilder.setResponseType(typeOf<BaseApiRespBean<User>>())
            val okRequest = request.buildRequest()
            val response = request.okHttpClient.newCall(okRequest).execute()
            try {
                response.request.converter()
                    .convert(typeOf<BaseApiRespBean<User>>().javaType, response) as BaseApiRespBean<User>?
            } catch (e: CancellationException) {
                throw e
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                ConverterErrorHandler.handle(response, "An unexpected error occurred in the converter", e)
                null
            }
        }).await()
        bean?.data?.let {
            it.inDetails = true
            if (it.isOrderedFreeTrialVip()) {
                //说明订阅过免费试用
                //将 "是否显示 通知栏 设置入口" 置为 false
                NotificationSettingsNavigator.showSettingsEntry = false
            }
            val userDao = UserRepo.userDao
            val oldUser = userDao.query()
            oldUser?.inDetails = false
            //本地维护 用户拓展属性值
            it.updateFrom(oldUser)
            //更新数据库数据
            userDao.deleteAll(null)
            userDao.insert(it, true)
        }
    }
}
