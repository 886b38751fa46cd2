package com.quatelix.maincourse.scenecourse.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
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
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class SceneAiViewModelCheckTextRiskClosure(
    private val callback: (isSucceed: Boolean, message: String?) -> Unit,
    private val text: String,
) : suspend (CoroutineScope) -> Unit {
    private fun NetRequest.addTextParam(text: String) {
        addParam("text" to text)
    }

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val block: NetRequest.() -> Unit = { addTextParam(text) }

        // Sends the text to the risk check endpoint on the IO dispatcher
        val deferred = DeferredWrapper(
            coroutineScope.async(Dispatchers.IO + SupervisorJob()) {
                coroutineContext.ensureActive()
                val netRequest = NetRequest()
                netRequest.setPath("/api/study-core/v1/basic/checkText")
                netRequest.setMethod(Method.POST)
                netRequest.setExceptionHandler(coroutineContext[CoroutineExceptionHandler])
                netRequest.setTag(null)
                block(netRequest)
                NetGlobalConfig.requestInterceptor?.intercept(netRequest)
                RequestBuilderExt.setResponseType(
                    netRequest.requestBuilder(),
                    typeOf<BaseApiRespBean<String?>>()
                )
                val request = netRequest.buildRequest()
                val response = netRequest.client().newCall(request).execute()
                try {
                    ConverterProvider.converterOf(response.request)
                        .convert(typeOf<BaseApiRespBean<String?>>().javaType, response) as BaseApiRespBean<String?>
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

        callback(isBusinessOk(response), response!!.msg)
    }
}
