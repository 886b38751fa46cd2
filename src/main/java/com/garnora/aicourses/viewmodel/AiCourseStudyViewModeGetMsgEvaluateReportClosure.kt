package com.garnora.aicourses.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.garnora.aicourses.model.AiChatMsgData
import com.garnora.aicourses.model.UserMsgEvaluateResultData
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import okhttp3.Request
import unnamed.ConverterErrorHandler
import unnamed.ConverterProvider
import unnamed.ConverterTypes
import unnamed.CoroutineDeferred
import unnamed.CoroutineLauncher
import unnamed.CoroutineScope
import unnamed.DispatcherProvider
import unnamed.JobChecks
import unnamed.JobFactory
import unnamed.NetConstants
import unnamed.NetGlobalConfig
import unnamed.NetRequest
import unnamed.Pair2
import unnamed.RequestBuilderExt

/**
 * Requests the evaluation report of a user message and passes its data and message to [callback].
 */
class AiCourseStudyViewModeGetMsgEvaluateReportClosure(
    private val callback: (data: UserMsgEvaluateResultData?, msg: String?) -> Unit,
    private val mode: AiCourseStudyViewMode,
    private val data: AiChatMsgData
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val setting: (NetRequest) -> Unit = { request -> addReportParams(mode, data, request) }
        // trailing arguments are the default-argument mask and marker of the launcher
        val deferred = CoroutineDeferred(
            CoroutineLauncher.launchAsync(
                scope,
                DispatcherProvider.dispatcher() + JobFactory.newJob(null, 1, null),
                null,
                postMsgEvaluateReport("/api/study-home/v1/ai/reportMsgScore", null, setting),
                2,
                null
            )
        )
        val bean = deferred.await() as BaseApiRespBean<UserMsgEvaluateResultData>?
        callback.invoke(bean?.data, bean?.msg)
    }
}

private fun postMsgEvaluateReport(
    path: String,
    tag: Any?,
    block: ((NetRequest) -> Unit)?
): suspend (CoroutineScope) -> BaseApiRespBean<UserMsgEvaluateResultData>? = { postScope ->
    JobChecks.checkActive(postScope.coroutineContext)
    val netRequest = NetRequest()
    netRequest.setPath(path)
    netRequest.setMethod(Method.POST)
    netRequest.setContextElement(postScope.coroutineContext[NetConstants.CONTEXT_KEY])
    netRequest.setTag(tag)

    if (block != null) {
        block.invoke(netRequest)
    }

    NetGlobalConfig.requestInterceptor?.intercept(netRequest)
    val builder: Request.Builder = netRequest.okHttpRequestBuilder()
    RequestBuilderExt.setResponseType(builder, typeOf<BaseApiRespBean<UserMsgEvaluateResultData>>())
    val request: Request = netRequest.buildRequest()
    val response = netRequest.okHttpClient().newCall(request).execute()
    try {
        ConverterProvider.converterOf(response.request)
            .convert(ConverterTypes.javaTypeOf(typeOf<BaseApiRespBean<UserMsgEvaluateResultData>>()), response) as BaseApiRespBean<UserMsgEvaluateResultData>?
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        ConverterErrorHandler.report(response, "An unexpected error occurred in the converter", e, 8)
        null
    }
}

private fun addReportParams(mode: AiCourseStudyViewMode, data: AiChatMsgData, c: NetRequest) {
    c.addParams(
        Pair2.of("sessionId", mode.sessionId),
        Pair2.of("userMessageId", data.msgId),
    )
}
