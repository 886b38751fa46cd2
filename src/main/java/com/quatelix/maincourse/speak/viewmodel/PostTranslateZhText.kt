package com.quatelix.maincourse.speak.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.maincourse.scenecourse.model.ZhAndTranslateData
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

@OptIn(ExperimentalStdlibApi::class)
internal suspend fun CoroutineScope.postTranslateZhText(
    path: String,
    tag: Any?,
    block: ((NetRequest) -> Unit)?
): BaseApiRespBean<ZhAndTranslateData>? {
    ContextChecks.checkActive(this.coroutineContext)
    val netRequest = NetRequest()

    netRequest.setPath(path)
    netRequest.setMethod(Method.POST)
    netRequest.setContextElement(this.coroutineContext[ContextKeys.ELEMENT_KEY])
    netRequest.setTag(tag)

    block?.invoke(netRequest)

    NetSettings.requestInterceptor()?.intercept(netRequest)

    RequestBuilderExt.setResultType(
        netRequest.requestBuilder(),
        typeOf<BaseApiRespBean<ZhAndTranslateData>>()
    )

    val okHttpRequest = netRequest.buildRequest()
    val response = netRequest.okHttpClient().newCall(okHttpRequest).execute()
    return try {
        ConverterProvider.converterOf(response.request)
            .convert(typeOf<BaseApiRespBean<ZhAndTranslateData>>().javaType, response)
            as BaseApiRespBean<ZhAndTranslateData>?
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
