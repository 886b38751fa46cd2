package com.quatelix.basiclib.utils

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import unnamed.ConverterErrorHandler
import unnamed.NetConstants
import unnamed.NetGlobalConfig
import unnamed.NetRequest
import unnamed.converter
import unnamed.setResponseType

class ReqRepoSendMsgToDingTalkInvokeSuspendInlinedPostDefaultClosure1x1(
    private val path: String,
    private val tag: Any?,
    private val params: ((NetRequest) -> Unit)?
) : suspend (CoroutineScope) -> String? {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope): String? {
        scope.coroutineContext.ensureActive()
        val request = NetRequest()
        request.path = path
        request.method = Method.POST
        request.lifeScope = scope.coroutineContext[NetConstants.ContextKey]
        request.tag = tag

        if (params != null) params.invoke(request)

        NetGlobalConfig.globalRequestInterceptor?.beforeRequest(request)

        //具体响应处理
        //suspend 方式的 body 解析
        request.requestBuilder.setResponseType(typeOf<String>())
        val okRequest = request.buildRequest()
        val res = request.okHttpClient.newCall(okRequest).execute()
        return try {
            res.request.converter().convert(typeOf<String>().javaType, res) as String?
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            ConverterErrorHandler.handle(res, "An unexpected error occurred in the converter", e)
            null
        }
    }
}
