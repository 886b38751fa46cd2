/*
 * Reports completion of an HSK word-study item and hands the experience data from the response to
 * a callback. The invoke method runs a POST to finishV2 on an IO-dispatched async job whose parent
 * is a new SupervisorJob. It converts the response to BaseApiRespBean<GainExpInfosData> and awaits
 * it. The callback then receives bean?.data, which is null when the bean or its data is null. No
 * success check is made before the callback. If the call or conversion throws, the exception
 * leaves invoke from await and the callback is not invoked.
 */
package com.quatelix.maincourse.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.basiclib.model.GainExpInfosData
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

class LessonStudyRepoReportHskWordStudyFinishClosure(
    private val callback: ((GainExpInfosData?) -> Unit)?,
    private val id: String,
    private val type: Int
) : suspend (CoroutineScope) -> Unit {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope) {
        val bean = NetDeferred(scope.async(Dispatchers.IO.plus(SupervisorJob())) {
            // Stops before any request is built if the job was already cancelled.
            this.coroutineContext.ensureActive()
            val netRequest = BodyRequest()
            netRequest.setPath("/api/study-home/v1/hsk/finishV2")
            netRequest.setMethod(Method.POST)
            netRequest.setGroup(this.coroutineContext[CoroutineExceptionHandler])
            netRequest.setTag(null)
            // The body must be written before the interceptor and buildRequest run, or they would
            // see an empty body.
            putFinishParams(id, type, netRequest)
            NetConfig.requestInterceptor?.intercept(netRequest)
            // The expected generic response type is recorded on the builder before the request is
            // built. The same type is passed again to convert below.
            netRequest.requestBuilder.setKType(KTypeProjection.Companion.run {
                    Reflection.typeOf(
                        BaseApiRespBean::class.java,
                        this.invariant(
                            Reflection.typeOf(GainExpInfosData::class.java)
                        )
                    )
                })
            val request = netRequest.buildRequest()
            val response = netRequest.okHttpClient.newCall(request).execute()
            try {
                response.request.converter().convert(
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
                // Only exceptions that are neither cancellation nor NetException are wrapped, so
                // callers can still tell network errors from parse failures.
                throw ConvertException(response, "An unexpected error occurred in the converter", e)
                null
            }
        }).await() as BaseApiRespBean<GainExpInfosData>?
        callback?.invoke(bean?.data)
    }
}

/**
 * Writes the item id and numeric type as the JSON body, for example {"id":"a1","type":2}.
 */
private fun putFinishParams(id: String, type: Int, netRequest: BodyRequest) {
    netRequest.json("id" to id, "type" to type)
}
