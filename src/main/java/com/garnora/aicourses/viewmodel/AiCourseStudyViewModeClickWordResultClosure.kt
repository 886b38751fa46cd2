package com.garnora.aicourses.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.garnora.aicourses.model.ContentInfos
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import unnamed.ConverterErrorHandler
import unnamed.ConverterProvider
import unnamed.DeferredWrapper
import unnamed.GlobalConfig
import unnamed.NetConstants
import unnamed.NetRequest
import unnamed.RequestBuilderExt

class AiCourseStudyViewModeClickWordResultClosure(
    val word: String,
    val callback: (data: ContentInfos?, msg: String?) -> Unit,
    val messageId: String
) : suspend (CoroutineScope) -> Unit {
    private fun setParams(messageId: String, word: String, rb: NetRequest) {
        rb.params("messageId" to messageId, "word" to word)
    }

    override suspend fun invoke(scope: CoroutineScope) {
        val block: (NetRequest) -> Unit = { setParams(messageId, word, it) }
        val r = DeferredWrapper(scope.async(Dispatchers.IO + SupervisorJob()) {
            coroutineContext.ensureActive()
            val request = NetRequest()
            with(request) {
                url("/api/study-home/v1/ai/clickWord")
                method(Method.POST)
                header(this@async.coroutineContext[NetConstants.CONTEXT_KEY])
                tag(null)
            }
            // 外部回调参数
            block.invoke(request)
            // 拦截器处理
            GlobalConfig.requestInterceptor?.intercept(request)
            // 设置新结果期望类型
            RequestBuilderExt.setResultType(request.requestBuilder(), typeOf<BaseApiRespBean<ContentInfos>>())
            val response = request.client().newCall(request.buildRequest()).execute()
            try {
                ConverterProvider.converter(response.request)
                    .convert(typeOf<BaseApiRespBean<ContentInfos>>().javaType, response) as BaseApiRespBean<ContentInfos>?
            } catch (e: CancellationException) {
                throw e
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                throw ConverterErrorHandler(response, "An unexpected error occurred in the converter", e)
            }
        }).await()

        val data = r?.data
        data?.setContentZh(word)
        data?.doExtra()

        callback.invoke(data, r?.msg)
    }
}
