package com.quatelix.maincourse.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.basiclib.model.GainExpInfosData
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
import unnamed.IntKeyMap
import unnamed.JobFactory
import unnamed.NetConstants
import unnamed.NetGlobalConfig
import unnamed.NetRequest
import unnamed.ParameterizedTypes
import unnamed.RequestBuilderExt
import unnamed.TaskScope

/**
 * 上报某个场景、小节完成
 */
class LessonStudyRepoReportSceneStageFinishClosure(
    private val streamCallback: ((GainExpInfosData?) -> Unit)?,
    private val lessonId: String,
    private val lessonType: Int,
    private val type: Int,
    private val part: Int,
    private val videoProgress: Int
) : suspend (TaskScope) -> Unit {

    override suspend fun invoke(scope: TaskScope) {
        val buildParams: (NetRequest) -> Unit = { it ->
            val param: MutableMap<String, Any> = IntKeyMap()
            param.apply {
                put("lessonId", lessonId)
                put("lessonType", lessonType)
                put("type", type)
                put("part", part)
                if (videoProgress != -1) { //在有进度时使用
                    put("videoProgress", videoProgress)
                }
            }
            it.setBodyParams(param)
        }
        val deferred = CoroutineDeferred(
            CoroutineLauncher.startAsync(
                scope,
                DispatcherProvider.backgroundDispatcher().plus(JobFactory.newJob()),
                block = { postScope ->
                    ContextChecks.ensureActive(postScope.currentContext())
                    val netRequest = NetRequest()
                    netRequest.setPath("/api/study-home/v1/scene/finishV2")
                    netRequest.setMethod(Method.POST)
                    netRequest.setGroup(postScope.currentContext().get(NetConstants.KEY))
                    netRequest.setTag(null)
                    buildParams(netRequest)
                    NetGlobalConfig.requestInterceptor()?.intercept(netRequest)
                    val builder: Request.Builder = netRequest.requestBuilder()
                    RequestBuilderExt.setResponseType(
                        builder,
                        ParameterizedTypes.parameterizedType(
                            BaseApiRespBean::class.java,
                            GenericTypes.FACTORY.projectionOf(ParameterizedTypes.classType(GainExpInfosData::class.java))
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
                                        GenericTypes.FACTORY.projectionOf(
                                            ParameterizedTypes.classType(GainExpInfosData::class.java)
                                        )
                                    )
                                ),
                                response
                            ) as BaseApiRespBean<GainExpInfosData>?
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
        val bean = deferred.awaitResult() as BaseApiRespBean<GainExpInfosData>?
        streamCallback?.invoke(bean?.data)
    }
}
