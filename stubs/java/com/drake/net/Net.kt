// Stand-in for drake Net (not served): CoroutineScope.Post and .Get run the request on the IO dispatcher.
package com.drake.net

import com.drake.net.exception.NetException
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BodyRequest
import com.drake.net.request.UrlRequest
import java.io.File
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import java.io.IOException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive

@OptIn(ExperimentalStdlibApi::class)
inline fun <reified M> CoroutineScope.Post(
    path: String,
    tag: Any? = null,
    noinline block: (BodyRequest.() -> Unit)? = null
): Deferred<M> = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.setMethod(Method.POST)
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.intercept(request)
    request.requestBuilder.setKType(typeOf<M>())
    val okRequest = request.buildRequest()
    val response = try {
        request.okHttpClient.newCall(okRequest).execute()
    } catch (e: IOException) {
        throw NetException(okRequest, e.message, e)
    }
    okRequest.converter().convert<M>(typeOf<M>().javaType, response)
})

/** A GET request; asked for a File, the body is saved as the request's download file (UrlRequest.download). */
@OptIn(ExperimentalStdlibApi::class)
inline fun <reified M> CoroutineScope.Get(
    path: String,
    tag: Any? = null,
    noinline block: (UrlRequest.() -> Unit)? = null
): Deferred<M> = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
    coroutineContext.ensureActive()
    val request = UrlRequest()
    request.setPath(path)
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    block?.invoke(request)
    NetConfig.requestInterceptor?.intercept(request)
    request.requestBuilder.setKType(typeOf<M>())
    val okRequest = request.buildRequest()
    val response = try {
        request.okHttpClient.newCall(okRequest).execute()
    } catch (e: IOException) {
        throw NetException(okRequest, e.message, e)
    }
    if (typeOf<M>().javaType == File::class.java) request.download(response) as M
    else okRequest.converter().convert<M>(typeOf<M>().javaType, response)
})
