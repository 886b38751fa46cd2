package com.quatelix.maincourse.hsk.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import unnamed.ConverterErrorHandler
import unnamed.ConverterProvider
import unnamed.NetConstants
import unnamed.NetGlobalConfig
import unnamed.NetRequest
import unnamed.applyType
import unnamed.asConverterTypes

class HskWordsRankingViewModelUpdateUserInfoInvokeSuspendInlinedPostDefaultClosure1x1(
    private val path: String,
    private val tag: Any?,
    private val block: (NetRequest.() -> Unit)?
) : suspend (CoroutineScope) -> BaseApiRespBean<String>? {

    override suspend fun invoke(coroutineScope: CoroutineScope): BaseApiRespBean<String>? {
        coroutineScope.coroutineContext.ensureActive()
        // Copied to locals so they are not shadowed by the request's own members inside run
        val requestPath = path
        val requestTag = tag
        val requestBlock = block
        return NetRequest().run {
            val type = typeOf<BaseApiRespBean<String>>()
            this.path = requestPath
            this.method = Method.POST
            this.scope = coroutineScope.coroutineContext[NetConstants.SCOPE_KEY]
            this.tag = requestTag

            requestBlock?.invoke(this)
            NetGlobalConfig.interceptor?.intercept(this)

            requestBuilder.applyType(type)
            val request = buildRequest()

            val response = buildClient().newCall(request).execute()
            try {
                ConverterProvider.converter(response.request)
                    .convert<BaseApiRespBean<String>>(type.asConverterTypes(), response)
            } catch (e: CancellationException) {
                throw e
            }  catch (e: NetException) {
                throw e
            } catch (throwable: Throwable) {
                ConverterErrorHandler.handle(response, "An unexpected error occurred in the converter", throwable)
                null
            }
        }
    }
}
