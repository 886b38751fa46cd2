/*
 * Sends a POST with a caller-chosen path, tag and body block and returns the converted
 * BaseApiRespBean. Unlike the callback-based requests, it runs in the calling coroutine with no
 * dispatcher switch or NetDeferred, so execute blocks whatever thread invoke runs on. The expected
 * type argument is not a concrete class. It is the type parameter D of ReqRepo.postReq, with upper
 * bound Any, built once for the request builder and again, identically, for the convert call. The
 * two descriptions must stay equal so that the type recorded on the request matches the type the
 * converter is asked for.
 */
package com.quatelix.basiclib.utils

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.reflect.KVariance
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
 * path and tag are applied as given, and a null block leaves the body untouched.
 */
class ReqRepoPostReqInvokeSuspendInlinedPostDefaultClosure1x1(
    private val path: String,
    private val tag: Any?,
    private val block: (BodyRequest.() -> Unit)?
) : suspend (CoroutineScope) -> BaseApiRespBean<Any?>? {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope): BaseApiRespBean<Any?>? {
        // Throws CancellationException before any work if the scope is already cancelled.
        scope.coroutineContext.ensureActive()
        val requestPath = path
        val requestTag = tag
        val requestBlock = block
        // Both copies of the type parameter D use this invariant variance, so they describe the
        // same parameter.
        val variance = KVariance.INVARIANT
        val netRequest = BodyRequest().apply {
            this.setPath(requestPath)
            this.setMethod(Method.POST)
            this.setGroup(scope.coroutineContext[CoroutineExceptionHandler])
            this.setTag(requestTag)
            // The caller's block runs after path, method, group and tag are set, so it can
            // override them. The interceptor then runs last.
            requestBlock?.invoke(this)
            NetConfig.requestInterceptor?.intercept(this)
            // Type parameter "D" of ReqRepo.postReq, bounded by Any
            val typeParameter = Reflection.typeParameter(
                FunctionReferenceImpl(
                    4, ReqRepo::class.java, "postReq",
                    "postReq(Ljava/lang/String;Ljava/util/Map;Lkotlin/jvm/functions/Function2;)V", 0
                ),
                "D", variance, false
            )
            Reflection.setUpperBounds(typeParameter, Reflection.typeOf(Any::class.java))
            // The recorded expected type is BaseApiRespBean<D>, which keeps the type variable
            // rather than a concrete type.
            this.requestBuilder.setKType(Reflection.typeOf(
                    BaseApiRespBean::class.java,
                    KTypeProjection.Companion.invariant(Reflection.typeOf(typeParameter))
                ))
        }
        val request = netRequest.buildRequest()
        // Blocking call on the current thread, because invoke never switches dispatcher.
        val response = netRequest.okHttpClient.newCall(request).execute()
        return try {
            val converter = response.request.converter()
            // Rebuilt instead of reused, with the same function reference, name "D", variance and
            // Any bound, so that the converter receives the same BaseApiRespBean<D> type.
            val responseTypeParameter = Reflection.typeParameter(
                FunctionReferenceImpl(
                    4, ReqRepo::class.java, "postReq",
                    "postReq(Ljava/lang/String;Ljava/util/Map;Lkotlin/jvm/functions/Function2;)V", 0
                ),
                "D", variance, false
            )
            Reflection.setUpperBounds(responseTypeParameter, Reflection.typeOf(Any::class.java))
            // The unchecked cast only fixes the static return type. The runtime content depends on
            // what the converter builds for a type variable.
            converter.convert(
                (Reflection.typeOf(
                        BaseApiRespBean::class.java,
                        KTypeProjection.Companion.invariant(Reflection.typeOf(responseTypeParameter))
                    )).javaType,
                response
            ) as BaseApiRespBean<Any?>?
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
