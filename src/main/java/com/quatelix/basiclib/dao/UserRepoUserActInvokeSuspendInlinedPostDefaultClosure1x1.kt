package com.quatelix.basiclib.dao

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import unnamed.ConverterErrorHandler
import unnamed.ConverterProvider
import unnamed.CoroutineScope
import unnamed.JobChecks
import unnamed.NetConstants
import unnamed.NetGlobalConfig
import unnamed.NetRequest
import unnamed.ParameterizedTypes
import unnamed.RequestBuilderExt

/** 以 POST 方式请求 [path]，并将响应转换为字符串 */
class UserRepoUserActInvokeSuspendInlinedPostDefaultClosure1x1(
    internal val path: String,
    internal val tag: Any?,
    internal val block: ((NetRequest) -> Unit)?
) : suspend (CoroutineScope) -> String? {

    override suspend fun invoke(scope: CoroutineScope): String? {
        JobChecks.ensureActive(scope.coroutineContext)
        val request = NetRequest()
        request.setPath(path)
        request.setMethod(Method.POST)
        request.setGroup(scope.coroutineContext[NetConstants.EXCEPTION_HANDLER_KEY])
        request.setTag(tag)
        block?.invoke(request)
        NetGlobalConfig.requestInterceptor?.intercept(request)
        RequestBuilderExt.setKType(request.okHttpRequest, typeOf<String>())
        val okHttpRequest = request.buildRequest()
        val response = request.okHttpClient.newCall(okHttpRequest).execute()
        return try {
            ConverterProvider.converter(response.request())
                .convert<Any?>(ParameterizedTypes.javaType(typeOf<String>()), response) as String
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            ConverterErrorHandler.handle(response, "An unexpected error occurred in the converter", e, 8)
            null
        }
    }
}
