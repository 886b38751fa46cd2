/*
 * Sends one blocking POST through the Net library's BodyRequest and OkHttp and returns the body
 * converted to BaseApiRespBean<ServerSubjectsData>, which may be null if the converter returns
 * null. invoke builds the request from path and tag, lets block and then the global interceptor
 * adjust it, executes it and hands the response to the request's converter, rethrowing
 * cancellation and NetException and wrapping every other failure.
 */
@file:OptIn(ExperimentalStdlibApi::class)

package com.quatelix.maincourse.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.maincourse.model.ServerSubjectsData
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.request.BodyRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlin.jvm.internal.Reflection
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlin.reflect.KTypeProjection
import kotlin.reflect.javaType

/**
 * POSTs to [path] and converts the response into a [BaseApiRespBean] of [ServerSubjectsData].
 */
public class SubjectStudyViewModelGenerateSubjectsInvokeSuspendInlinedPostDefaultClosure1x1(
  private val path: String,
  private val tag: Any?,
  private val block: ((BodyRequest) -> Unit)?,
) : suspend (CoroutineScope) -> BaseApiRespBean<ServerSubjectsData>? {

  override suspend fun invoke(scope: CoroutineScope): BaseApiRespBean<ServerSubjectsData>? {
    // Throws CancellationException if the calling job is already cancelled, so a cancelled caller
    // creates no request and opens no connection.
    scope.coroutineContext.ensureActive()
    val netRequest = BodyRequest()
    netRequest.setPath(path)
    netRequest.setMethod(Method.POST)
    netRequest.setGroup(scope.coroutineContext[CoroutineExceptionHandler])
    netRequest.setTag(tag)
    // The caller's block runs before the global interceptor, so the interceptor sees, and can
    // override, whatever the block set.
    block?.invoke(netRequest)
    NetConfig.requestInterceptor?.intercept(netRequest)
    val builder = netRequest.requestBuilder
    builder.setKType(typeOf<BaseApiRespBean<ServerSubjectsData>>())
    val request = netRequest.buildRequest()
    // OkHttp's execute() blocks the current thread until the response arrives rather than
    // suspending, so the dispatcher the caller runs on decides which thread waits.
    val response = netRequest.okHttpClient.newCall(request).execute()
    return try {
      response.request.converter()
        .convert((typeOf<BaseApiRespBean<ServerSubjectsData>>()).javaType, response) as BaseApiRespBean<ServerSubjectsData>?
    } catch (e: CancellationException) {
      throw e
    } catch (e: NetException) {
      throw e
    } catch (e: Throwable) {
      // Any other converter failure, such as an IllegalStateException thrown inside convert, is
      // wrapped with the response so handlers get both the raw response and the cause.
      throw ConvertException(response, "An unexpected error occurred in the converter", e)
      null
    }
  }
}
