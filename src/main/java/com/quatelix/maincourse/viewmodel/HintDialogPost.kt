/*
 * Posts to a given path and converts the response body into a BaseApiRespBean holding HintMsgData.
 * The caller's setup lambda fills the request and the global interceptor runs after it. The
 * blocking call and the conversion run on the IO dispatcher while the caller suspends.
 */
package com.quatelix.maincourse.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.maincourse.model.HintMsgData
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BodyRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive

// Runs the POST request on the IO dispatcher under a supervisor job and awaits the converted body
@OptIn(ExperimentalStdlibApi::class)
internal suspend inline fun CoroutineScope.postHintDialogMessage(
  url: String, tag: Any? = null, noinline setup: (BodyRequest.() -> Unit)? = null
): BaseApiRespBean<HintMsgData>? = NetDeferred(
  this.async(Dispatchers.IO + SupervisorJob()) {
    val coroutineScope = this
    // Throws CancellationException before anything is built if the job is already cancelled.
    coroutineScope.coroutineContext.ensureActive()
    val request = BodyRequest().apply {
      setPath(url)
      setMethod(Method.POST)
      // Takes the CoroutineExceptionHandler from the caller's context as the group, or null if
      // there is none.
      setGroup(coroutineScope.coroutineContext[CoroutineExceptionHandler])
      setTag(tag)
      setup?.invoke(this)
      // Runs after setup, so it can override what setup set.
      NetConfig.requestInterceptor?.intercept(this)
    }

    request.requestBuilder.setKType(typeOf<BaseApiRespBean<HintMsgData>>())

    // execute() blocks until the response arrives, which is why this runs on Dispatchers.IO.
    val response = request.okHttpClient.newCall(request.buildRequest()).execute()
    try {
      // The cast checks only the raw BaseApiRespBean class; a mismatch throws ClassCastException,
      // which the last branch wraps.
      response.request.converter().convert(
        typeOf<BaseApiRespBean<HintMsgData>>().javaType,
        response
      ) as BaseApiRespBean<HintMsgData>?
    } catch (e: CancellationException) {
      throw e
    } catch (e: NetException) {
      throw e
    } catch (e: Throwable) {
      // Any other failure becomes a ConvertException that keeps the response.
      throw ConvertException(message = "An unexpected error occurred in the converter", cause = e, response = response)
      null
    }
  }
).await()
