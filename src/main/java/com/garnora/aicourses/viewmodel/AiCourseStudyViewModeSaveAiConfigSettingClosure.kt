/*
 * Saves the three AI feature switches on the server, then updates the local config store and
 * reports the reply message. invoke builds a body setter from the switches. It runs postSave with
 * async on Dispatchers.IO, wraps the Deferred in NetDeferred and awaits a BaseApiRespBean of
 * String. The store is updated only when the returned msg is blank. The optional function receives
 * the message in every case where await returns.
 */
package com.garnora.aicourses.viewmodel

import android.util.ArrayMap
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.garnora.aicourses.AiCourseConfigStore
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import okhttp3.Request
import unnamed.StringUtils
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BodyRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlin.reflect.javaType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive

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

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope) {
        // The setter captures the three nullable switches and applies them when postSave
        // configures the request.
        val setting: (BodyRequest) -> Unit = { request -> addSettingParams(openTran, openScore, openTips, request) }
        // trailing arguments are the default-argument mask and marker of the launcher
        val deferred = NetDeferred(
            scope.async(Dispatchers.IO + SupervisorJob(), block = postSave("/api/study-home/v1/ai/saveSetting", null, setting))
        )
        // await rethrows request or converter failures, so in that case neither the store update
        // nor function runs. The SupervisorJob replaces scope's Job, so the failure does not
        // cancel scope.
        val bean = deferred.await() as BaseApiRespBean<String>?
        val msg = bean?.msg ?: "is null"

        // A null bean or null msg yields "is null", which is not blank. Only a blank msg from the
        // server, such as an empty string, updates the local switches.
        if (StringUtils.isBlank(msg)) {
            // The local store is given the same nullable values that were sent.
            AiCourseConfigStore.Companion().getInstance().updateFeatureSwitches(openTran, openScore, openTips)
        }
        // function receives "is null", a blank string or the server's message text.
        function?.invoke(msg)
    }
}

/**
 * Returns a deferred lambda; the request runs only when async invokes it with the IO coroutine's
 * scope.
 */
@OptIn(ExperimentalStdlibApi::class)
private fun postSave(
    path: String,
    tag: Any?,
    block: ((BodyRequest) -> Unit)?
): suspend (CoroutineScope) -> BaseApiRespBean<String>? = { postScope ->
    postScope.coroutineContext.ensureActive()
    val netRequest = BodyRequest()
    netRequest.setPath(path)
    netRequest.setMethod(Method.POST)
    netRequest.setGroup(postScope.coroutineContext[CoroutineExceptionHandler])
    netRequest.setTag(tag)

    if (block != null) {
        block.invoke(netRequest)
    }

    NetConfig.requestInterceptor?.intercept(netRequest)
    val builder: Request.Builder = netRequest.requestBuilder
    builder.setKType(typeOf<BaseApiRespBean<String>>())
    val request: Request = netRequest.buildRequest()
    val response = netRequest.okHttpClient.newCall(request).execute()
    try {
        response.request.converter()
            .convert((typeOf<BaseApiRespBean<String>>()).javaType, response) as BaseApiRespBean<String>?
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(response, "An unexpected error occurred in the converter", e)
        null
    }
}

/**
 * Sends only the switches that are not null. For example, openTran=true, openScore=null and
 * openTips=false produce a body with openTran true and openTips false, and no openScore key.
 */
private fun addSettingParams(openTran: Boolean?, openScore: Boolean?, openTips: Boolean?, c: BodyRequest) {
    val body = ArrayMap<String, Boolean>()
    openTran?.run { body.put("openTran", this) }
    openScore?.run { body.put("openScore", this) }
    openTips?.run { body.put("openTips", this) }

    // When all three switches are null the map is empty, and it is still sent as the JSON body.
    c.json(body)
}
