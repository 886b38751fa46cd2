// Stand-in for drake Net (not served): what a request holds before it becomes an OkHttp call.
package com.drake.net.request

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import kotlin.reflect.KType
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

abstract class BaseRequest {
    private var requestPath: String? = null
    private var requestMethod: Method = Method.GET
    private var requestTag: Any? = null

    /** The coroutine element (exception handler) of the scope that started the request. */
    var group: Any? = null
        private set

    val requestBuilder: Request.Builder = Request.Builder()
    var okHttpClient: OkHttpClient = NetConfig.okHttpClient

    fun setPath(path: String?) {
        requestPath = path
    }

    fun setMethod(method: Method) {
        requestMethod = method
    }

    fun setTag(tag: Any?) {
        requestTag = tag
        requestBuilder.tag(Any::class.java, tag)
    }

    fun setGroup(group: Any?) {
        this.group = group
    }

    protected open fun body(): RequestBody? = null

    /** last settings of the OkHttp request before it is built */
    protected open fun prepare(builder: Request.Builder) {}

    fun buildRequest(): Request {
        val path = requestPath.orEmpty()
        val url = if (path.startsWith("http://") || path.startsWith("https://")) path
        else NetConfig.host.trimEnd('/') + "/" + path.trimStart('/')
        val body = body()
        prepare(requestBuilder)
        return requestBuilder.url(url.toHttpUrl()).method(requestMethod.name, body).build()
    }
}

/** The converter the request was built with: the global one. */
fun Request.converter(): NetConverter = tag(NetConverter::class.java) ?: NetConfig.converter

/** Records which type the body is to be converted to. */
fun Request.Builder.setKType(type: KType): Request.Builder = tag(KType::class.java, type)
