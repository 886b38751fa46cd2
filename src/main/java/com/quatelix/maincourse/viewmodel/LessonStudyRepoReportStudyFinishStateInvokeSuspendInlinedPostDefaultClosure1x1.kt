package com.quatelix.maincourse.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import java.util.concurrent.CancellationException
import okhttp3.Request
import okhttp3.Response
import unnamed.ContextChecks
import unnamed.ConverterErrorHandler
import unnamed.ConverterProvider
import unnamed.ConverterTypes
import unnamed.GenericTypes
import unnamed.NetConstants
import unnamed.NetGlobalConfig
import unnamed.NetRequest
import unnamed.ParameterizedTypes
import unnamed.RequestBuilderExt
import unnamed.TaskScope

class LessonStudyRepoReportStudyFinishStateInvokeSuspendInlinedPostDefaultClosure1x1(
    private val url: String,
    private val tag: Any?,
    private val setting: ((NetRequest) -> Unit)?
) : suspend (TaskScope) -> BaseApiRespBean<String>? {

    override suspend fun invoke(scope: TaskScope): BaseApiRespBean<String>? {
        ContextChecks.ensureActive(scope.currentContext())
        val netRequest = NetRequest()
        netRequest.setPath(url)
        netRequest.setMethod(Method.POST)
        netRequest.setGroup(scope.currentContext().get(NetConstants.KEY))
        netRequest.setTag(tag)
        setting?.invoke(netRequest)
        NetGlobalConfig.requestInterceptor()?.intercept(netRequest)
        val builder: Request.Builder = netRequest.requestBuilder()
        RequestBuilderExt.setResponseType(
            builder,
            ParameterizedTypes.parameterizedType(
                BaseApiRespBean::class.java,
                GenericTypes.FACTORY.projectionOf(ParameterizedTypes.classType(String::class.java))
            )
        )
        val okHttpRequest: Request = netRequest.buildRequest()
        val response: Response = netRequest.okHttpClient().newCall(okHttpRequest).execute()
        return try {
            ConverterProvider.converterOf(response.request)
                .convert(
                    ConverterTypes.toJavaType(
                        ParameterizedTypes.parameterizedType(
                            BaseApiRespBean::class.java,
                            GenericTypes.FACTORY.projectionOf(ParameterizedTypes.classType(String::class.java))
                        )
                    ),
                    response
                ) as BaseApiRespBean<String>?
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            // 转换器出错时交给统一处理并返回 null
            ConverterErrorHandler.handle(response, "An unexpected error occurred in the converter", e)
            null
        }
    }
}
