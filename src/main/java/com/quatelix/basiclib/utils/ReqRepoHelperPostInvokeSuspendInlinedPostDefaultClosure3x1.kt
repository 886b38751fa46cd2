/*
 * Issues one POST request through BodyRequest and converts the reply into a nullable
 * BaseApiRespBean with String data. invoke sets the path, POST, the scope's exception handler as
 * group, and the tag. It then runs the optional block and the global interceptor, records the
 * target type, and executes the call on the current thread, which stays blocked until the reply
 * arrives.
 */
package com.quatelix.basiclib.utils

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.request.BodyRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlinx.coroutines.CoroutineExceptionHandler

public class ReqRepoHelperPostInvokeSuspendInlinedPostDefaultClosure3x1(
  private val path: String,
  private val tag: Any?,
  private val block: (BodyRequest.() -> Unit)?,
) : suspend (CoroutineScope) -> BaseApiRespBean<String>? {

  @OptIn(ExperimentalStdlibApi::class)
  override suspend fun invoke(scope: CoroutineScope): BaseApiRespBean<String>? {
    // Checks cancellation once, before the request exists; nothing later in invoke checks it
    // again.
    scope.coroutineContext.ensureActive()

    //-- 从这往下是网络请求逻辑
    val request = BodyRequest()
    request.setPath(path)
    request.setMethod(Method.POST)
    request.setGroup(scope.coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    block?.invoke(request)
    //-- 获取全局请求拦截器并处理请求
    NetConfig.requestInterceptor?.intercept(request)
    request.requestBuilder.setKType(typeOf<BaseApiRespBean<String>>())
    // 执行请求，并将结果转换为 T 类型
    val okRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okRequest).execute()
    try {
      val converter = response.request.converter()
      return converter.convert(typeOf<BaseApiRespBean<String>>().javaType, response) as BaseApiRespBean<String>?
    } catch (e: CancellationException) {
      throw e
    } catch (e: NetException) {
      // NetException is rethrown as is rather than wrapped in ConvertException.
      throw e
    } catch (throwable: Throwable) {
      // 转换出错时交给错误处理，返回 null
      throw ConvertException(response, "An unexpected error occurred in the converter", throwable)
      return null
    }
  }
}
