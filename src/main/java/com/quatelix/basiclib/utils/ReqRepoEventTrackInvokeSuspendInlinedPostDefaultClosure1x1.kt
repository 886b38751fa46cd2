package com.quatelix.basiclib.utils

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import unnamed.ConverterErrorHandler
import unnamed.ConverterProvider
import unnamed.NetConstants
import unnamed.NetGlobalConfig
import unnamed.NetRequest
import unnamed.RequestTypeTags

public class ReqRepoEventTrackInvokeSuspendInlinedPostDefaultClosure1x1(
  private val path: String,
  private val tag: Any?,
  private val block: (NetRequest.() -> Unit)?,
) : suspend (CoroutineScope) -> BaseApiRespBean<String>? {

  @OptIn(ExperimentalStdlibApi::class)
  override suspend fun invoke(scope: CoroutineScope): BaseApiRespBean<String>? {
    scope.coroutineContext.ensureActive()

    //-- 从这往下是网络请求逻辑
    val request = NetRequest()
    request.url = path
    request.method = Method.POST
    request.baseUrl = scope.coroutineContext[NetConstants.Key]
    request.tag = tag
    block?.invoke(request)
    //-- 获取全局请求拦截器并处理请求
    NetGlobalConfig.requestInterceptor?.onRequest(request)
    RequestTypeTags.setResultType(request.okHttpRequest, typeOf<BaseApiRespBean<String>>())
    // 执行请求，并将结果转换为 T 类型
    val okRequest = request.build()
    val response = request.okHttpClient.newCall(okRequest).execute()
    try {
      val converter = ConverterProvider.converter(response.request)
      return converter.convert(typeOf<BaseApiRespBean<String>>().javaType, response) as BaseApiRespBean<String>?
    } catch (e: CancellationException) {
      throw e
    } catch (e: NetException) {
      throw e
    } catch (throwable: Throwable) {
      // 转换出错时交给错误处理，返回 null
      ConverterErrorHandler.handle(response, "An unexpected error occurred in the converter", throwable)
      return null
    }
  }
}
