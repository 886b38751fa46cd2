/*
 * Marks a system message as read by posting its id as JSON, then passes the server's msg text to
 * an optional callback. invoke starts the request with async on Dispatchers.IO, wraps that
 * Deferred in NetDeferred and suspends on await, so the blocking network call runs on an IO
 * thread. Inside, the request is configured, intercepted, executed and converted to
 * BaseApiRespBean<String>. Any exception on that path comes out at await, and the callback is then
 * not called.
 */
package com.quatelix.basiclib.utils

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import java.util.concurrent.CancellationException
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BodyRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KTypeProjection
import kotlin.reflect.javaType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive

/**
 * The caller supplies id, which is the only body field, and an optional callback. Each instance is
 * itself a suspend function of the CoroutineScope that launches the request.
 */
class ReqRepoMarkMsgReadClosure(
    private val callback: ((String?) -> Unit)?,
    private val id: String
) : suspend (CoroutineScope) -> Unit {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope) {
        val block: (BodyRequest.() -> Unit)? = {
            this.json("id" to id)
        }
        val deferred: NetDeferred<*> = NetDeferred(
            scope.async(Dispatchers.IO + SupervisorJob()) {
                val requestScope = this
                // Stops before any request is built if this coroutine is already cancelled.
                requestScope.coroutineContext.ensureActive()
                val netRequest = BodyRequest().apply {
                    this.setPath("/api/study-user/v1/message/system/read")
                    this.setMethod(Method.POST)
                    this.setGroup(requestScope.coroutineContext[CoroutineExceptionHandler])
                    this.setTag(null)
                    block?.invoke(this)
                    // The global interceptor, if one is set, runs after the JSON body is written,
                    // so it sees and may change the final request.
                    NetConfig.requestInterceptor?.intercept(this)
                    // Records BaseApiRespBean<String> as the expected result type on the request
                    // builder. The convert call below asks for the same type.
                    this.requestBuilder.setKType(Reflection.typeOf(
                            BaseApiRespBean::class.java,
                            KTypeProjection.Companion.invariant(Reflection.typeOf(String::class.java))
                        ))
                }
                val request = netRequest.buildRequest()
                val response = netRequest.okHttpClient.newCall(request).execute()
                try {
                    response.request.converter().convert(
                        (Reflection.typeOf(
                                BaseApiRespBean::class.java,
                                KTypeProjection.Companion.invariant(Reflection.typeOf(String::class.java))
                            )).javaType,
                        response
                    ) as BaseApiRespBean<String>?
                } catch (e: CancellationException) {
                    // Cancellation and the library's own NetException propagate unwrapped.
                    throw e
                } catch (e: NetException) {
                    throw e
                } catch (e: Throwable) {
                    // Any other converter failure is reported and yields no result
                    throw ConvertException(response, "An unexpected error occurred in the converter", e)
                    null
                }
            }
        )
        // await rethrows any failure from the async block. On success, only the nullable msg field
        // goes to the callback, and a null callback is skipped.
        val result = deferred.await() as BaseApiRespBean<String>?
        callback?.invoke(result?.msg)
    }
}
