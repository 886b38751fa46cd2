/*
 * Performs a blocking POST inside a coroutine and converts the reply into a BaseApiRespBean of
 * AiCourseStudyReportData. The steps run in a fixed order: cancellation check, then path, method,
 * group and tag, then the caller's optional block, then the global interceptor, then the type
 * record and the request build. Only after that is the call executed. The converter receives the
 * same generic type that was stored on the builder. Cancellation and network exceptions pass
 * through unchanged, and anything else thrown during conversion becomes a ConvertException
 * carrying the response.
 */
package com.garnora.aicourses.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.garnora.aicourses.model.AiCourseStudyReportData
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import okhttp3.Request
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.request.BodyRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlin.reflect.javaType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Sends a POST request to [path] and converts the response into a [BaseApiRespBean] of [AiCourseStudyReportData].
 */
class AiCourseStudyViewModeGetStudyReportInvokeSuspendInlinedPostDefaultClosure1x1(
    private val path: String,
    private val tag: Any?,
    private val block: ((BodyRequest) -> Unit)?
) : suspend (CoroutineScope) -> BaseApiRespBean<AiCourseStudyReportData>? {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope): BaseApiRespBean<AiCourseStudyReportData>? {
        // The cancellation check comes first, so a scope that is already cancelled never sends the
        // request.
        scope.coroutineContext.ensureActive()
        val netRequest = BodyRequest()
        netRequest.setPath(path)
        netRequest.setMethod(Method.POST)
        // Uses the coroutine's exception handler as the request group, or null when there is none.
        netRequest.setGroup(scope.coroutineContext[CoroutineExceptionHandler])
        netRequest.setTag(tag)

        if (block != null) {
            // The caller customises the body here; running the block before the interceptor lets
            // the interceptor see those changes.
            block.invoke(netRequest)
        }

        NetConfig.requestInterceptor?.intercept(netRequest)
        val builder: Request.Builder = netRequest.requestBuilder
        // Records BaseApiRespBean<AiCourseStudyReportData> on the builder so it stays available
        // through the built request.
        builder.setKType(typeOf<BaseApiRespBean<AiCourseStudyReportData>>())
        val request: Request = netRequest.buildRequest()
        // This is a synchronous OkHttp call, so the current thread waits for the server.
        val response = netRequest.okHttpClient.newCall(request).execute()
        return try {
            response.request.converter()
                .convert((typeOf<BaseApiRespBean<AiCourseStudyReportData>>()).javaType, response) as BaseApiRespBean<AiCourseStudyReportData>?
        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation intact instead of turning it into a
            // conversion error.
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            // Unexpected converter errors are wrapped with the response so the HTTP context is not
            // lost.
            throw ConvertException(response, "An unexpected error occurred in the converter", e)
            null
        }
    }
}
