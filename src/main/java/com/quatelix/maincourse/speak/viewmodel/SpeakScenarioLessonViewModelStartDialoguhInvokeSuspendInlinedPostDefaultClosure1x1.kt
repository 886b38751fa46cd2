package com.quatelix.maincourse.speak.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.maincourse.speak.model.SpeakScenarioLessonData
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import unnamed.ContextChecks
import unnamed.ContextKeys
import unnamed.ConverterErrorHandler
import unnamed.ConverterProvider
import unnamed.NetRequest
import unnamed.NetSettings
import unnamed.RequestBuilderExt

/**
 * 执行 SpeakScenarioLessonViewModel.startDialoguh 中的 POST 请求并转换响应。
 */
class SpeakScenarioLessonViewModelStartDialoguhInvokeSuspendInlinedPostDefaultClosure1x1(
    private val path: String,
    private val tag: Any?,
    private val block: ((NetRequest) -> Unit)?
) : suspend (CoroutineScope) -> BaseApiRespBean<SpeakScenarioLessonData?>? {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope): BaseApiRespBean<SpeakScenarioLessonData?>? {
        ContextChecks.checkActive(scope.coroutineContext)
        val netRequest = NetRequest()

        netRequest.setPath(path)
        netRequest.setMethod(Method.POST)
        netRequest.setContextElement(scope.coroutineContext[ContextKeys.ELEMENT_KEY])
        netRequest.setTag(tag)

        block?.invoke(netRequest)

        NetSettings.requestInterceptor()?.intercept(netRequest)

        RequestBuilderExt.setResultType(
            netRequest.requestBuilder(),
            typeOf<BaseApiRespBean<SpeakScenarioLessonData?>>()
        )

        val okHttpRequest = netRequest.buildRequest()
        val response = netRequest.okHttpClient().newCall(okHttpRequest).execute()
        return try {
            ConverterProvider.converterOf(response.request)
                .convert(typeOf<BaseApiRespBean<SpeakScenarioLessonData?>>().javaType, response)
                as BaseApiRespBean<SpeakScenarioLessonData?>?
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            ConverterErrorHandler.reportConvertError(
                response,
                "An unexpected error occurred in the converter",
                e
            )
            null
        }
    }
}
