package com.quatelix.maincourse.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.maincourse.model.FreeTrialTime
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
import unnamed.ViewUtils
import java.util.concurrent.CancellationException

class LessonStudyRepoReportFreeTrialLearnedTimeClosure(
    private val isResidue: Boolean,
    private val repo: LessonStudyRepo,
    private val residueTime: Long?,
    private val decrTime: Long
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val bean = CoroutineDeferred(CoroutineLauncher.async(scope, DispatcherProvider.dispatcher().plus(JobFactory.create())

        , null) {
            ContextChecks.ensureActive(this.coroutineContext)
            NetRequest().let {

                val function: (NetRequest) -> Unit = {
                    if (isResidue) {
                        it.addParams(
                            "residueTime" to residueTime,
                            "decrTime" to 0
                        )
                    } else {
                        it.addParams(
                            "decrTime" to decrTime
                        )
                    }
                }
                it.setPath("/api/study-user/v1/user/decrTrialTime")
                val this_ = it
                this_.setMethod(Method.POST)
                this_.setHeaders(this.coroutineContext[NetConstants.KEY])
                this_.setTag(null)
                function.invoke(it)
                NetGlobalConfig.INSTANCE.interceptor()?.apply(it)
                val nr = it.toRequestBuilder()
                RequestBuilderExt.setType(
                    nr,
                    GenericTypes.Companion.run {
                        ParameterizedTypes.of(
                            BaseApiRespBean::class.java,
                            this.create(
                                ParameterizedTypes.wrap(FreeTrialTime::class.java)
                            )
                        )
                    }
                )
                val request = it.build()
                val response = it.client().newCall(request).execute()
                try {
                    ConverterProvider.forRequest(response.request).convert(
                        ConverterTypes.javaType(
                            ParameterizedTypes.of(
                                BaseApiRespBean::class.java,
                                GenericTypes.Companion.create(
                                    ParameterizedTypes.wrap(FreeTrialTime::class.java)
                                )
                            )
                        ),
                        response
                    ) as BaseApiRespBean<FreeTrialTime>?
                } catch (e: CancellationException) {
                    throw e
                } catch (e: NetException) {
                    throw e
                } catch (e: Throwable) {
                    ConverterErrorHandler.report(response, "An unexpected error occurred in the converter", e, 8)
                    null
                }
            }
        }).await() as BaseApiRespBean<FreeTrialTime>?

        val isSuccess = ViewUtils.isSuccess(bean)
        bean?.data?.freeTrialTime
        if (isSuccess && !isResidue) {
            repo.stateListener?.onStateFinish("report_free_trial_suc")
        }
    }
}
