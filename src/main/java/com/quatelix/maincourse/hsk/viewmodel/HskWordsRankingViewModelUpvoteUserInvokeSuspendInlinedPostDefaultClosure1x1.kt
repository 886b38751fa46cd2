/*
 * Performs a synchronous POST for the given path and turns the reply into a
 * BaseApiRespBean<String>. The request takes its path, POST method, exception-handler group and
 * tag first. Then it applies the optional body block and after that the global request
 * interceptor. The request is attached to the response type before it is built and executed.
 * Converter errors other than cancellation or NetException are rethrown as ConvertException, which
 * keeps the response.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.quatelix.maincourse.hsk.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.request.BodyRequest
import com.drake.net.request.converter
import kotlinx.coroutines.CoroutineExceptionHandler
import com.drake.net.request.setKType
import kotlin.reflect.javaType

class HskWordsRankingViewModelUpvoteUserInvokeSuspendInlinedPostDefaultClosure1x1(
    private val path: String,
    private val tag: Any?,
    private val block: (BodyRequest.() -> Unit)?
) : suspend (CoroutineScope) -> BaseApiRespBean<String>? {

    override suspend fun invoke(coroutineScope: CoroutineScope): BaseApiRespBean<String>? {
        // Cancellation is checked before any work, so an already cancelled scope never reaches the
        // network.
        coroutineScope.coroutineContext.ensureActive()
        // Copied to locals so they are not shadowed by the request's own members inside run
        val requestPath = path
        val requestTag = tag
        val requestBlock = block
        return BodyRequest().run {
            val type = typeOf<BaseApiRespBean<String>>()
            this.setPath(requestPath)
            this.setMethod(Method.POST)
            // The group is the context's CoroutineExceptionHandler, or null when the context holds
            // none.
            this.setGroup(coroutineScope.coroutineContext[CoroutineExceptionHandler])
            this.setTag(requestTag)

            requestBlock?.invoke(this)
            // Ordering matters: the interceptor runs last, so it can override what the block
            // configured.
            NetConfig.requestInterceptor?.intercept(this)

            requestBuilder.setKType(type)
            val request = buildRequest()

            // A blocking call; the shown caller runs it on Dispatchers.IO.
            val response = okHttpClient.newCall(request).execute()
            try {
                // The converter's result becomes the return value of run and therefore of invoke.
                response.request.converter()
                    .convert<BaseApiRespBean<String>>(type.javaType, response)
            } catch (e: CancellationException) {
                throw e
            }  catch (e: NetException) {
                throw e
            } catch (throwable: Throwable) {
                throw ConvertException(response, "An unexpected error occurred in the converter", throwable)
                null
            }
        }
    }
}
