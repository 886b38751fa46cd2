package com.quatelix.maincourse.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import unnamed.ContextChecks
import unnamed.CoroutineDeferred
import unnamed.CoroutineLauncher
import unnamed.CoroutineScope
import unnamed.ConverterErrorHandler
import unnamed.ConverterProvider
import unnamed.ConverterTypes
import unnamed.DispatcherProvider
import unnamed.GenericTypes
import unnamed.JobFactory
import unnamed.NetConstants
import unnamed.NetGlobalConfig
import unnamed.NetRequest
import unnamed.ParameterizedTypes
import unnamed.RequestBuilderExt
import java.util.concurrent.CancellationException

class LessonStudyRepoReportLearnedTimeClosure(
    private val callback: ((Boolean) -> Unit)?,
    private val repo: LessonStudyRepo,
    private val lessonId: String,
    private val learnTimes: Long
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        CoroutineDeferred(CoroutineLauncher.async( scope, DispatcherProvider.dispatcher().plus(JobFactory.create())
            , null) {
            ContextChecks.ensureActive(this.coroutineContext)
            val this_ = NetRequest().apply {
                this.setPath("/api/study-user/v1/user/learnStatisticsReport")
                this.setMethod(Method.POST)
                this.setHeaders(this@async.coroutineContext[NetConstants.KEY])
                this.setTag(null)
                invokeSubjectClickMgrReport(this, lessonId, learnTimes)
                NetGlobalConfig.INSTANCE.interceptor()?.apply(this)
                RequestBuilderExt.setType(
                    this.toRequestBuilder(),
                    GenericTypes.Companion.run {
                        ParameterizedTypes.of(
                            BaseApiRespBean::class.java,
                            this.create(
                                ParameterizedTypes.wrap(
                                    String::class.java
                                )
                            )
                        )
                    }
                )
            }
            val request = this_.build()
            val response = this_.client().newCall(request).execute()
            try {
                ConverterProvider.forRequest(response.request).convert(
                    ConverterTypes.javaType(
                        ParameterizedTypes.of(
                            BaseApiRespBean::class.java,
                            GenericTypes.Companion.create(
                                ParameterizedTypes.wrap(String::class.java)
                            )
                        )
                    ),
                    response
                ) as BaseApiRespBean<String>?
            } catch (e: CancellationException) {
                throw e
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                ConverterErrorHandler.report(response, "An unexpected error occurred in the converter", e, 8)
                null
            }
        }).await() as BaseApiRespBean<String>?

        callback?.invoke(true)

        repo.stateListener?.onStateFinish("report_learn_time_suc")
    }
}

private fun invokeSubjectClickMgrReport(
    netRequest: NetRequest,
    lessonId: String,
    learnTimes: Long
) {
    netRequest.addParams("lessonId" to lessonId, "learnTimes" to learnTimes)
}
