/*
 * Runs one POST request with a caller-supplied path, tag and optional body block, and returns the
 * reply converted to a BaseApiRespBean holding SceneAiPromptsData. The request executes
 * synchronously on the thread of the coroutine that invokes it, so the caller chooses the
 * dispatcher.
 */
package com.quatelix.maincourse.scenecourse.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.maincourse.scenecourse.model.SceneAiPromptsData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.request.BodyRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType

class SceneAiViewModelPrepareAiChatInvokeSuspendInlinedPostDefaultClosure1x1(
    private val path: String,
    private val tag: Any?,
    private val block: (BodyRequest.() -> Unit)?,
) : suspend (CoroutineScope) -> BaseApiRespBean<SceneAiPromptsData?>? {
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(coroutineScope: CoroutineScope): BaseApiRespBean<SceneAiPromptsData?>? {
        // Throws at once if the scope is already cancelled, before any request is built.
        coroutineScope.coroutineContext.ensureActive()
        val netRequest = BodyRequest()
        netRequest.setPath(path)
        netRequest.setMethod(Method.POST)
        netRequest.setGroup(coroutineScope.coroutineContext[CoroutineExceptionHandler])
        netRequest.setTag(tag)
        // A null block leaves the body empty. The block runs before the interceptor, so the
        // interceptor sees its parameters.
        block?.invoke(netRequest)
        NetConfig.requestInterceptor?.intercept(netRequest)
        // Records the target type on the request before it is built, so the converter knows what
        // to produce.
        netRequest.requestBuilder.setKType(typeOf<BaseApiRespBean<SceneAiPromptsData?>?>())
        val request = netRequest.buildRequest()
        val response = netRequest.okHttpClient.newCall(request).execute()

        // Only exceptions that are neither cancellation nor NetException are wrapped in
        // ConvertException, with the response attached.
        return try {
            response.request.converter()
                .convert(typeOf<BaseApiRespBean<SceneAiPromptsData?>?>().javaType, response) as BaseApiRespBean<SceneAiPromptsData?>?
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
