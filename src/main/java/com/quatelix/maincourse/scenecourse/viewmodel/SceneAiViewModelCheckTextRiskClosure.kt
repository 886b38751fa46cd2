/*
 * Posts a text string to the text check endpoint and reports the outcome through the callback. It
 * builds a POST body request with the text as a JSON field and runs the blocking call on the IO
 * dispatcher. The reply is converted to a BaseApiRespBean with a nullable String payload, then the
 * isSuccess result and the reply's msg go to the callback.
 */
package com.quatelix.maincourse.scenecourse.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BodyRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import unnamed.isSuccess

class SceneAiViewModelCheckTextRiskClosure(
    private val callback: (isSucceed: Boolean, message: String?) -> Unit,
    private val text: String,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Adds the text to the JSON body under the key text. It runs through block, after the path and
     * method are set.
     */
    private fun BodyRequest.addTextParam(text: String) {
        json("text" to text)
    }

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val block: BodyRequest.() -> Unit = { addTextParam(text) }

        // Sends the text to the risk check endpoint on the IO dispatcher
        val deferred = NetDeferred(
            coroutineScope.async(Dispatchers.IO + SupervisorJob()) {
                coroutineContext.ensureActive()
                val netRequest = BodyRequest()
                netRequest.setPath("/api/study-core/v1/basic/checkText")
                netRequest.setMethod(Method.POST)
                netRequest.setGroup(coroutineContext[CoroutineExceptionHandler])
                netRequest.setTag(null)
                block(netRequest)
                // When configured, the global interceptor runs after block, so it sees the body
                // with the text already in it.
                NetConfig.requestInterceptor?.intercept(netRequest)
                netRequest.requestBuilder.setKType(typeOf<BaseApiRespBean<String?>>())
                val request = netRequest.buildRequest()
                val response = netRequest.okHttpClient.newCall(request).execute()
                // Cancellation and network errors pass through unchanged, and any other converter
                // error is wrapped in ConvertException along with the response.
                try {
                    response.request.converter()
                        .convert(typeOf<BaseApiRespBean<String?>>().javaType, response) as BaseApiRespBean<String?>
                } catch (e: CancellationException) {
                    throw e
                } catch (e: NetException) {
                    throw e
                } catch (e: Throwable) {
                    throw ConvertException(response, "An unexpected error occurred in the converter", e)
                    null
                }
            }
        )
        val response = deferred.await()

        // isSuccess is evaluated first, then response is asserted non-null before msg is read.
        callback(isSuccess(response), response!!.msg)
    }
}
