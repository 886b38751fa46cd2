/*
 * Sends the clicked word and its message id as a JSON POST to the fixed clickWord endpoint, waits
 * for the converted ContentInfos response, post-processes the data and hands it to the callback.
 * The request runs in an async on the IO dispatcher under its own SupervisorJob, wrapped in
 * NetDeferred and awaited, so invoke suspends until the body is parsed or an error is rethrown.
 */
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
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BodyRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler

class AiCourseStudyViewModeClickWordResultClosure(
    val word: String,
    val callback: (data: ContentInfos?, msg: String?) -> Unit,
    val messageId: String
) : suspend (CoroutineScope) -> Unit {
    private fun json(messageId: String, word: String, rb: BodyRequest) {
        rb.json("messageId" to messageId, "word" to word)
    }

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope) {
        // The body is added through this block after path, method, group and tag are set, and
        // before the interceptor runs.
        val block: (BodyRequest) -> Unit = { json(messageId, word, it) }
        // Because the SupervisorJob is passed in the context, it becomes the parent of this async
        // instead of the scope's Job, so cancelling the scope does not cancel the request; a
        // failure still reaches the caller through await.
        val r = NetDeferred(scope.async(Dispatchers.IO + SupervisorJob()) {
            coroutineContext.ensureActive()
            val request = BodyRequest()
            with(request) {
                setPath("/api/study-home/v1/ai/clickWord")
                setMethod(Method.POST)
                setGroup(this@async.coroutineContext[CoroutineExceptionHandler])
                setTag(null)
            }
            // 外部回调参数
            block.invoke(request)
            // 拦截器处理
            NetConfig.requestInterceptor?.intercept(request)
            // 设置新结果期望类型
            request.requestBuilder.setKType(typeOf<BaseApiRespBean<ContentInfos>>())
            val response = request.okHttpClient.newCall(request.buildRequest()).execute()
            try {
                response.request.converter()
                    .convert(typeOf<BaseApiRespBean<ContentInfos>>().javaType, response) as BaseApiRespBean<ContentInfos>?
            } catch (e: CancellationException) {
                throw e
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                throw ConvertException(response, "An unexpected error occurred in the converter", e)
            }
        }).await()

        // Post-processing runs only on non-null data; with a null response both callback arguments
        // are null.
        val data = r?.data
        data?.setContentZh(word)
        data?.doExtra()

        callback.invoke(data, r?.msg)
    }
}
