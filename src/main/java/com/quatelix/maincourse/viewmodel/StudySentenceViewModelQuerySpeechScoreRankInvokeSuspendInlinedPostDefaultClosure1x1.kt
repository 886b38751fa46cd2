/*
 * Performs a synchronous POST for the speech score rank within a coroutine, producing a
 * BaseApiRespBean of RankInfo. Calling the instance builds a BodyRequest from the stored path and
 * tag. It applies the optional block and then NetConfig's interceptor, tags the builder with the
 * target KType, executes the call and converts the response.
 */
package com.quatelix.maincourse.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.maincourse.model.RankInfo
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.request.BodyRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlin.reflect.javaType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Posts to [path] and converts the response body into the speech score rank.
 */
class StudySentenceViewModelQuerySpeechScoreRankInvokeSuspendInlinedPostDefaultClosure1x1(
    private val path: String,
    private val tag: Any?,
    private val block: (BodyRequest.() -> Unit)?,
) : suspend (CoroutineScope) -> BaseApiRespBean<RankInfo>? {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope): BaseApiRespBean<RankInfo>? {
        // A cancelled scope throws here before anything is built.
        scope.coroutineContext.ensureActive()
        val request = BodyRequest()
        request.setPath(path)
        request.setMethod(Method.POST)
        request.setGroup(scope.coroutineContext[CoroutineExceptionHandler])
        request.setTag(tag)
        block?.invoke(request)
        val requestProcessor = NetConfig.requestInterceptor
        requestProcessor?.intercept(request)
        // This is set after the block and interceptor have run, so this KType replaces any type
        // they wrote.
        request.requestBuilder.setKType(typeOf<BaseApiRespBean<RankInfo>>())
        val overrideCall = request.buildRequest()
        val response = request.okHttpClient.newCall(overrideCall).execute()
        return try {
            response.request.converter()
                .convert((typeOf<BaseApiRespBean<RankInfo>>()).javaType, response) as BaseApiRespBean<RankInfo>?
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            // Only converter failures other than cancellation and NetException are wrapped,
            // keeping the response attached to the ConvertException; those two propagate
            // unchanged.
            throw ConvertException(response, "An unexpected error occurred in the converter", e)
            null
        }
    }
}
