/*
 * Builds one POST request for the path given at construction, runs it synchronously and converts
 * the body into a BaseApiRespBean of AiChatMsgData. Defaults are set first, then the caller's
 * block, then the global request interceptor, then the expected result type, so each later step
 * sees or overrides the earlier ones.
 */
package com.garnora.aicourses.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.garnora.aicourses.model.AiChatMsgData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.request.BodyRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler

class AiCourseStudyViewModeChangeChatTopicInvokeSuspendInlinedPostDefaultClosure1x1(
    val path: String,
    val tag: Any?,
    val block: ((BodyRequest) -> Unit)?
) : suspend (CoroutineScope) -> BaseApiRespBean<AiChatMsgData>? {
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope): BaseApiRespBean<AiChatMsgData>? {
        // Stops before any request is built if the scope is already cancelled.
        scope.coroutineContext.ensureActive()
        val netRequest = BodyRequest()
        with(netRequest) {
            setPath(this@AiCourseStudyViewModeChangeChatTopicInvokeSuspendInlinedPostDefaultClosure1x1.path)
            setMethod(Method.POST)
            // The group is the scope's CoroutineExceptionHandler, or null when the context has
            // none.
            setGroup(scope.coroutineContext[CoroutineExceptionHandler])
            setTag(this@AiCourseStudyViewModeChangeChatTopicInvokeSuspendInlinedPostDefaultClosure1x1.tag)
        }
        // 外部回调参数
        block?.invoke(netRequest)
        // 拦截器处理
        NetConfig.requestInterceptor?.intercept(netRequest)
        // 设置新结果期望类型
        netRequest.requestBuilder.setKType(typeOf<BaseApiRespBean<AiChatMsgData>>())
        // execute blocks the calling thread until the response arrives.
        val response = netRequest.okHttpClient.newCall(netRequest.buildRequest()).execute()
        // Cancellation and NetException pass through unchanged; any other converter failure is
        // wrapped together with the response.
        return try {
            response.request.converter()
                .convert(typeOf<BaseApiRespBean<AiChatMsgData>>().javaType, response) as BaseApiRespBean<AiChatMsgData>?
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, "An unexpected error occurred in the converter", e)
        }
    }
}
