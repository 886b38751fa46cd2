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

public class ReqRepoHelperPostInvokeSuspendInlinedPostDefaultClosure1x1(
  private val path: String,
  private val tag: Any?,
  private val block: (NetRequest.() -> Unit)?,
) : suspend (CoroutineScope) -> BaseApiRespBean<Any?>? {

  // 类型参数 D 在此处以其上界 Any? 表示
  @OptIn(ExperimentalStdlibApi::class)
  override suspend fun invoke(scope: CoroutineScope): BaseApiRespBean<Any?>? {
    scope.coroutineContext.ensureActive()
    val request = NetRequest()
    request.url = path
    request.method = Method.POST
    request.baseUrl = scope.coroutineContext[NetConstants.Key]
    request.tag = tag
    block?.invoke(request)
    NetGlobalConfig.requestInterceptor?.onRequest(request)
    RequestTypeTags.setResultType(request.okHttpRequest, typeOf<BaseApiRespBean<Any?>>())
    val okRequest = request.build()
    val response = request.okHttpClient.newCall(okRequest).execute()
    try {
      val converter = ConverterProvider.converter(response.request)
      return converter.convert(typeOf<BaseApiRespBean<Any?>>().javaType, response) as BaseApiRespBean<Any?>?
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
