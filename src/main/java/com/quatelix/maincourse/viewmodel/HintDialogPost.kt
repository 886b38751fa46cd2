package com.quatelix.maincourse.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.maincourse.model.HintMsgData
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

// Runs the POST request on the IO dispatcher under a supervisor job and awaits the converted body
@OptIn(ExperimentalStdlibApi::class)
internal suspend inline fun CoroutineScope.postHintDialogMessage(
  url: String, tag: Any? = null, noinline setup: (NetRequest.() -> Unit)? = null
): BaseApiRespBean<HintMsgData>? = CoroutineDeferred(
  CoroutineLauncher.async(this, DispatcherProvider.io() + JobFactory.supervisorJob()) {
    val coroutineScope = this
    JobChecks.ensureActive(coroutineScope.coroutineContext)
    val request = NetRequest().apply {
      setUrl(url)
      method = Method.POST
      setGroup(coroutineScope.coroutineContext[NetConstants.KEY])
      setTag(tag)
      setup?.invoke(this)
      NetGlobalConfig.requestInterceptor?.intercept(this)
    }

    RequestBuilderExt.setResponseType(request.newRequestBuilder(), typeOf<BaseApiRespBean<HintMsgData>>())

    val response = request.okHttpClient().newCall(request.buildRequest()).execute()
    try {
      ConverterProvider.forRequest(response.request()).convert(
        typeOf<BaseApiRespBean<HintMsgData>>().javaType,
        response
      ) as BaseApiRespBean<HintMsgData>?
    } catch (e: CancellationException) {
      throw e
    } catch (e: NetException) {
      throw e
    } catch (e: Throwable) {
      ConverterErrorHandler.handle(
        message = "An unexpected error occurred in the converter",
        cause = e,
        response = response
      )
      null
    }
  }
).await()
