package com.garnora.aicourses.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.garnora.aicourses.model.AiCourseStudyReportData
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import okhttp3.Request
import unnamed.ConverterErrorHandler
import unnamed.ConverterProvider
import unnamed.ConverterTypes
import unnamed.CoroutineScope
import unnamed.JobChecks
import unnamed.NetConstants
import unnamed.NetGlobalConfig
import unnamed.NetRequest
import unnamed.RequestBuilderExt

/**
 * Sends a POST request to [path] and converts the response into a [BaseApiRespBean] of [AiCourseStudyReportData].
 */
class AiCourseStudyViewModeGetStudyReportInvokeSuspendInlinedPostDefaultClosure1x1(
    private val path: String,
    private val tag: Any?,
    private val block: ((NetRequest) -> Unit)?
) : suspend (CoroutineScope) -> BaseApiRespBean<AiCourseStudyReportData>? {

    override suspend fun invoke(scope: CoroutineScope): BaseApiRespBean<AiCourseStudyReportData>? {
        JobChecks.checkActive(scope.coroutineContext)
        val netRequest = NetRequest()
        netRequest.setPath(path)
        netRequest.setMethod(Method.POST)
        netRequest.setContextElement(scope.coroutineContext[NetConstants.CONTEXT_KEY])
        netRequest.setTag(tag)

        if (block != null) {
            block.invoke(netRequest)
        }

        NetGlobalConfig.requestInterceptor?.intercept(netRequest)
        val builder: Request.Builder = netRequest.okHttpRequestBuilder()
        RequestBuilderExt.setResponseType(builder, typeOf<BaseApiRespBean<AiCourseStudyReportData>>())
        val request: Request = netRequest.buildRequest()
        val response = netRequest.okHttpClient().newCall(request).execute()
        return try {
            ConverterProvider.converterOf(response.request)
                .convert(ConverterTypes.javaTypeOf(typeOf<BaseApiRespBean<AiCourseStudyReportData>>()), response) as BaseApiRespBean<AiCourseStudyReportData>?
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            ConverterErrorHandler.report(response, "An unexpected error occurred in the converter", e, 8)
            null
        }
    }
}
