package com.quatelix.maincourse.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.maincourse.model.ServerSubjectsData
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import unnamed.ActiveChecks
import unnamed.ConverterErrorHandler
import unnamed.ConverterProvider
import unnamed.CoroutineScope
import unnamed.GenericTypes
import unnamed.NetConstants
import unnamed.NetGlobalConfig
import unnamed.NetRequest
import unnamed.RequestBuilderExt

/**
 * POSTs to [path] and converts the response into a [BaseApiRespBean] of [ServerSubjectsData].
 */
public class SubjectStudyViewModelGenerateSubjectsInvokeSuspendInlinedPostDefaultClosure1x1(
  private val path: String,
  private val tag: Any?,
  private val block: ((NetRequest) -> Unit)?,
) : suspend (CoroutineScope) -> BaseApiRespBean<ServerSubjectsData>? {

  override suspend fun invoke(scope: CoroutineScope): BaseApiRespBean<ServerSubjectsData>? {
    ActiveChecks.ensureActive(scope.coroutineContext)
    val nr = NetRequest()
    nr.url = path
    nr.method = Method.POST
    nr.setScopeElement(scope.coroutineContext[NetConstants.SCOPE_KEY])
    nr.setTag(tag)
    block?.invoke(nr)
    NetGlobalConfig.requestInterceptor?.intercept(nr)
    val builder = nr.newRequestBuilder()
    RequestBuilderExt.setResponseType(builder, typeOf<BaseApiRespBean<ServerSubjectsData>>())
    val request = nr.buildRequest()
    val response = nr.okHttpClient().newCall(request).execute()
    return try {
      ConverterProvider.converterFor(response.request)
        .convert(GenericTypes.toJavaType(typeOf<BaseApiRespBean<ServerSubjectsData>>()), response) as BaseApiRespBean<ServerSubjectsData>?
    } catch (e: CancellationException) {
      throw e
    } catch (e: NetException) {
      throw e
    } catch (e: Throwable) {
      ConverterErrorHandler.handle(response, "An unexpected error occurred in the converter", e)
      null
    }
  }
}
