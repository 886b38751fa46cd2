/*
 * Posts to a path given by the caller and converts the reply into BaseApiRespBean<String>, all
 * within the calling coroutine. invoke sets the request defaults, applies the optional setting
 * lambda and the global interceptor in that order, records the expected type, runs the call and
 * passes the response to the request's converter.
 */
package com.quatelix.maincourse.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import java.util.concurrent.CancellationException
import okhttp3.Request
import okhttp3.Response
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.request.BodyRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KTypeProjection
import kotlin.reflect.javaType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.CoroutineScope

class LessonStudyRepoReportStudyFinishStateInvokeSuspendInlinedPostDefaultClosure1x1(
    private val url: String,
    private val tag: Any?,
    private val setting: ((BodyRequest) -> Unit)?
) : suspend (CoroutineScope) -> BaseApiRespBean<String>? {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope): BaseApiRespBean<String>? {
        // Stops before building anything if the scope is already cancelled, by throwing
        // CancellationException.
        scope.coroutineContext.ensureActive()
        val netRequest = BodyRequest()
        netRequest.setPath(url)
        netRequest.setMethod(Method.POST)
        // CoroutineContext.get yields null when no CoroutineExceptionHandler is present, so the
        // group may be null.
        netRequest.setGroup(scope.coroutineContext.get(CoroutineExceptionHandler))
        netRequest.setTag(tag)
        // Because setting runs after the defaults, it may replace path, method, group or tag; the
        // interceptor then works on whatever setting left.
        setting?.invoke(netRequest)
        NetConfig.requestInterceptor?.intercept(netRequest)
        val builder: Request.Builder = netRequest.requestBuilder
        // Kept identical to the type used in convert below; if one changes, the other must too.
        builder.setKType(Reflection.typeOf(
                BaseApiRespBean::class.java,
                KTypeProjection.Companion.invariant(Reflection.typeOf(String::class.java))
            ))
        val okHttpRequest: Request = netRequest.buildRequest()
        // Blocking call: the coroutine's thread waits here for the whole HTTP exchange.
        val response: Response = netRequest.okHttpClient.newCall(okHttpRequest).execute()
        return try {
            // CancellationException and NetException leave unchanged; anything else thrown by the
            // converter is rethrown as ConvertException with the response.
            response.request.converter()
                .convert(
                    (Reflection.typeOf(
                            BaseApiRespBean::class.java,
                            KTypeProjection.Companion.invariant(Reflection.typeOf(String::class.java))
                        )).javaType,
                    response
                ) as BaseApiRespBean<String>?
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            // 转换器出错时交给统一处理并返回 null
            throw ConvertException(response, "An unexpected error occurred in the converter", e)
            null
        }
    }
}
