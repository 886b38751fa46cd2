/*
 * Reports how far a video in the latest news has been played. invoke prepares a JSON body of id,
 * progress and duration, then runs the POST to the fixed saveProgress path in an async coroutine
 * on Dispatchers.IO under its own SupervisorJob, wrapped in NetDeferred. The request gets its
 * defaults, the body, the global interceptor and the expected type BaseApiRespBean<String>, is
 * executed blocking, and its response is converted. invoke awaits only to suspend until the report
 * finishes; the converted reply is dropped.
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
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BodyRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KTypeProjection
import kotlin.reflect.javaType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.CoroutineScope

/**
 * 最新新闻中的视频播放进度上报
 */
class LessonStudyRepoReportVideoPlayProgressClosure(
    private val id: String,
    private val progress: Long,
    private val duration: Long
) : suspend (CoroutineScope) -> Unit {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope) {
        // Example: id "n1", progress 30 and duration 120 give a body with exactly those three keys
        // and values, sent as given with no conversion.
        val buildProgressParams: (BodyRequest) -> Unit = { it ->
            it.json(
                Pair("id", id),
                Pair("progress", progress),
                Pair("duration", duration)
            )
        }
        // With a new SupervisorJob in the context this coroutine is not a child of scope's job, so
        // a failure here does not cancel scope; Dispatchers.IO hosts the blocking execute.
        val deferred = NetDeferred(
            scope.async(Dispatchers.IO.plus(SupervisorJob()), block = { val postScope = this
                    postScope.coroutineContext.ensureActive()
                    val netRequest = BodyRequest()
                    netRequest.setPath("/api/study-home/v1/news/saveProgress")
                    netRequest.setMethod(Method.POST)
                    netRequest.setGroup(postScope.coroutineContext.get(CoroutineExceptionHandler))
                    netRequest.setTag(null)
                    buildProgressParams(netRequest)
                    NetConfig.requestInterceptor?.intercept(netRequest)
                    val builder: Request.Builder = netRequest.requestBuilder
                    builder.setKType(Reflection.typeOf(
                            BaseApiRespBean::class.java,
                            KTypeProjection.Companion.invariant(Reflection.typeOf(String::class.java))
                        ))
                    val okHttpRequest: Request = netRequest.buildRequest()
                    val response: Response = netRequest.okHttpClient.newCall(okHttpRequest).execute()
                    try {
                        // The type repeats the one set by setKType; keep both in step.
                        // Cancellation and NetException pass through unchanged, other errors
                        // become ConvertException with the response.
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
                })
        )
        // The result is not used; await only makes invoke return after the report has completed.
        deferred.await()
    }
}
