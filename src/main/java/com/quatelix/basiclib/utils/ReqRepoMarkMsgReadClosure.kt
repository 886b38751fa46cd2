package com.quatelix.basiclib.utils

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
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

class ReqRepoMarkMsgReadClosure(
    private val callback: ((String?) -> Unit)?,
    private val id: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val block: (NetRequest.() -> Unit)? = {
            this.addParams("id" to id)
        }
        val deferred: CoroutineDeferred = DeferredWrapper(
            CoroutineLauncher.async(scope, DispatcherProvider.io() + JobFactory.create()) {
                val requestScope = this
                CoroutineContextChecks.ensureActive(requestScope.coroutineContext)
                val netRequest = NetRequest().apply {
                    this.path = "/api/study-user/v1/message/system/read"
                    this.method = Method.POST
                    this.config = requestScope.coroutineContext[NetConstants]
                    this.tag = null
                    block?.invoke(this)
                    NetGlobalConfig.requestInterceptor()?.intercept(this)
                    RequestBuilderExt.attachType(
                        this.requestBuilder,
                        GenericTypes.typeOf(
                            BaseApiRespBean::class.java,
                            ParameterizedTypes.Companion.invariant(GenericTypes.typeOf(String::class.java))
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
                                ParameterizedTypes.Companion.invariant(GenericTypes.typeOf(String::class.java))
                            )
                        ),
                        response
                    ) as BaseApiRespBean<String>?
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
        val result = deferred.await() as BaseApiRespBean<String>?
        callback?.invoke(result?.msg)
    }
}
