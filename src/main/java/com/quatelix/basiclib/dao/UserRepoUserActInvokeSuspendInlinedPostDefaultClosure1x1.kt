/*
 * Builds a POST request from path, tag and the optional block, runs it synchronously with OkHttp's
 * execute, and converts the body to a String with the request's converter. The call blocks inside
 * the suspend function, so the caller's dispatcher decides which thread waits on the network.
 */
package com.quatelix.basiclib.dao

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.request.BodyRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlin.reflect.KTypeProjection
import kotlin.reflect.javaType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/** 以 POST 方式请求 [path]，并将响应转换为字符串 */
class UserRepoUserActInvokeSuspendInlinedPostDefaultClosure1x1(
    internal val path: String,
    internal val tag: Any?,
    internal val block: ((BodyRequest) -> Unit)?
) : suspend (CoroutineScope) -> String? {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope): String? {
        // Checks for cancellation before any request work, so a cancelled scope throws here.
        scope.coroutineContext.ensureActive()
        val request = BodyRequest()
        request.setPath(path)
        request.setMethod(Method.POST)
        request.setGroup(scope.coroutineContext[CoroutineExceptionHandler])
        request.setTag(tag)
        block?.invoke(request)
        // The global interceptor runs after block, so it sees the caller's settings and can change
        // them.
        NetConfig.requestInterceptor?.intercept(request)
        // Records String as the expected type before the request is built.
        request.requestBuilder.setKType(typeOf<String>())
        val okHttpRequest = request.buildRequest()
        val response = request.okHttpClient.newCall(okHttpRequest).execute()
        // Cancellation and NetException pass through unchanged; any other converter failure is
        // wrapped in a ConvertException that carries the response.
        return try {
            response.request.converter()
                .convert<Any?>((typeOf<String>()).javaType, response) as String
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, "An unexpected error occurred in the converter", e)
            null
        }
    }
}
