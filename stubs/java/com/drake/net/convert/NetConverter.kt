// Stand-in for drake Net (not served): turns an OkHttp response body into the type a request asks for.
package com.drake.net.convert

import com.drake.net.exception.ConvertException
import com.drake.net.exception.ResponseException
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.google.gson.reflect.TypeToken
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import okhttp3.Response

interface NetConverter {
    fun <R> convert(succeed: Type, response: Response): R
}

/**
 * JSON bodies through Gson; String asks for the raw text. Non-2xx answers fail as ResponseException. Fields of Android's
 * own types (a model's Drawable) hold no JSON and are skipped: on the JVM Gson cannot reflect into their internals.
 */
class GsonConverter(private val gson: Gson = GsonBuilder().setExclusionStrategies(AndroidTypeFields).create()) : NetConverter {
    @Suppress("UNCHECKED_CAST")
    override fun <R> convert(succeed: Type, response: Response): R {
        val text = response.body?.string().orEmpty()
        if (!response.isSuccessful) throw ResponseException(response, "HTTP ${response.code} ${text.take(200)}")
        if (succeed == String::class.java) return text as R
        if (text.isBlank()) return null as R
        val result: Any? = try {
            gson.fromJson<Any?>(text, resolved(succeed))
        } catch (e: JsonParseException) {
            throw ConvertException(response, "The body is not a ${succeed.typeName}", e)
        }
        if (result is IApiRespDoExtra) result.doExtra()
        return result as R
    }

    /** A type variable (a generic the caller did not fix) converts as its first bound. */
    private fun resolved(type: Type): Type = when (type) {
        is TypeVariable<*> -> resolved(type.bounds.firstOrNull() ?: Any::class.java)
        is ParameterizedType -> TypeToken.getParameterized(
            type.rawType, *type.actualTypeArguments.map { resolved(it) }.toTypedArray()
        ).type
        is WildcardType -> resolved(type.upperBounds.firstOrNull() ?: Any::class.java)
        else -> type
    }
}

private object AndroidTypeFields : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes) = f.declaredClass.name.startsWith("android.")
    override fun shouldSkipClass(clazz: Class<*>) = false
}
