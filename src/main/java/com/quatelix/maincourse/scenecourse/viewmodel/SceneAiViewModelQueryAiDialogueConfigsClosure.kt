/*
 * Fetches the AI dialogue configuration for the view model's current scene and hands it to the
 * callback. The scene id goes into a JSON POST body, and the blocking call runs on the IO
 * dispatcher under its own SupervisorJob. The reply is converted into a BaseApiRespBean of
 * SceneAiGuideConfigData. When data is present, its rtm token is saved and its llmExtraInfo is
 * passed to SceneAiViewModel before the callback runs, so anything the callback starts sees the
 * updated values.
 */
package com.quatelix.maincourse.scenecourse.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.maincourse.scenecourse.model.SceneAiGuideConfigData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import unnamed.saveRtmToken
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

class SceneAiViewModelQueryAiDialogueConfigsClosure(
    private val callback: (data: SceneAiGuideConfigData?, message: String?) -> Unit,
    private val model: SceneAiViewModel,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Reads the scene id from the model when block runs inside the request coroutine, not when the
     * closure is built.
     */
    private fun BodyRequest.addIdParam(model: SceneAiViewModel) {
        json("id" to model.getSceneId())
    }

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val block: BodyRequest.() -> Unit = { addIdParam(model) }

        // Loads the AI dialogue configuration on the IO dispatcher
        val deferred = NetDeferred(
            coroutineScope.async(Dispatchers.IO + SupervisorJob()) {
                coroutineContext.ensureActive()
                val netRequest = BodyRequest()
                netRequest.setPath("/api/study-home/v1/scene/aiDetail")
                netRequest.setMethod(Method.POST)
                netRequest.setGroup(coroutineContext[CoroutineExceptionHandler])
                netRequest.setTag(null)
                block(netRequest)
                NetConfig.requestInterceptor?.intercept(netRequest)
                netRequest.requestBuilder.setKType(typeOf<BaseApiRespBean<SceneAiGuideConfigData>?>())
                val request = netRequest.buildRequest()
                val response = netRequest.okHttpClient.newCall(request).execute()
                try {
                    response.request.converter()
                        .convert(typeOf<BaseApiRespBean<SceneAiGuideConfigData>?>().javaType, response) as BaseApiRespBean<SceneAiGuideConfigData>?
                } catch (e: CancellationException) {
                    throw e
                } catch (e: NetException) {
                    throw e
                } catch (e: Throwable) {
                    // Converter failures other than cancellation or NetException are wrapped
                    // together with the response.
                    throw ConvertException(response, "An unexpected error occurred in the converter", e)
                    null
                }
            }
        )
        val response = deferred.await()

        // Runs only when both the response and its data are non-null, so no token or extra info is
        // stored on an empty reply.
        response?.data?.run {
            rtmToken.saveRtmToken()
            SceneAiViewModel.updateLlmExtraInfo(llmExtraInfo)
        }

        callback(
            response?.data,
            if (isSuccess(response)) {
                response?.msg
            } else {
                "${response?.code}"
            }
        )
    }
}
