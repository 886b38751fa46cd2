/*
 * Runs one POST on the calling coroutine and returns the converted profile response. invoke builds
 * a BodyRequest from the stored path and tag. It then lets the optional block adjust the request,
 * followed by the global interceptor. It records the expected generic type, runs the call through
 * OkHttp, and hands the response to the request's converter.
 */
package com.quatelix.maincourse.hsk.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.basiclib.model.LearnInfosUserData
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.request.BodyRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlin.reflect.javaType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.ensureActive

/**
 * Builds and executes the POST request of queryUserProfile() and converts the
 * response into a [BaseApiRespBean] of [LearnInfosUserData].
 */
class HskWordsRankingViewModelQueryUserProfileInvokeSuspendInlinedPostDefaultClosure1x1(
    private val path: String,
    private val tag: Any?,
    private val block: ((BodyRequest) -> Unit)?
) : suspend (CoroutineScope) -> BaseApiRespBean<LearnInfosUserData>? {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope): BaseApiRespBean<LearnInfosUserData>? {
        // A scope that is already cancelled throws here, before any request is built or sent.
        scope.coroutineContext.ensureActive()
        val request = BodyRequest()
        request.setPath(path)
        request.setMethod(Method.POST)
        // The scope's CoroutineExceptionHandler, which may be null, becomes the request's group.
        request.setGroup(scope.coroutineContext[CoroutineExceptionHandler])
        request.setTag(tag)
        // The caller's block runs before the interceptor, so the interceptor sees the parameters
        // the block set and can override them.
        block?.invoke(request)
        // Global interceptor, if one is configured
        NetConfig.requestInterceptor?.intercept(request)
        val builder = request.requestBuilder
        // Stores the full generic type on the builder so the converter can read it back from the
        // built request.
        builder.setKType(typeOf<BaseApiRespBean<LearnInfosUserData>>())
        val okHttpRequest = request.buildRequest()
        // execute() blocks the current thread until the server answers or the call fails.
        val response = request.okHttpClient.newCall(okHttpRequest).execute()
        return try {
            @Suppress("UNCHECKED_CAST")
            response.request.converter()
                .convert(typeOf<BaseApiRespBean<LearnInfosUserData>>().javaType, response) as BaseApiRespBean<LearnInfosUserData>?
        } catch (e: CancellationException) {
            // Cancellation passes through unchanged, and so does NetException below, so callers
            // can tell these apart from conversion failures.
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            // Any other converter error is wrapped with the response attached. For example, a JSON
            // parse error becomes a ConvertException whose cause is the parse exception.
            throw ConvertException(response, "An unexpected error occurred in the converter", e)
            null
        }
    }
}
