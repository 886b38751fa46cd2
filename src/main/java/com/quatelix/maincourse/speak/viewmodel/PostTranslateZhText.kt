/*
 * Builds one POST request for the given path, grouped under the calling coroutine's exception
 * handler, lets the caller's block and then the global interceptor adjust it, executes it
 * synchronously through OkHttp and converts the reply into a translation response bean.
 */
package com.quatelix.maincourse.speak.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.maincourse.scenecourse.model.ZhAndTranslateData
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import com.drake.net.exception.ConvertException
import com.drake.net.request.BodyRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.ensureActive
import com.drake.net.NetConfig

@OptIn(ExperimentalStdlibApi::class)
internal suspend fun CoroutineScope.postTranslateZhText(
    path: String,
    tag: Any?,
    block: ((BodyRequest) -> Unit)?
): BaseApiRespBean<ZhAndTranslateData>? {
    // Throws CancellationException before anything is built if the scope is no longer active.
    this.coroutineContext.ensureActive()
    val netRequest = BodyRequest()

    netRequest.setPath(path)
    netRequest.setMethod(Method.POST)
    netRequest.setGroup(this.coroutineContext[CoroutineExceptionHandler])
    netRequest.setTag(tag)

    block?.invoke(netRequest)

    NetConfig.requestInterceptor?.intercept(netRequest)

    // Must name the same type as the convert call below, which reads the reply as that type.
    netRequest.requestBuilder.setKType(typeOf<BaseApiRespBean<ZhAndTranslateData>>())

    val okHttpRequest = netRequest.buildRequest()
    val response = netRequest.okHttpClient.newCall(okHttpRequest).execute()
    return try {
        response.request.converter()
            .convert(typeOf<BaseApiRespBean<ZhAndTranslateData>>().javaType, response)
            as BaseApiRespBean<ZhAndTranslateData>?
    } catch (e: CancellationException) {
        // Cancellation and library network errors pass through; only other converter failures are
        // wrapped with the response.
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
        null
    }
}
