/*
 * Wraps a path, tag and optional request configurator as a suspend function object whose invoke
 * performs one POST and converts the reply into a response bean with nullable lesson data.
 */
package com.quatelix.maincourse.speak.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.maincourse.speak.model.SpeakScenarioLessonData
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import com.drake.net.exception.ConvertException
import com.drake.net.request.BodyRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.ensureActive
import com.drake.net.NetConfig

/**
 * 执行 SpeakScenarioLessonViewModel.startDialoguh 中的 POST 请求并转换响应。
 */
class SpeakScenarioLessonViewModelStartDialoguhInvokeSuspendInlinedPostDefaultClosure1x1(
    private val path: String,
    private val tag: Any?,
    private val block: ((BodyRequest) -> Unit)?
) : suspend (CoroutineScope) -> BaseApiRespBean<SpeakScenarioLessonData?>? {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope): BaseApiRespBean<SpeakScenarioLessonData?>? {
        // Checks cancellation first, so a cancelled scope never sends the request.
        scope.coroutineContext.ensureActive()
        val netRequest = BodyRequest()

        netRequest.setPath(path)
        netRequest.setMethod(Method.POST)
        // The scope's CoroutineExceptionHandler becomes the request group, or null when the
        // context has none.
        netRequest.setGroup(scope.coroutineContext[CoroutineExceptionHandler])
        netRequest.setTag(tag)

        // The caller's block runs before the global interceptor, so the interceptor sees, and may
        // override, what the block set.
        block?.invoke(netRequest)

        NetConfig.requestInterceptor?.intercept(netRequest)

        netRequest.requestBuilder.setKType(typeOf<BaseApiRespBean<SpeakScenarioLessonData?>>())

        val okHttpRequest = netRequest.buildRequest()
        // execute blocks the current thread until OkHttp returns, so invoke should run on a
        // background dispatcher.
        val response = netRequest.okHttpClient.newCall(okHttpRequest).execute()
        return try {
            response.request.converter()
                .convert(typeOf<BaseApiRespBean<SpeakScenarioLessonData?>>().javaType, response)
                as BaseApiRespBean<SpeakScenarioLessonData?>?
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            // NetException keeps its own type so callers can tell network errors from the
            // ConvertException thrown for anything else.
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, "An unexpected error occurred in the converter", e)
            null
        }
    }
}
