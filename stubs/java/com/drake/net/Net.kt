// Stand-in for drake Net (not served): CoroutineScope.Post and .Get run the request on the IO dispatcher.
package com.drake.net

import com.drake.net.exception.NetException
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BaseRequest
import com.drake.net.request.BodyRequest
import com.drake.net.request.UrlRequest
import java.io.File
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.setKType
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KType
import okhttp3.Response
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
    val request = BodyRequest()
    request.setMethod(Method.POST)
    val response = request.execute(path, tag, typeOf<M>(), coroutineContext, block)
    response.request.converter().convert<M>(typeOf<M>().javaType, response)
})

/** A GET request; asked for a File, the body is saved as the request's download file (UrlRequest.download). */
@OptIn(ExperimentalStdlibApi::class)
inline fun <reified M> CoroutineScope.Get(
    path: String,
    tag: Any? = null,
    noinline block: (UrlRequest.() -> Unit)? = null
): Deferred<M> = NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
    val request = UrlRequest()
    val response = request.execute(path, tag, typeOf<M>(), coroutineContext, block)
    if (typeOf<M>().javaType == File::class.java) request.download(response) as M
    else response.request.converter().convert<M>(typeOf<M>().javaType, response)
})

/** Sets up the request (path, group, tag, the caller's block, the global interceptor, the asked type) and runs it. */
@PublishedApi
internal fun <R : BaseRequest> R.execute(
    path: String, tag: Any?, type: KType, context: CoroutineContext, block: (R.() -> Unit)?
): Response {
    context.ensureActive()
    setPath(path)
    setGroup(context[CoroutineExceptionHandler])
    setTag(tag)
    block?.invoke(this)
    NetConfig.requestInterceptor?.intercept(this)
    requestBuilder.setKType(type)
    val okRequest = buildRequest()
    return try {
        okHttpClient.newCall(okRequest).execute()
    } catch (e: IOException) {
        throw NetException(okRequest, e.message, e)
    }
}
