/*
 * Reports that a scene or part of a lesson is finished and passes the experience data in the reply
 * to an optional callback. invoke prepares a lambda that writes the JSON body, then runs the POST
 * to the fixed finish path in an async coroutine on Dispatchers.IO, wrapped in NetDeferred. Inside
 * it the request gets its defaults, then the body, then the global interceptor and the expected
 * type BaseApiRespBean<GainExpInfosData>, before a blocking execute and conversion. invoke
 * suspends on await and only then calls streamCallback.
 */
package com.quatelix.maincourse.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.basiclib.model.GainExpInfosData
import java.util.concurrent.CancellationException
import okhttp3.Request
import okhttp3.Response
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BodyRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KTypeProjection
import kotlin.reflect.javaType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.CoroutineScope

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
) : suspend (CoroutineScope) -> Unit {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope) {
        // Only builds the body; it runs later inside the async block, after path, method, group
        // and tag and before the interceptor.
        val buildParams: (BodyRequest) -> Unit = { it ->
            val param: MutableMap<String, Any> = HashMap()
            param.apply {
                put("lessonId", lessonId)
                put("lessonType", lessonType)
                put("type", type)
                put("part", part)
                // -1 means no progress: with videoProgress = -1 the body holds only lessonId,
                // lessonType, type and part; with 45 it also holds videoProgress = 45.
                if (videoProgress != -1) { //在有进度时使用
                    put("videoProgress", videoProgress)
                }
            }
            it.json(param)
        }
        // The new SupervisorJob in the context becomes this coroutine's parent in place of scope's
        // job, so a failure inside it does not cancel scope; execute blocks, which is why the work
        // runs on Dispatchers.IO.
        val deferred = NetDeferred(
            scope.async(Dispatchers.IO.plus(SupervisorJob()), block = { val postScope = this
                    postScope.coroutineContext.ensureActive()
                    val netRequest = BodyRequest()
                    netRequest.setPath("/api/study-home/v1/scene/finishV2")
                    netRequest.setMethod(Method.POST)
                    netRequest.setGroup(postScope.coroutineContext.get(CoroutineExceptionHandler))
                    netRequest.setTag(null)
                    buildParams(netRequest)
                    NetConfig.requestInterceptor?.intercept(netRequest)
                    val builder: Request.Builder = netRequest.requestBuilder
                    builder.setKType(Reflection.typeOf(
                            BaseApiRespBean::class.java,
                            KTypeProjection.Companion.invariant(Reflection.typeOf(GainExpInfosData::class.java))
                        ))
                    val okHttpRequest: Request = netRequest.buildRequest()
                    val response: Response = netRequest.okHttpClient.newCall(okHttpRequest).execute()
                    try {
                        // The type here repeats the one given to setKType; change both together.
                        // Cancellation and NetException propagate as they are, other converter
                        // errors become ConvertException carrying the response.
                        response.request.converter()
                            .convert(
                                (Reflection.typeOf(
                                        BaseApiRespBean::class.java,
                                        KTypeProjection.Companion.invariant(
                                            Reflection.typeOf(GainExpInfosData::class.java)
                                        )
                                    )).javaType,
                                response
                            ) as BaseApiRespBean<GainExpInfosData>?
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: NetException) {
                        throw e
                    } catch (e: Throwable) {
                        // 转换器出错时交给统一处理并返回 null
                        throw ConvertException(response, "An unexpected error occurred in the converter", e)
                        null
                    }
                })
        )
        // streamCallback gets null when the converted bean is null, otherwise the bean's data,
        // which may itself be null.
        val bean = deferred.await() as BaseApiRespBean<GainExpInfosData>?
        streamCallback?.invoke(bean?.data)
    }
}
