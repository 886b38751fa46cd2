/*
 * Sends a blocking POST to the given path and converts the response into a
 * BaseApiRespBean<AiChatMsgData>, as a suspend function value that takes the caller's coroutine
 * scope. The request is built in a fixed order: defaults first, then the caller's block, then the
 * global interceptor, then the expected type, so later steps can see or override earlier ones.
 */
package com.garnora.aicourses.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.garnora.aicourses.model.AiChatMsgData
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.request.BodyRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

class AiCourseStudyViewModeSendMsgInvokeSuspendInlinedPostDefaultClosure1x1(
    private val path: String,
    private val tag: Any?,
    private val block: (BodyRequest.() -> Unit)?,
) : suspend (CoroutineScope) -> BaseApiRespBean<AiChatMsgData>? {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope): BaseApiRespBean<AiChatMsgData>? {
        // Throws CancellationException if the scope is already cancelled, before anything is built
        // or sent.
        scope.coroutineContext.ensureActive()
        val netRequest = BodyRequest()
        netRequest.setPath(path)
        netRequest.setMethod(Method.POST)
        // Uses the scope's CoroutineExceptionHandler as the request group, or null if the context
        // has none.
        netRequest.setGroup(scope.coroutineContext[CoroutineExceptionHandler])
        netRequest.setTag(tag)
        // Runs after the defaults, so it can replace the path, method or tag and add a body.
        block?.invoke(netRequest)
        NetConfig.requestInterceptor?.intercept(netRequest)
        netRequest.requestBuilder.setKType(typeOf<BaseApiRespBean<AiChatMsgData>>())
        val okRequest = netRequest.buildRequest()
        // execute() blocks the current thread, and network errors thrown here are not wrapped by
        // the try below.
        val response = netRequest.okHttpClient.newCall(okRequest).execute()
        return try {
            response.request.converter()
                .convert(typeOf<BaseApiRespBean<AiChatMsgData>>().javaType, response) as BaseApiRespBean<AiChatMsgData>?
        } catch (e: CancellationException) {
            // Cancellation and the library's own exceptions are rethrown unchanged, not wrapped in
            // ConvertException.
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            // Any other converter failure is reported and the call yields no result
            throw ConvertException(response, "An unexpected error occurred in the converter", e)
            null
        }
    }
}
