/*
 * Reports a free-trial time change to the server from a coroutine scope and applies the returned
 * remaining trial time locally. The invoke method builds a POST request on an IO-dispatched async
 * job, executes it, and converts the response into BaseApiRespBean<FreeTrialTime>. If the request
 * or conversion throws, the exception surfaces at await and nothing after it runs. Otherwise any
 * non-null freeTrialTime is passed to TimeCountManager, and the repo's state listener is notified
 * when isSuccess holds and this is not a residue report.
 */
package com.quatelix.maincourse.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.basiclib.utils.TimeCountManager
import com.quatelix.maincourse.model.FreeTrialTime
import unnamed.isSuccess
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

/**
 * The isResidue flag selects the request body: residueTime is sent only when it is true, and
 * decrTime only when it is false.
 */
class LessonStudyRepoReportFreeTrialLearnedTimeClosure(
    private val isResidue: Boolean,
    private val repo: LessonStudyRepo,
    private val residueTime: Long?,
    private val decrTime: Long
) : suspend (CoroutineScope) -> Unit {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope) {
        // The fresh SupervisorJob replaces the scope's Job as this async's parent, so a failure
        // here does not cancel the scope's job. The error is rethrown from await instead.
        val bean = NetDeferred(scope.async(Dispatchers.IO.plus(SupervisorJob())) {
            this.coroutineContext.ensureActive()
            BodyRequest().let {

                val function: (BodyRequest) -> Unit = {
                    if (isResidue) {
                        it.json(
                            "residueTime" to residueTime,
                            "decrTime" to 0
                        )
                    } else {
                        it.json(
                            "decrTime" to decrTime
                        )
                    }
                }
                it.setPath("/api/study-user/v1/user/decrTrialTime")
                val this_ = it
                this_.setMethod(Method.POST)
                this_.setGroup(this.coroutineContext[CoroutineExceptionHandler])
                this_.setTag(null)
                function.invoke(it)
                // The interceptor runs after the body and path are set, so it sees the final
                // request contents.
                NetConfig.requestInterceptor?.intercept(it)
                val nr = it.requestBuilder
                nr.setKType(KTypeProjection.Companion.run {
                        Reflection.typeOf(
                            BaseApiRespBean::class.java,
                            this.invariant(
                                Reflection.typeOf(FreeTrialTime::class.java)
                            )
                        )
                    })
                val request = it.buildRequest()
                // execute blocks, which is why the block runs on Dispatchers.IO.
                val response = it.okHttpClient.newCall(request).execute()
                try {
                    response.request.converter().convert(
                        (Reflection.typeOf(
                                BaseApiRespBean::class.java,
                                KTypeProjection.Companion.invariant(
                                    Reflection.typeOf(FreeTrialTime::class.java)
                                )
                            )).javaType,
                        response
                    ) as BaseApiRespBean<FreeTrialTime>?
                } catch (e: CancellationException) {
                    throw e
                } catch (e: NetException) {
                    throw e
                } catch (e: Throwable) {
                    // Cancellation and NetException pass through unchanged. Any other converter
                    // failure is wrapped in a ConvertException that carries the response.
                    throw ConvertException(response, "An unexpected error occurred in the converter", e)
                    null
                }
            }
        }).await() as BaseApiRespBean<FreeTrialTime>?

        val isSuccess = isSuccess(bean)
        // The trial time is applied even when isSuccess is false, as long as the response carries
        // data.
        bean?.data?.freeTrialTime?.let { TimeCountManager.onTrialTimeAnswered(it) }
        // Only a non-residue report fires "report_free_trial_suc". A residue report updates the
        // trial time silently.
        if (isSuccess && !isResidue) {
            repo.stateListener?.onStateFinish("report_free_trial_suc")
        }
    }
}
