package com.quatelix.maincourse.scenecourse.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import java.util.concurrent.CancellationException
import unnamed.ContextChecks
import unnamed.ConverterErrorHandler
import unnamed.ConverterProvider
import unnamed.ConverterTypes
import unnamed.CoroutineScope
import unnamed.GenericTypes
import unnamed.NetConstants
import unnamed.NetGlobalConfig
import unnamed.NetRequest
import unnamed.ParameterizedTypes
import unnamed.RequestBuilderExt

fun submitFeedbackPost(scope: CoroutineScope, path: String, tag: Any?, block: (NetRequest.() -> Unit)?): BaseApiRespBean<String>?
{
    ContextChecks.ensureActive(scope.coroutineContext)
    val c2 =
        NetRequest()
    c2.setUrl(path)
    c2.setMethod(Method.POST)
    c2.setContext(scope.coroutineContext[NetConstants.CONTEXT_KEY])
    c2.setTag(tag)
    block?.invoke(c2)
    NetGlobalConfig.requestInterceptor()?.intercept(c2)
    val projections = GenericTypes.FACTORY
    RequestBuilderExt.setResponseType(c2.requestBuilder(), ParameterizedTypes.typeWithArgument(
        BaseApiRespBean::class.java,
        projections.projectionOf(ParameterizedTypes.typeOf(String::class.java))))
    val okRequest = c2.buildRequest()
    val response = c2.okHttpClient().newCall(okRequest).execute()
    return try {
        val res = ConverterProvider.converterFor(response.request())
        res.convert(ConverterTypes.toJavaType(ParameterizedTypes.typeWithArgument(
            BaseApiRespBean::class.java,
            projections.projectionOf(ParameterizedTypes.typeOf(String::class.java)))),
            response
        ) as BaseApiRespBean<String>?

    }catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (t: Throwable) {
        ConverterErrorHandler.handle(response, "An unexpected error occurred in the converter", t, 8)
        null
    }
}
