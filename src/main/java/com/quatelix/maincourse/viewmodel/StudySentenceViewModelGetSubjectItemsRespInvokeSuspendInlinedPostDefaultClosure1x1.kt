package com.quatelix.maincourse.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.maincourse.model.ServerSubjectsData
import unnamed.ConverterErrorHandler
import unnamed.ConverterProvider
import unnamed.ConverterTypes
import unnamed.CoroutineJobs
import unnamed.CoroutineScope
import unnamed.NetConstants
import unnamed.NetGlobalConfig
import unnamed.NetRequest
import unnamed.RequestBuilderExt
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf

/**
 * Posts to [path] and converts the response body into the subject items.
 */
class StudySentenceViewModelGetSubjectItemsRespInvokeSuspendInlinedPostDefaultClosure1x1(
    private val path: String,
    private val tag: Any?,
    private val block: (NetRequest.() -> Unit)?,
) : suspend (CoroutineScope) -> BaseApiRespBean<ServerSubjectsData>? {

    override suspend fun invoke(scope: CoroutineScope): BaseApiRespBean<ServerSubjectsData>? {
        CoroutineJobs.ensureActive(scope.coroutineContext)
        val request = NetRequest()
        request.setPath(path)
        request.setMethod(Method.POST)
        request.setContextElement(scope.coroutineContext[NetConstants.CONTEXT_KEY])
        request.setTag(tag)
        block?.invoke(request)
        val requestProcessor = NetGlobalConfig.requestProcessor
        requestProcessor?.also { it.process(request) }
        RequestBuilderExt.setResponseType(request.requestBuilder(), typeOf<BaseApiRespBean<ServerSubjectsData>>())
        val overrideCall = request.buildRequest()
        val response = request.client().newCall(overrideCall).execute()
        return try {
            ConverterProvider.converterOf(response.request())
                .convert(ConverterTypes.toJavaType(typeOf<BaseApiRespBean<ServerSubjectsData>>()), response) as BaseApiRespBean<ServerSubjectsData>?
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            ConverterErrorHandler.handle(response, "An unexpected error occurred in the converter", e)
            null
        }
    }
}
