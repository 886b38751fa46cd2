package com.garnora.aicourses.viewmodel

import android.util.ArrayMap
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.garnora.aicourses.AiCourseConfigStore
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import okhttp3.Request
import unnamed.ConverterErrorHandler
import unnamed.ConverterProvider
import unnamed.ConverterTypes
import unnamed.CoroutineDeferred
import unnamed.CoroutineLauncher
import unnamed.CoroutineScope
import unnamed.DispatcherProvider
import unnamed.JobChecks
import unnamed.JobFactory
import unnamed.NetConstants
import unnamed.NetGlobalConfig
import unnamed.NetRequest
import unnamed.RequestBuilderExt
import unnamed.StringUtils

/**
 * Saves the AI feature switches on the server, stores them locally when the reply message is blank
 * and passes the reply message to [function].
 */
class AiCourseStudyViewModeSaveAiConfigSettingClosure(
    private val openTran: Boolean?,
    private val openScore: Boolean?,
    private val openTips: Boolean?,
    private val function: ((String) -> Unit)?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val setting: (NetRequest) -> Unit = { request -> addSettingParams(openTran, openScore, openTips, request) }
        // trailing arguments are the default-argument mask and marker of the launcher
        val deferred = CoroutineDeferred(
            CoroutineLauncher.launchAsync(
                scope,
                DispatcherProvider.dispatcher() + JobFactory.newJob(null, 1, null),
                null,
                postSave("/api/study-home/v1/ai/saveSetting", null, setting),
                2,
                null
            )
        )
        val bean = deferred.await() as BaseApiRespBean<String>?
        val msg = bean?.msg ?: "is null"

        if (StringUtils.isBlank(msg)) {
            AiCourseConfigStore.create().updateFeatureSwitches(openTran, openScore, openTips)
        }
        function?.invoke(msg)
    }
}

private fun postSave(
    path: String,
    tag: Any?,
    block: ((NetRequest) -> Unit)?
): suspend (CoroutineScope) -> BaseApiRespBean<String>? = { postScope ->
    JobChecks.checkActive(postScope.coroutineContext)
    val netRequest = NetRequest()
    netRequest.setPath(path)
    netRequest.setMethod(Method.POST)
    netRequest.setContextElement(postScope.coroutineContext[NetConstants.CONTEXT_KEY])
    netRequest.setTag(tag)

    if (block != null) {
        block.invoke(netRequest)
    }

    NetGlobalConfig.requestInterceptor?.intercept(netRequest)
    val builder: Request.Builder = netRequest.okHttpRequestBuilder()
    RequestBuilderExt.setResponseType(builder, typeOf<BaseApiRespBean<String>>())
    val request: Request = netRequest.buildRequest()
    val response = netRequest.okHttpClient().newCall(request).execute()
    try {
        ConverterProvider.converterOf(response.request)
            .convert(ConverterTypes.javaTypeOf(typeOf<BaseApiRespBean<String>>()), response) as BaseApiRespBean<String>?
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        ConverterErrorHandler.report(response, "An unexpected error occurred in the converter", e, 8)
        null
    }
}

private fun addSettingParams(openTran: Boolean?, openScore: Boolean?, openTips: Boolean?, c: NetRequest) {
    val body = ArrayMap<String, Boolean>()
    openTran?.run { body.put("openTran", this) }
    openScore?.run { body.put("openScore", this) }
    openTips?.run { body.put("openTips", this) }

    c.setBody(body)
}
