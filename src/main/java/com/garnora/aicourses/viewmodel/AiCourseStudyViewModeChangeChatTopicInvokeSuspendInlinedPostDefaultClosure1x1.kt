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
import unnamed.ConverterErrorHandler
import unnamed.ConverterProvider
import unnamed.GlobalConfig
import unnamed.NetConstants
import unnamed.NetRequest
import unnamed.RequestBuilderExt

class AiCourseStudyViewModeChangeChatTopicInvokeSuspendInlinedPostDefaultClosure1x1(
    val path: String,
    val tag: Any?,
    val block: ((NetRequest) -> Unit)?
) : suspend (CoroutineScope) -> BaseApiRespBean<AiChatMsgData>? {
    override suspend fun invoke(scope: CoroutineScope): BaseApiRespBean<AiChatMsgData>? {
        scope.coroutineContext.ensureActive()
        val r = NetRequest()
        with(r) {
            url(this@AiCourseStudyViewModeChangeChatTopicInvokeSuspendInlinedPostDefaultClosure1x1.path)
            method(Method.POST)
            header(scope.coroutineContext[NetConstants.CONTEXT_KEY])
            tag(this@AiCourseStudyViewModeChangeChatTopicInvokeSuspendInlinedPostDefaultClosure1x1.tag)
        }
        // 外部回调参数
        block?.invoke(r)
        // 拦截器处理
        GlobalConfig.requestInterceptor?.intercept(r)
        // 设置新结果期望类型
        RequestBuilderExt.setResultType(r.requestBuilder(), typeOf<BaseApiRespBean<AiChatMsgData>>())
        val response = r.client().newCall(r.buildRequest()).execute()
        return try {
            ConverterProvider.converter(response.request)
                .convert(typeOf<BaseApiRespBean<AiChatMsgData>>().javaType, response) as BaseApiRespBean<AiChatMsgData>?
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConverterErrorHandler(response, "An unexpected error occurred in the converter", e)
        }
    }
}
