/*
 * Posts to the given path and returns the reply parsed as BaseApiRespBean<String>. The scope must
 * still be active. The request then gets POST, the scope's exception handler as group and the tag.
 * The caller's block and the global interceptor adjust it in that order before it is built and
 * executed synchronously. Only unexpected converter errors are wrapped, in a ConvertException that
 * carries the response.
 */
package com.garnora.chinesia.ui

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import com.drake.net.NetConfig
import com.drake.net.request.BodyRequest
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler
import com.drake.net.exception.ConvertException
import com.drake.net.request.converter

/**
 * 同步执行 POST 请求并把响应转换为 BaseApiRespBean<String>
 */
class FireFlowerViewModelQueryFireFlowerStateAfterReportInvokeSuspendLambdaInlinedPostDefaultClosure1x1x1(
    private val path: String,
    private val tag: Any?,
    private val block: (BodyRequest.() -> Unit)?,
) : suspend (CoroutineScope) -> BaseApiRespBean<String>? {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope): BaseApiRespBean<String>? {
        scope.coroutineContext.ensureActive()
        val request = BodyRequest()
        request.setPath(path)
        request.setMethod(Method.POST)
        request.setGroup(scope.coroutineContext[CoroutineExceptionHandler])
        request.setTag(tag)
        // A null block is skipped. Otherwise it may replace any default set above.
        block?.invoke(request)
        // 全局请求拦截器
        NetConfig.requestInterceptor?.intercept(request)
        // This type has to match the one given to convert below. If they differ, the converter
        // could parse one shape while the cast expects another.
        request.requestBuilder.setKType(typeOf<BaseApiRespBean<String>>())
        val okHttpRequest = request.buildRequest()
        // Blocking call: once started, coroutine cancellation does not interrupt it here.
        val response = request.okHttpClient.newCall(okHttpRequest).execute()
        return try {
            response.request.converter()
                .convert(typeOf<BaseApiRespBean<String>>().javaType, response) as BaseApiRespBean<String>?
        } catch (e: CancellationException) {
            // Rethrown as is so cancellation is not reported as a conversion error.
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, "An unexpected error occurred in the converter", e)
            null
        }
    }
}
