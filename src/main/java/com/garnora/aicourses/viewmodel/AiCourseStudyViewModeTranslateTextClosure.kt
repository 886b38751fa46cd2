package com.garnora.aicourses.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.garnora.aicourses.model.ContentInfos
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import unnamed.ConverterErrorHandler
import unnamed.ConverterProvider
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

class AiCourseStudyViewModeTranslateTextClosure(
    private val result: (translateText: String?, statusMsg: String?) -> Unit,
    private val messageId: String,
    private val content: String,
) : suspend (CoroutineScope) -> Unit {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope) {
        val config: (NetRequest.() -> Unit)? = {
            json("messageId" to messageId, "content" to content)
        }
        val deferred = CoroutineDeferred(
            CoroutineLauncher.async(scope, DispatcherProvider.dispatcher() + JobFactory.newJob()) {
                JobChecks.ensureActive(coroutineContext)
                val c = NetRequest()
                c.url = "/api/study-home/v1/ai/getTran"
                c.method = Method.POST
                c.header = coroutineContext[NetConstants.KEY]
                c.tag = null
                config?.invoke(c)
                NetGlobalConfig.requestInterceptor()?.intercept(c)
                RequestBuilderExt.setType(c.requestBuilder(), typeOf<BaseApiRespBean<ContentInfos>>())
                val r = c.build()
                val response = c.okHttpClient().newCall(r).execute()
                try {
                    ConverterProvider.converter(response.request)
                        .onResponse(typeOf<BaseApiRespBean<ContentInfos>>().javaType, response) as BaseApiRespBean<ContentInfos>?
                } catch (e: CancellationException) {
                    throw e
                } catch (e: NetException) {
                    throw e
                } catch (e: Throwable) {
                    // Any other converter failure is reported and the call yields no result
                    ConverterErrorHandler.exception(response, "An unexpected error occurred in the converter", e)
                    null
                }
            }
        )
        val resp = deferred.await()
        result.invoke(resp?.data?.contentTranslate, resp?.msg)
    }
}
