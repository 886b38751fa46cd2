package com.quatelix.basiclib.utils

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.reflect.KVariance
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

class ReqRepoPostReqInvokeSuspendInlinedPostDefaultClosure1x1(
    private val path: String,
    private val tag: Any?,
    private val block: (NetRequest.() -> Unit)?
) : suspend (CoroutineScope) -> BaseApiRespBean<Any?>? {

    override suspend fun invoke(scope: CoroutineScope): BaseApiRespBean<Any?>? {
        CoroutineContextChecks.ensureActive(scope.coroutineContext)
        val requestPath = path
        val requestTag = tag
        val requestBlock = block
        val variance = KVariance.INVARIANT
        val netRequest = NetRequest().apply {
            this.path = requestPath
            this.method = Method.POST
            this.config = scope.coroutineContext[NetConstants]
            this.tag = requestTag
            requestBlock?.invoke(this)
            NetGlobalConfig.requestInterceptor()?.intercept(this)
            // Type parameter "D" of ReqRepo.postReq, bounded by Any
            val typeParameter = GenericTypes.typeParameter(
                FunctionReferenceImpl(
                    4, ReqRepo::class.java, "postReq",
                    "postReq(Ljava/lang/String;Ljava/util/Map;Lkotlin/jvm/functions/Function2;)V", 0
                ),
                "D", variance, false
            )
            GenericTypes.setUpperBounds(typeParameter, GenericTypes.boundTypeOf(Any::class.java))
            RequestBuilderExt.attachType(
                this.requestBuilder,
                GenericTypes.typeOf(
                    BaseApiRespBean::class.java,
                    ParameterizedTypes.Companion.invariant(GenericTypes.typeOf(typeParameter))
                )
            )
        }
        val request = netRequest.build()
        val response = netRequest.client().newCall(request).execute()
        return try {
            val converter = ConverterProvider.converter(response.request)
            val responseTypeParameter = GenericTypes.typeParameter(
                FunctionReferenceImpl(
                    4, ReqRepo::class.java, "postReq",
                    "postReq(Ljava/lang/String;Ljava/util/Map;Lkotlin/jvm/functions/Function2;)V", 0
                ),
                "D", variance, false
            )
            GenericTypes.setUpperBounds(responseTypeParameter, GenericTypes.boundTypeOf(Any::class.java))
            converter.convert(
                ConverterTypes.javaType(
                    GenericTypes.typeOf(
                        BaseApiRespBean::class.java,
                        ParameterizedTypes.Companion.invariant(GenericTypes.typeOf(responseTypeParameter))
                    )
                ),
                response
            ) as BaseApiRespBean<Any?>?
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
