package com.garnora.aicourses.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.garnora.aicourses.model.AiChatMsgData
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import unnamed.ConverterErrorHandler
import unnamed.ConverterProvider
import unnamed.CoroutineScope
import unnamed.JobChecks
import unnamed.NetConstants
import unnamed.NetGlobalConfig
import unnamed.NetRequest
import unnamed.RequestBuilderExt

class AiCourseStudyViewModeSendMsgInvokeSuspendInlinedPostDefaultClosure1x1(
    private val path: String,
    private val tag: Any?,
    private val block: (NetRequest.() -> Unit)?,
) : suspend (CoroutineScope) -> BaseApiRespBean<AiChatMsgData>? {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope): BaseApiRespBean<AiChatMsgData>? {
        JobChecks.ensureActive(scope.coroutineContext)
        val c = NetRequest()
        c.url = path
        c.method = Method.POST
        c.header = scope.coroutineContext[NetConstants.KEY]
        c.tag = tag
        block?.invoke(c)
        NetGlobalConfig.requestInterceptor()?.intercept(c)
        RequestBuilderExt.setType(c.requestBuilder(), typeOf<BaseApiRespBean<AiChatMsgData>>())
        val r = c.build()
        val response = c.okHttpClient().newCall(r).execute()
        return try {
            ConverterProvider.converter(response.request)
                .onResponse(typeOf<BaseApiRespBean<AiChatMsgData>>().javaType, response) as BaseApiRespBean<AiChatMsgData>?
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            // Any other converter failure is reported and the call yields no result
            ConverterErrorHandler.exception(response, "An unexpected error occurred in the converter", e)
            null
        }
    }
}
