/*
 * Asks the server to score one chat message and passes the result to a callback. invoke builds a
 * body setter from the view model's session id and the message id. It starts postMsgEvaluateReport
 * with async on Dispatchers.IO, wraps the Deferred in NetDeferred and awaits it.
 * postMsgEvaluateReport performs the blocking OkHttp call and converts the response into a
 * BaseApiRespBean of UserMsgEvaluateResultData. The callback then gets that bean's data and msg,
 * or two nulls when the converter yields null.
 */
package com.garnora.aicourses.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.garnora.aicourses.model.AiChatMsgData
import com.garnora.aicourses.model.UserMsgEvaluateResultData
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import okhttp3.Request
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BodyRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlin.reflect.javaType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive

/**
 * Requests the evaluation report of a user message and passes its data and message to [callback].
 */
class AiCourseStudyViewModeGetMsgEvaluateReportClosure(
    private val callback: (data: UserMsgEvaluateResultData?, msg: String?) -> Unit,
    private val mode: AiCourseStudyViewMode,
    private val data: AiChatMsgData
) : suspend (CoroutineScope) -> Unit {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope) {
        // The setter only captures mode and data; it reads them later, when the request is
        // configured on the IO thread.
        val setting: (BodyRequest) -> Unit = { request -> addReportParams(mode, data, request) }
        // trailing arguments are the default-argument mask and marker of the launcher
        val deferred = NetDeferred(
            scope.async(Dispatchers.IO + SupervisorJob(), block = postMsgEvaluateReport("/api/study-home/v1/ai/reportMsgScore", null, setting))
        )
        // await rethrows any failure from the request or the converter, so the callback runs only
        // after a successful call. The new SupervisorJob replaces the scope's Job in the async
        // context, so that failure does not cancel scope itself.
        val bean = deferred.await() as BaseApiRespBean<UserMsgEvaluateResultData>?
        callback.invoke(bean?.data, bean?.msg)
    }
}

/**
 * Returns a lambda rather than doing the work. The request runs only when async invokes it with
 * its own scope, so ensureActive and the exception handler come from that async coroutine.
 */
@OptIn(ExperimentalStdlibApi::class)
private fun postMsgEvaluateReport(
    path: String,
    tag: Any?,
    block: ((BodyRequest) -> Unit)?
): suspend (CoroutineScope) -> BaseApiRespBean<UserMsgEvaluateResultData>? = { postScope ->
    postScope.coroutineContext.ensureActive()
    val netRequest = BodyRequest()
    netRequest.setPath(path)
    netRequest.setMethod(Method.POST)
    netRequest.setGroup(postScope.coroutineContext[CoroutineExceptionHandler])
    netRequest.setTag(tag)

    if (block != null) {
        // The setter from invoke writes the JSON body at this point, before interception and
        // building.
        block.invoke(netRequest)
    }

    NetConfig.requestInterceptor?.intercept(netRequest)
    val builder: Request.Builder = netRequest.requestBuilder
    builder.setKType(typeOf<BaseApiRespBean<UserMsgEvaluateResultData>>())
    val request: Request = netRequest.buildRequest()
    val response = netRequest.okHttpClient.newCall(request).execute()
    try {
        // The converter is taken from the sent request and given the same generic type that was
        // recorded on the builder.
        response.request.converter()
            .convert((typeOf<BaseApiRespBean<UserMsgEvaluateResultData>>()).javaType, response) as BaseApiRespBean<UserMsgEvaluateResultData>?
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
        null
    }
}

/**
 * Sends a JSON body with exactly two keys: sessionId, taken from the view model, and
 * userMessageId, taken from the chat message.
 */
private fun addReportParams(mode: AiCourseStudyViewMode, data: AiChatMsgData, c: BodyRequest) {
    c.json(
        Pair("sessionId", mode.sessionId),
        Pair("userMessageId", data.msgId),
    )
}
