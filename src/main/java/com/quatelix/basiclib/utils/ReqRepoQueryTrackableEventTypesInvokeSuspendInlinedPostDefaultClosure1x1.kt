package com.quatelix.basiclib.utils

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import java.util.concurrent.CancellationException
import unnamed.ConverterErrorHandler
import unnamed.ConverterProvider
import unnamed.ConverterTypes
import unnamed.CoroutineContextChecks
import unnamed.CoroutineScope
import unnamed.GenericTypes
import unnamed.NetConstants
import unnamed.NetGlobalConfig
import unnamed.NetRequest
import unnamed.ParameterizedTypes
import unnamed.RequestBuilderExt

class ReqRepoQueryTrackableEventTypesInvokeSuspendInlinedPostDefaultClosure1x1(
    private val path: String,
    private val tag: Any?,
    private val block: (NetRequest.() -> Unit)?
) : suspend (CoroutineScope) -> BaseApiRespBean<List<String>>? {

    override suspend fun invoke(scope: CoroutineScope): BaseApiRespBean<List<String>>? {
        CoroutineContextChecks.ensureActive(scope.coroutineContext)
        val requestPath = path
        val requestTag = tag
        val requestBlock = block
        val netRequest = NetRequest().apply {
            this.path = requestPath
            this.method = Method.POST
            this.config = scope.coroutineContext[NetConstants]
            this.tag = requestTag
            requestBlock?.invoke(this)
            NetGlobalConfig.requestInterceptor()?.intercept(this)
            RequestBuilderExt.attachType(
                this.requestBuilder,
                GenericTypes.typeOf(
                    BaseApiRespBean::class.java,
                    ParameterizedTypes.Companion.invariant(
                        GenericTypes.collectionTypeOf(
                            List::class.java,
                            ParameterizedTypes.Companion.invariant(GenericTypes.typeOf(String::class.java))
                        )
                    )
                )
            )
        }
        val request = netRequest.build()
        val response = netRequest.client().newCall(request).execute()
        return try {
            val converter = ConverterProvider.converter(response.request)
            converter.convert(
                ConverterTypes.javaType(
                    GenericTypes.typeOf(
                        BaseApiRespBean::class.java,
                        ParameterizedTypes.Companion.invariant(
                            GenericTypes.collectionTypeOf(
                                List::class.java,
                                ParameterizedTypes.Companion.invariant(GenericTypes.typeOf(String::class.java))
                            )
                        )
                    )
                ),
                response
            ) as BaseApiRespBean<List<String>>?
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
}
