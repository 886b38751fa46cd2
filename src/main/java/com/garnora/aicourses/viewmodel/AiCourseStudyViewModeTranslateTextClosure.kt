/*
 * Posts a messageId and content as JSON to the translation endpoint and waits for a parsed
 * BaseApiRespBean<ContentInfos>. It then passes the translated text and the server message to the
 * result callback. The request is built and executed inside an async block on the IO dispatcher
 * and wrapped in NetDeferred. invoke then suspends on await until the response is converted or
 * fails.
 */
package com.garnora.aicourses.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.garnora.aicourses.model.ContentInfos
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BodyRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive

class AiCourseStudyViewModeTranslateTextClosure(
    private val result: (translateText: String?, statusMsg: String?) -> Unit,
    private val messageId: String,
    private val content: String,
) : suspend (CoroutineScope) -> Unit {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope) {
        // The body lambda sets the two JSON fields and runs after the defaults but before the
        // global interceptor.
        val config: (BodyRequest.() -> Unit)? = {
            json("messageId" to messageId, "content" to content)
        }
        val deferred = NetDeferred(
            scope.async(Dispatchers.IO + SupervisorJob()) {
                coroutineContext.ensureActive()
                val netRequest = BodyRequest()
                netRequest.setPath("/api/study-home/v1/ai/getTran")
                netRequest.setMethod(Method.POST)
                netRequest.setGroup(coroutineContext[CoroutineExceptionHandler])
                // This request carries no tag.
                netRequest.setTag(null)
                config?.invoke(netRequest)
                NetConfig.requestInterceptor?.intercept(netRequest)
                netRequest.requestBuilder.setKType(typeOf<BaseApiRespBean<ContentInfos>>())
                val okRequest = netRequest.buildRequest()
                // This blocking call stays off the caller's thread because the block runs on
                // Dispatchers.IO.
                val response = netRequest.okHttpClient.newCall(okRequest).execute()
                try {
                    response.request.converter()
                        .convert(typeOf<BaseApiRespBean<ContentInfos>>().javaType, response) as BaseApiRespBean<ContentInfos>?
                } catch (e: CancellationException) {
                    throw e
                } catch (e: NetException) {
                    throw e
                } catch (e: Throwable) {
                    // Any other converter failure is reported and the call yields no result
                    throw ConvertException(response, "An unexpected error occurred in the converter", e)
                    null
                }
            }
        )
        // await rethrows whatever the async block threw, so on failure result is never invoked.
        val resp = deferred.await()
        // If the response has a message but null data, result gets (null, msg). A null response
        // gives (null, null).
        result.invoke(resp?.data?.contentTranslate, resp?.msg)
    }
}
