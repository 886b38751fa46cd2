package com.quatelix.maincourse.hsk.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.maincourse.hsk.model.HskWordsCourseData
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
suspend fun CoroutineScope.postHskWordsCourseDatas(
    url: String,
    tag: Any? = null,
    block: (NetRequest.() -> Unit)? = null
): BaseApiRespBean<HskWordsCourseData>? {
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
            BaseApiRespBean::class.java, GenericTypes.typeArgument(
                ParameterizedTypes.classType(HskWordsCourseData::class.java)
            )
        )
    )
    val okRequest = request.buildRequest()
    val response = request.httpClient().newCall(okRequest).execute()
    try {
        return (ConverterProvider.converterFor(response.request()).convert(
            ConverterTypes.toJavaType(
                ParameterizedTypes.parameterizedType(
                    BaseApiRespBean::class.java, GenericTypes.typeArgument(
                        ParameterizedTypes.classType(HskWordsCourseData::class.java)
                    )
                )
            ), response
        ) as BaseApiRespBean<HskWordsCourseData>?)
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
