package com.quatelix.maincourse.levelreading.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import unnamed.ConverterProvider
import unnamed.NetConstants
import unnamed.NetGlobalConfig
import unnamed.NetRequest
import unnamed.handle
import unnamed.setResponseType

@OptIn(ExperimentalStdlibApi::class)
internal suspend fun CoroutineScope.favoriteWordPost(path: String, tag: Any?, block: ((NetRequest) -> Unit)?): BaseApiRespBean<String>? {
    coroutineContext.ensureActive()
    val request = NetRequest().apply {
        setUrl(path)
        setMethod(Method.POST)
        setScope(coroutineContext[NetConstants.SCOPE_KEY])
        setTag(tag)
    }
    block?.invoke(request)
    NetGlobalConfig.instance.requestInterceptor()?.intercept(request)
    val builder = request.createBuilder()
    val response = builder.setResponseType(
        typeOf<BaseApiRespBean<String>>()
    ).let {
        val okRequest = request.createRequest()
        val okResponse = request.client().newCall(okRequest).execute()
        try {
            @Suppress("UNCHECKED_CAST")
            ConverterProvider.get(okResponse.request)
                .convert(
                    typeOf<BaseApiRespBean<String>>().javaType,
                    okResponse
                ) as BaseApiRespBean<String>?
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            handle(
                okResponse,
                "An unexpected error occurred in the converter",
                e
            )
            null
        }
    }
    return response
}
