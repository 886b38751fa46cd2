package com.quatelix.maincourse.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.basiclib.model.GainExpInfosData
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

class LessonStudyRepoReportHskWordStudyFinishClosure(
    private val callback: ((GainExpInfosData?) -> Unit)?,
    private val id: String,
    private val type: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val bean = CoroutineDeferred(CoroutineLauncher.async(scope, DispatcherProvider.dispatcher().plus(JobFactory.create()), null) {
            ContextChecks.ensureActive(this.coroutineContext)
            val this_ = NetRequest()
            this_.setPath("/api/study-home/v1/hsk/finishV2")
            this_.setMethod(Method.POST)
            this_.setHeaders(this.coroutineContext[NetConstants.KEY])
            this_.setTag(null)
            putFinishParams(id, type, this_)
            NetGlobalConfig.INSTANCE.interceptor()?.apply(this_)
            RequestBuilderExt.setType(
                this_.toRequestBuilder(),
                GenericTypes.Companion.run {
                    ParameterizedTypes.of(
                        BaseApiRespBean::class.java,
                        this.create(
                            ParameterizedTypes.wrap(GainExpInfosData::class.java)
                        )
                    )
                }
            )
            val request = this_.build()
            val response = this_.client().newCall(request).execute()
            try {
                ConverterProvider.forRequest(response.request).convert(
                    ConverterTypes.javaType(
                        ParameterizedTypes.of(
                            BaseApiRespBean::class.java,
                            GenericTypes.Companion.create(
                                ParameterizedTypes.wrap(GainExpInfosData::class.java)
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
                ConverterErrorHandler.report(response, "An unexpected error occurred in the converter", e, 8)
                null
            }
        }).await() as BaseApiRespBean<GainExpInfosData>?
        callback?.invoke(bean?.data)
    }
}

private fun putFinishParams(id: String, type: Int, netRequest: NetRequest) {
    netRequest.addParams("id" to id, "type" to type)
}
