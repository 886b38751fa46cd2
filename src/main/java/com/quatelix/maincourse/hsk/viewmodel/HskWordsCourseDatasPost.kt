/*
 * Runs one blocking POST and converts the reply into a single-object BaseApiRespBean of
 * HskWordsCourseData, unlike the list wrappers of the sibling functions. Request setup follows a
 * fixed order: defaults, the caller's block, the global interceptor, then the target type. After
 * that the request is built and executed on the current thread.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.quatelix.maincourse.hsk.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.maincourse.hsk.model.HskWordsCourseData
import kotlinx.coroutines.CoroutineScope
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
import kotlinx.coroutines.ensureActive

/**
 * 以 POST 方式同步请求 url，转换失败时返回 null
 */
suspend fun CoroutineScope.postHskWordsCourseDatas(
    url: String,
    tag: Any? = null,
    block: (BodyRequest.() -> Unit)? = null
): BaseApiRespBean<HskWordsCourseData>? {
    // Fails fast with CancellationException when the scope is already cancelled.
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(url)
    request.setMethod(Method.POST)
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    // Called after the defaults, so a block can override path, method, group or tag.
    block?.invoke(request)
    NetConfig.requestInterceptor?.intercept(request)
    request.requestBuilder.setKType(Reflection.typeOf(
            BaseApiRespBean::class.java, KTypeProjection.Companion.invariant(
                Reflection.typeOf(HskWordsCourseData::class.java)
            )
        ))
    val okRequest = request.buildRequest()
    // This is a blocking call, and its failures escape unwrapped because they happen before the
    // try.
    val response = request.okHttpClient.newCall(okRequest).execute()
    try {
        return (response.request.converter().convert(
            (Reflection.typeOf(
                    BaseApiRespBean::class.java, KTypeProjection.Companion.invariant(
                        Reflection.typeOf(HskWordsCourseData::class.java)
                    )
                )).javaType, response
        ) as BaseApiRespBean<HskWordsCourseData>?)
    } catch (e: CancellationException) {
        // Cancellation is rethrown as is so that it is not turned into a ConvertException.
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
    }
    return null
}
