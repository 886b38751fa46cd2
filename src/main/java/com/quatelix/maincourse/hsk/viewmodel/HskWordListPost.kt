package com.quatelix.maincourse.hsk.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiListRespBean
import com.quatelix.maincourse.hsk.model.HskWordData
import kotlinx.coroutines.CoroutineScope
import unnamed.ConverterErrorHandler
import unnamed.ConverterProvider
import unnamed.ConverterTypes
import unnamed.GenericTypes
import unnamed.JobChecks
import unnamed.NetConstants
import unnamed.NetGlobalConfig
import unnamed.NetRequest
import unnamed.ParameterizedTypes
import unnamed.RequestBuilderExt
import java.util.concurrent.CancellationException

/**
 * 以 POST 方式同步请求 url，转换失败时返回 null
 */
suspend fun CoroutineScope.postHskWordList(
    url: String,
    tag: Any? = null,
    block: (NetRequest.() -> Unit)? = null
): BaseApiListRespBean<HskWordData>? {
    JobChecks.checkActive(coroutineContext)
    val request = NetRequest()
    request.setUrl(url)
    request.setMethod(Method.POST)
    request.setContext(coroutineContext[NetConstants.KEY])
    request.setTag(tag)
    block?.invoke(request)
    NetGlobalConfig.requestInterceptor()?.intercept(request)
    RequestBuilderExt.setResponseType(
        request.requestBuilder(),
        ParameterizedTypes.parameterizedType(
            BaseApiListRespBean::class.java, GenericTypes.typeArgument(
                ParameterizedTypes.classType(HskWordData::class.java)
            )
        )
    )
    val okRequest = request.buildRequest()
    val response = request.httpClient().newCall(okRequest).execute()
    try {
        return (ConverterProvider.converterFor(response.request()).convert(
            ConverterTypes.toJavaType(
                ParameterizedTypes.parameterizedType(
                    BaseApiListRespBean::class.java, GenericTypes.typeArgument(
                        ParameterizedTypes.classType(HskWordData::class.java)
                    )
                )
            ), response
        ) as BaseApiListRespBean<HskWordData>?)
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        ConverterErrorHandler.handle(
            response, "An unexpected error occurred in the converter", e, 8
        )
    }
    return null
}
