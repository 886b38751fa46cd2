package com.quatelix.maincourse.scenecourse.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.maincourse.scenecourse.model.SceneAiGuideConfigData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import unnamed.ConverterErrorHandler
import unnamed.ConverterProvider
import unnamed.DeferredWrapper
import unnamed.NetGlobalConfig
import unnamed.NetRequest
import unnamed.RequestBuilderExt
import unnamed.isBusinessOk
import unnamed.saveRtmToken
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class SceneAiViewModelQueryAiDialogueConfigsClosure(
    private val callback: (data: SceneAiGuideConfigData?, message: String?) -> Unit,
    private val model: SceneAiViewModel,
) : suspend (CoroutineScope) -> Unit {
    private fun NetRequest.addIdParam(model: SceneAiViewModel) {
        addParam("id" to model.getSceneId())
    }

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val block: NetRequest.() -> Unit = { addIdParam(model) }

        // Loads the AI dialogue configuration on the IO dispatcher
        val deferred = DeferredWrapper(
            coroutineScope.async(Dispatchers.IO + SupervisorJob()) {
                coroutineContext.ensureActive()
                val netRequest = NetRequest()
                netRequest.setPath("/api/study-home/v1/scene/aiDetail")
                netRequest.setMethod(Method.POST)
                netRequest.setExceptionHandler(coroutineContext[CoroutineExceptionHandler])
                netRequest.setTag(null)
                block(netRequest)
                NetGlobalConfig.requestInterceptor?.intercept(netRequest)
                RequestBuilderExt.setResponseType(
                    netRequest.requestBuilder(),
                    typeOf<BaseApiRespBean<SceneAiGuideConfigData>?>()
                )
                val request = netRequest.buildRequest()
                val response = netRequest.client().newCall(request).execute()
                try {
                    ConverterProvider.converterOf(response.request)
                        .convert(typeOf<BaseApiRespBean<SceneAiGuideConfigData>?>().javaType, response) as BaseApiRespBean<SceneAiGuideConfigData>?
                } catch (e: CancellationException) {
                    throw e
                } catch (e: NetException) {
                    throw e
                } catch (e: Throwable) {
                    ConverterErrorHandler.raise(response, "An unexpected error occurred in the converter", e, 8)
                    null
                }
            }
        )
        val response = deferred.await()

        response?.data?.run {
            rtmToken.saveRtmToken()
            SceneAiViewModel.updateLlmExtraInfo(llmExtraInfo)
        }

        callback(
            response?.data,
            if (isBusinessOk(response)) {
                response?.msg
            } else {
                "${response?.code}"
            }
        )
    }
}
