/*
 * A suspend function object that performs one POST with the Net library and parses the body as a
 * BaseApiRespBean of LevelReadingClickWordData. It is invoked with the calling coroutine scope. It
 * checks that the scope is still active, builds the request from path and tag, and lets the
 * optional block fill the body. It then passes the request through the global request interceptor,
 * runs the call synchronously and converts the response.
 */
package com.quatelix.maincourse.levelreading.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.maincourse.levelreading.model.LevelReadingClickWordData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import com.drake.net.NetConfig
import com.drake.net.request.BodyRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler
import com.drake.net.exception.ConvertException

class LevelReadingStudyViewModelClickWordInvokeSuspendInlinedPostDefaultClosure1x1(
    private val path: String,
    private val tag: Any?,
    private val block: ((BodyRequest) -> Unit)?
) : suspend (CoroutineScope) -> BaseApiRespBean<LevelReadingClickWordData>? {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope): BaseApiRespBean<LevelReadingClickWordData>? {
        // Stops early with CancellationException if the scope was already cancelled.
        scope.coroutineContext.ensureActive()
        val request = BodyRequest().apply {
            setPath(path)
            setMethod(Method.POST)
            // The scope's exception handler becomes the request's group.
            setGroup(scope.coroutineContext[CoroutineExceptionHandler])
            setTag(tag)
        }
        block?.invoke(request)
        NetConfig.requestInterceptor?.intercept(request)
        val builder = request.requestBuilder
        val response = builder.setKType(
            typeOf<BaseApiRespBean<LevelReadingClickWordData>>()
        ).let {
            val okRequest = request.buildRequest()
            // execute() blocks the calling thread until the response arrives.
            val okResponse = request.okHttpClient.newCall(okRequest).execute()
            // Cancellation and network errors pass through unchanged; any other converter failure
            // is wrapped in a ConvertException that carries the response.
            try {
                @Suppress("UNCHECKED_CAST")
                okResponse.request.converter()
                    .convert(
                        typeOf<BaseApiRespBean<LevelReadingClickWordData>>().javaType,
                        okResponse
                    ) as BaseApiRespBean<LevelReadingClickWordData>?
            } catch (e: CancellationException) {
                throw e
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                throw ConvertException(okResponse, "An unexpected error occurred in the converter", e)
                null
            }
        }
        return response
    }
}
