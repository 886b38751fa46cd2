/*
 * Sends a POST with a caller-chosen path, tag and body block and returns the response converted to
 * BaseApiRespBean<List<String>>. It runs directly in the calling coroutine, with no dispatcher
 * switch, so the network call blocks the current thread. The nested type
 * BaseApiRespBean<List<String>> is built twice, once recorded on the request builder and once
 * passed to the converter, and the two must describe the same type. Cancellation and NetException
 * propagate unchanged, and other converter failures are wrapped in ConvertException.
 */
package com.quatelix.basiclib.utils

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import java.util.concurrent.CancellationException
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.request.BodyRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KTypeProjection
import kotlin.reflect.javaType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * path and tag are applied as given, and a null block adds no body.
 */
class ReqRepoQueryTrackableEventTypesInvokeSuspendInlinedPostDefaultClosure1x1(
    private val path: String,
    private val tag: Any?,
    private val block: (BodyRequest.() -> Unit)?
) : suspend (CoroutineScope) -> BaseApiRespBean<List<String>>? {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope): BaseApiRespBean<List<String>>? {
        // Throws CancellationException before any request is built if the scope is already
        // cancelled.
        scope.coroutineContext.ensureActive()
        val requestPath = path
        val requestTag = tag
        val requestBlock = block
        val netRequest = BodyRequest().apply {
            this.setPath(requestPath)
            this.setMethod(Method.POST)
            this.setGroup(scope.coroutineContext[CoroutineExceptionHandler])
            this.setTag(requestTag)
            // The caller's block runs after the defaults are set, so it may override them. The
            // interceptor then sees the final request.
            requestBlock?.invoke(this)
            NetConfig.requestInterceptor?.intercept(this)
            // Builds the nested type with invariant projections at both levels, List<String>
            // inside BaseApiRespBean.
            this.requestBuilder.setKType(Reflection.typeOf(
                    BaseApiRespBean::class.java,
                    KTypeProjection.Companion.invariant(
                        Reflection.typeOf(
                            List::class.java,
                            KTypeProjection.Companion.invariant(Reflection.typeOf(String::class.java))
                        )
                    )
                ))
        }
        val request = netRequest.buildRequest()
        // Blocking call on the caller's thread, because there is no dispatcher switch here.
        val response = netRequest.okHttpClient.newCall(request).execute()
        return try {
            val converter = response.request.converter()
            // Asks the request's converter for the same nested type recorded on the builder, then
            // casts the result to the declared return type.
            converter.convert(
                (Reflection.typeOf(
                        BaseApiRespBean::class.java,
                        KTypeProjection.Companion.invariant(
                            Reflection.typeOf(
                                List::class.java,
                                KTypeProjection.Companion.invariant(Reflection.typeOf(String::class.java))
                            )
                        )
                    )).javaType,
                response
            ) as BaseApiRespBean<List<String>>?
        } catch (e: CancellationException) {
            // Cancellation and NetException propagate unwrapped.
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            // Any other converter failure is reported and yields no result
            throw ConvertException(response, "An unexpected error occurred in the converter", e)
            null
        }
    }
}
