package com.quatelix.basiclib.utils

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.basiclib.model.RespShareData
import java.util.concurrent.CancellationException
import unnamed.ConverterErrorHandler
import unnamed.ConverterProvider
import unnamed.ConverterTypes
import unnamed.CoroutineContextChecks
import unnamed.CoroutineDeferred
import unnamed.CoroutineLauncher
import unnamed.CoroutineScope
import unnamed.DeferredWrapper
import unnamed.DispatcherProvider
import unnamed.GenericTypes
import unnamed.JobFactory
import unnamed.NetConstants
import unnamed.NetGlobalConfig
import unnamed.NetRequest
import unnamed.ParameterizedTypes
import unnamed.RequestBuilderExt

class ReqRepoPutShareDataClosure(
    private val callback: (RespShareData?) -> Unit,
    private val shareType: Int,
    private val shareContent: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val block: (NetRequest.() -> Unit)? = {
            this.addParams("shareType" to shareType, "shareContent" to shareContent)
        }
        val deferred: CoroutineDeferred = DeferredWrapper(
            CoroutineLauncher.async(scope, DispatcherProvider.io() + JobFactory.create()) {
                val requestScope = this
                CoroutineContextChecks.ensureActive(requestScope.coroutineContext)
                val netRequest = NetRequest().apply {
                    this.path = "/api/study-user/v1/share/pushShare"
                    this.method = Method.POST
                    this.config = requestScope.coroutineContext[NetConstants]
                    this.tag = null
                    block?.invoke(this)
                    NetGlobalConfig.requestInterceptor()?.intercept(this)
                    RequestBuilderExt.attachType(
                        this.requestBuilder,
                        GenericTypes.typeOf(
                            BaseApiRespBean::class.java,
                            ParameterizedTypes.Companion.invariant(GenericTypes.typeOf(RespShareData::class.java))
                        )
                    )
                }
                val request = netRequest.build()
                val response = netRequest.client().newCall(request).execute()
                try {
                    ConverterProvider.converter(response.request).convert(
                        ConverterTypes.javaType(
                            GenericTypes.typeOf(
                                BaseApiRespBean::class.java,
                                ParameterizedTypes.Companion.invariant(GenericTypes.typeOf(RespShareData::class.java))
                            )
                        ),
                        response
                    ) as BaseApiRespBean<RespShareData>?
                } catch (e: CancellationException) {
                    throw e
                } catch (e: NetException) {
                    throw e
                } catch (e: Throwable) {
                    // Any other converter failure is reported and yields no result
                    ConverterErrorHandler.report(response, "An unexpected error occurred in the converter", e)
                    null
                }
            }
        )
        val result = deferred.await() as BaseApiRespBean<RespShareData>?
        callback(result?.data)
    }
}
