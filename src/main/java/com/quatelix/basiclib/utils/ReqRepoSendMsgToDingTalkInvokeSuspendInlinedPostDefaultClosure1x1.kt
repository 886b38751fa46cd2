/*
 * Builds a POST to a caller-given path and runs it directly in the calling coroutine, returning
 * the response body converted to String. It does not switch to Dispatchers.IO, so the blocking
 * execute runs on whatever thread invokes it. The setup order is path, method, group, tag, caller
 * parameters, then the global interceptor, and the request is built and sent only after that.
 */
package com.quatelix.basiclib.utils

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.request.BodyRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler

class ReqRepoSendMsgToDingTalkInvokeSuspendInlinedPostDefaultClosure1x1(
    private val path: String,
    private val tag: Any?,
    private val params: ((BodyRequest) -> Unit)?
) : suspend (CoroutineScope) -> String? {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope): String? {
        // This throws CancellationException before any request is built if the caller's scope is
        // already cancelled.
        scope.coroutineContext.ensureActive()
        val request = BodyRequest()
        request.setPath(path)
        request.setMethod(Method.POST)
        // The group is the CoroutineExceptionHandler from the scope, or null when the scope
        // carries none.
        request.setGroup(scope.coroutineContext[CoroutineExceptionHandler])
        request.setTag(tag)

        // The caller's lambda fills the body and headers before the interceptor runs, so the
        // interceptor sees them.
        if (params != null) params.invoke(request)

        NetConfig.requestInterceptor?.intercept(request)

        //具体响应处理
        //suspend 方式的 body 解析
        request.requestBuilder.setKType(typeOf<String>())
        val okRequest = request.buildRequest()
        // This blocks the current thread until the response arrives, so callers must not invoke it
        // on a thread that cannot block.
        val res = request.okHttpClient.newCall(okRequest).execute()
        return try {
            // A null result from the converter is returned to the caller as is.
            res.request.converter().convert(typeOf<String>().javaType, res) as String?
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            // Converter failures other than cancellation and NetException become a
            // ConvertException that carries the response.
            throw ConvertException(res, "An unexpected error occurred in the converter", e)
            null
        }
    }
}
