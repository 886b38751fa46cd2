// Stand-in for drake Net (not served): a request with a body (POST and the like), JSON or form.
package com.drake.net.request

import com.google.gson.GsonBuilder
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

open class BodyRequest : BaseRequest() {
    private var jsonText: String? = null
    private val form = LinkedHashMap<String, String>()

    init {
        setMethod(Method.POST)
    }

    fun json(vararg body: Pair<String, Any?>) = json(body.toMap())

    fun json(body: Map<String, Any?>?) {
        jsonText = gson.toJson(body ?: emptyMap<String, Any?>())
    }

    fun json(body: String?) {
        jsonText = body
    }

    fun param(name: String, value: Any?) {
        if (value != null) form[name] = value.toString()
    }

    override fun body(): RequestBody {
        jsonText?.let { return it.toRequestBody(JSON) }
        return FormBody.Builder().apply { form.forEach { (k, v) -> add(k, v) } }.build()
    }

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
        val gson = GsonBuilder().serializeNulls().create()
    }
}

/** A request without a body (GET). */
open class UrlRequest : BaseRequest()
