/*
 * Runs a blocking POST inside a coroutine and converts the response into
 * `BaseApiRespBean<RankInfo>`. `invoke` checks for cancellation, then builds a `BodyRequest` from
 * the stored path, tag and optional block. Next it runs the global interceptor, records the target
 * type and executes the call synchronously before converting the response.
 */
package com.quatelix.maincourse.hsk.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.maincourse.model.RankInfo

import java.util.concurrent.CancellationException

import kotlin.reflect.javaType
import kotlin.reflect.typeOf

import com.drake.net.NetConfig
import com.drake.net.request.BodyRequest
import com.drake.net.request.converter
import kotlinx.coroutines.CoroutineScope
import com.drake.net.exception.ConvertException
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.ensureActive

/**
 * Sends a POST request to [path] and converts the response into a [BaseApiRespBean] of [RankInfo].
 */
@OptIn(ExperimentalStdlibApi::class)
class HskStudyOldViewModelQuerySpeechScoreRankInvokeSuspendInlinedPostDefaultClosure1x1(
    private val path: String,
    private val tag: Any?,
    private val block: (BodyRequest.() -> Unit)?,
) : suspend (CoroutineScope) -> BaseApiRespBean<RankInfo>? {

    override suspend fun invoke(scope: CoroutineScope): BaseApiRespBean<RankInfo>? {
        // Throws `CancellationException` before any network work if the scope is already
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
            // The caller's block runs last, so it can override the path, method, group and tag set
            // above.
            requestBlock?.invoke(this)
        }
        // Runs after the caller's block, so it sees the final settings; it is skipped when no
        // interceptor is set.
        NetConfig.requestInterceptor?.intercept(netRequest)
        netRequest.requestBuilder.setKType(typeOf<BaseApiRespBean<RankInfo>>())
        val request = netRequest.buildRequest()

        // Blocks the current thread until the response arrives; failures here are not wrapped by
        // the catches below.
        val response = netRequest.okHttpClient.newCall(request).execute()
        try {
            val converter = response.request.converter()
            val typeInfo = typeOf<BaseApiRespBean<RankInfo>>().javaType
            return converter.convert(typeInfo, response) as BaseApiRespBean<RankInfo>
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, "An unexpected error occurred in the converter", e)
            return null
        }
    }
}
