package com.quatelix.maincourse.scenecourse.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.maincourse.scenecourse.model.SceneAiPromptsData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import unnamed.ConverterErrorHandler
import unnamed.ConverterProvider
import unnamed.NetGlobalConfig
import unnamed.NetRequest
import unnamed.RequestBuilderExt
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class SceneAiViewModelPrepareAiChatInvokeSuspendInlinedPostDefaultClosure1x1(
    private val path: String,
    private val tag: Any?,
    private val block: (NetRequest.() -> Unit)?,
) : suspend (CoroutineScope) -> BaseApiRespBean<SceneAiPromptsData?>? {
    override suspend fun invoke(coroutineScope: CoroutineScope): BaseApiRespBean<SceneAiPromptsData?>? {
        coroutineScope.coroutineContext.ensureActive()
        val netRequest = NetRequest()
        netRequest.setPath(path)
        netRequest.setMethod(Method.POST)
        netRequest.setExceptionHandler(coroutineScope.coroutineContext[CoroutineExceptionHandler])
        netRequest.setTag(tag)
        block?.invoke(netRequest)
        NetGlobalConfig.requestInterceptor?.intercept(netRequest)
        RequestBuilderExt.setResponseType(
            netRequest.requestBuilder(),
            typeOf<BaseApiRespBean<SceneAiPromptsData?>?>()
        )
        val request = netRequest.buildRequest()
        val response = netRequest.client().newCall(request).execute()

        return try {
            ConverterProvider.converterOf(response.request)
                .convert(typeOf<BaseApiRespBean<SceneAiPromptsData?>?>().javaType, response) as BaseApiRespBean<SceneAiPromptsData?>?
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            ConverterErrorHandler.raise(response, "An unexpected error occurred in the converter", e, 8)
            null
        }
    }
}
