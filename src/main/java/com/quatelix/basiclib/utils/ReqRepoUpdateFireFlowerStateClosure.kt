/*
 * Updates the fireworks state on the backend. A POST to the lightSparkV2 endpoint with a JSON body
 * runs on an IO coroutine, and its response is converted to BaseApiRespBean<String>. The response
 * message is then handed to the optional callback. The body is set before the global interceptor
 * runs. Request or conversion failures surface from await, in which case the callback is not
 * called.
 */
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
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BodyRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler

//更新烟花状态
class ReqRepoUpdateFireFlowerStateClosure(
    private val callback: ((msg: String?) -> Unit)?
) : suspend (CoroutineScope) -> Unit {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope) {
        //在 IO 线程发起 POST 请求, 并解析响应数据
        val bean = NetDeferred(scope.async(Dispatchers.IO + SupervisorJob()) {
            // The async context adds its own SupervisorJob, so only this coroutine's own
            // cancellation stops it here, not the scope's.
            coroutineContext.ensureActive()
            val request = BodyRequest()
            request.setPath("/api/study-user/v1/user/lightSparkV2")
            request.setMethod(Method.POST)
            request.setGroup(coroutineContext[CoroutineExceptionHandler])
            request.setTag(null)
            // The body must be attached before buildRequest, or the endpoint would receive no
            // lightSparkMs field.
            addLightSparkParam(request)
            NetConfig.requestInterceptor?.intercept(request)
            // The type recorded here has to match the type passed to convert below.
            request.requestBuilder.setKType(typeOf<BaseApiRespBean<String>>())
            val okRequest = request.buildRequest()
            // Blocking execute is acceptable because this block runs on Dispatchers.IO.
            val response = request.okHttpClient.newCall(okRequest).execute()
            try {
                response.request.converter()
                    .convert(typeOf<BaseApiRespBean<String>>().javaType, response) as BaseApiRespBean<String>?
            } catch (e: CancellationException) {
                throw e
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                // Only failures other than cancellation and NetException are wrapped, so the
                // response stays attached.
                throw ConvertException(response, "An unexpected error occurred in the converter", e)
                null
            }
        }).await()
        // The callback runs in the caller's context after await and receives null when no bean was
        // produced.
        callback?.invoke(bean?.msg)
    }
}

/**
 * The body always holds a single field, lightSparkMs, whose value is null.
 */
private fun addLightSparkParam(request: BodyRequest) {
    request.json(
        "lightSparkMs" to null
    )
}
