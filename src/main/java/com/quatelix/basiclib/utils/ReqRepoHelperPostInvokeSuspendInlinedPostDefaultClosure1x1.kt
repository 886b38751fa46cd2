/*
 * Sends one POST and converts the reply into a BaseApiRespBean whose data type is Any?, so the
 * converter, not this code, decides what the data holds. invoke checks for cancellation, fills a
 * BodyRequest from path and tag, and applies the optional block and then the global interceptor.
 * It then stores the expected type, executes the call synchronously and converts the response.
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

public class ReqRepoHelperPostInvokeSuspendInlinedPostDefaultClosure1x1(
  private val path: String,
  private val tag: Any?,
  private val block: (BodyRequest.() -> Unit)?,
) : suspend (CoroutineScope) -> BaseApiRespBean<Any?>? {

  // 类型参数 D 在此处以其上界 Any? 表示
  @OptIn(ExperimentalStdlibApi::class)
  override suspend fun invoke(scope: CoroutineScope): BaseApiRespBean<Any?>? {
    scope.coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.setMethod(Method.POST)
    request.setGroup(scope.coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    block?.invoke(request)
    // Runs with the block's changes already applied; when no interceptor is configured this step
    // is skipped.
    NetConfig.requestInterceptor?.intercept(request)
    request.requestBuilder.setKType(typeOf<BaseApiRespBean<Any?>>())
    val okRequest = request.buildRequest()
    val response = request.okHttpClient.newCall(okRequest).execute()
    try {
      // The converter is read from the request attached to the response rather than from the
      // BodyRequest.
      val converter = response.request.converter()
      return converter.convert(typeOf<BaseApiRespBean<Any?>>().javaType, response) as BaseApiRespBean<Any?>?
    } catch (e: CancellationException) {
      throw e
    } catch (e: NetException) {
      throw e
    } catch (throwable: Throwable) {
      // 转换出错时交给错误处理，返回 null
      throw ConvertException(response, "An unexpected error occurred in the converter", throwable)
      return null
    }
  }
}
