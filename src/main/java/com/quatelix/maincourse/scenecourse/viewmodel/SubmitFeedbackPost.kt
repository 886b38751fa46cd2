/*
 * Sends a blocking POST and converts the reply to BaseApiRespBean<String>, in the same order as
 * the scene-course query: active check, defaults, caller block, global interceptor, expected type,
 * execute, convert. The file-wide opt-in covers javaType.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.quatelix.maincourse.scenecourse.viewmodel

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

fun submitFeedbackPost(scope: CoroutineScope, path: String, tag: Any?, block: (BodyRequest.() -> Unit)?): BaseApiRespBean<String>?
{
    // A cancelled scope throws here, before any request is built or sent.
    scope.coroutineContext.ensureActive()
    val c2 =
        BodyRequest()
    c2.setPath(path)
    c2.setMethod(Method.POST)
    // The group is null when the scope has no CoroutineExceptionHandler.
    c2.setGroup(scope.coroutineContext[CoroutineExceptionHandler])
    c2.setTag(tag)
    block?.invoke(c2)
    NetConfig.requestInterceptor?.intercept(c2)
    val projections = KTypeProjection.Companion
    c2.requestBuilder.setKType(Reflection.typeOf(
        BaseApiRespBean::class.java,
        projections.invariant(Reflection.typeOf(String::class.java))))
    val okRequest = c2.buildRequest()
    // Execute blocks the calling thread until the reply arrives, which is why the feedback closure
    // runs this on Dispatchers.IO.
    val response = c2.okHttpClient.newCall(okRequest).execute()
    return try {
        val res = response.request.converter()
        res.convert((Reflection.typeOf(
            BaseApiRespBean::class.java,
            projections.invariant(Reflection.typeOf(String::class.java)))).javaType,
            response
        ) as BaseApiRespBean<String>?

    }catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (t: Throwable) {
        // Any other failure is wrapped together with the response, so the caller gets a
        // ConvertException.
        throw ConvertException(response, "An unexpected error occurred in the converter", t)
        null
    }
}
