/*
 * Sends a lesson's accumulated learning time to the server, then signals completion to a callback
 * and to the repo's state listener. The invoke method builds a POST to learnStatisticsReport
 * inside an IO-dispatched async job, executes it, and awaits a BaseApiRespBean<String> whose value
 * is discarded. The callback always receives true and "report_learn_time_suc" is always fired, but
 * only when the request and conversion finish without throwing. A thrown exception propagates out
 * of await and skips both notifications.
 */
package com.quatelix.maincourse.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import java.util.concurrent.CancellationException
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive

class LessonStudyRepoReportLearnedTimeClosure(
    private val callback: ((Boolean) -> Unit)?,
    private val repo: LessonStudyRepo,
    private val lessonId: String,
    private val learnTimes: Long
) : suspend (CoroutineScope) -> Unit {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope) {
        NetDeferred(scope.async(Dispatchers.IO.plus(SupervisorJob())) {
            this.coroutineContext.ensureActive()
            // Path, method, body, interceptor and response type are all set inside apply, in that
            // order, before buildRequest.
            val this_ = BodyRequest().apply {
                this.setPath("/api/study-user/v1/user/learnStatisticsReport")
                this.setMethod(Method.POST)
                // The labeled receiver reads the async coroutine's context, because inside apply a
                // plain this refers to the request.
                this.setGroup(this@async.coroutineContext[CoroutineExceptionHandler])
                this.setTag(null)
                // Writes the JSON body that carries lessonId and learnTimes.
                invokeSubjectClickMgrReport(this, lessonId, learnTimes)
                NetConfig.requestInterceptor?.intercept(this)
                this.requestBuilder.setKType(KTypeProjection.Companion.run {
                        Reflection.typeOf(
                            BaseApiRespBean::class.java,
                            this.invariant(
                                Reflection.typeOf(
                                    String::class.java
                                )
                            )
                        )
                    })
            }
            val request = this_.buildRequest()
            // This is a blocking call, safe here only because the block runs on Dispatchers.IO.
            val response = this_.okHttpClient.newCall(request).execute()
            try {
                response.request.converter().convert(
                    (Reflection.typeOf(
                            BaseApiRespBean::class.java,
                            KTypeProjection.Companion.invariant(
                                Reflection.typeOf(String::class.java)
                            )
                        )).javaType,
                    response
                ) as BaseApiRespBean<String>?
            } catch (e: CancellationException) {
                throw e
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                throw ConvertException(response, "An unexpected error occurred in the converter", e)
                null
            }
        }).await() as BaseApiRespBean<String>?

        callback?.invoke(true)

        // Fires after the callback, regardless of what the response body contains.
        repo.stateListener?.onStateFinish("report_learn_time_suc")
    }
}

private fun invokeSubjectClickMgrReport(
    netRequest: BodyRequest,
    lessonId: String,
    learnTimes: Long
) {
    // For example, lessonId "L1" with learnTimes 300 produces {"lessonId":"L1","learnTimes":300}.
    netRequest.json("lessonId" to lessonId, "learnTimes" to learnTimes)
}
