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
import unnamed.CoroutineDeferred
import unnamed.CoroutineLauncher
import unnamed.DispatcherProvider
import unnamed.GenericTypes
import unnamed.JobFactory
import unnamed.NetConstants
import unnamed.NetGlobalConfig
import unnamed.NetRequest
import unnamed.Pair2
import unnamed.ParameterizedTypes
import unnamed.RequestBuilderExt
import unnamed.TaskScope

/**
 * 最新新闻中的视频播放进度上报
 */
class LessonStudyRepoReportVideoPlayProgressClosure(
    private val id: String,
    private val progress: Long,
    private val duration: Long
) : suspend (TaskScope) -> Unit {

    override suspend fun invoke(scope: TaskScope) {
        val buildProgressParams: (NetRequest) -> Unit = { it ->
            it.setBodyPairs(
                Pair2.of("id", id),
                Pair2.of("progress", progress),
                Pair2.of("duration", duration)
            )
        }
        val deferred = CoroutineDeferred(
            CoroutineLauncher.startAsync(
                scope,
                DispatcherProvider.backgroundDispatcher().plus(JobFactory.newJob()),
                block = { postScope ->
                    ContextChecks.ensureActive(postScope.currentContext())
                    val netRequest = NetRequest()
                    netRequest.setPath("/api/study-home/v1/news/saveProgress")
                    netRequest.setMethod(Method.POST)
                    netRequest.setGroup(postScope.currentContext().get(NetConstants.KEY))
                    netRequest.setTag(null)
                    buildProgressParams(netRequest)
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
                    try {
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
            )
        )
        deferred.awaitResult()
    }
}
