package com.quatelix.basiclib.utils

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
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
import unnamed.converter
import unnamed.setResponseType

/**
 * 上报后台,视频分享成功
 * @param [callback] 回调函数
 * @param [platform]  分享平台
 * @param [key]  分享记录的key
 */
class ReqRepoReportSharedClosure(
    private val callback: ((msg: String?) -> Unit)?,
    private val platform: String,
    private val key: String
) : suspend (CoroutineScope) -> Unit {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope) {
        //在 IO 线程发起 POST 请求, 并解析响应数据
        val bean = CoroutineDeferred(scope.async(Dispatchers.IO + SupervisorJob()) {
            coroutineContext.ensureActive()
            val request = NetRequest()
            request.path = "/api/study-user/v1/share/pushShareCommit"
            request.method = Method.POST
            request.lifeScope = coroutineContext[NetConstants.ContextKey]
            request.tag = null
            addShareParams(platform, key, request)
            NetGlobalConfig.globalRequestInterceptor?.beforeRequest(request)
            request.requestBuilder.setResponseType(typeOf<BaseApiRespBean<String>>())
            val okRequest = request.buildRequest()
            val response = request.okHttpClient.newCall(okRequest).execute()
            try {
                response.request.converter()
                    .convert(typeOf<BaseApiRespBean<String>>().javaType, response) as BaseApiRespBean<String>?
            } catch (e: CancellationException) {
                throw e
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                ConverterErrorHandler.handle(response, "An unexpected error occurred in the converter", e)
                null
            }
        }).await()
        callback?.invoke(bean?.msg)
    }
}

private fun addShareParams(platform: String, key: String, request: NetRequest) {
    request.setParams(
        "sharePlatform" to platform,
        "shareKey" to key
    )
}
