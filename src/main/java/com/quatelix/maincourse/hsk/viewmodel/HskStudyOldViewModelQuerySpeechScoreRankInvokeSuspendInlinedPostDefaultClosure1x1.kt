package com.quatelix.maincourse.hsk.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.maincourse.model.RankInfo

import java.util.concurrent.CancellationException

import kotlin.reflect.javaType
import kotlin.reflect.typeOf

import unnamed.ConverterProvider
import unnamed.CoroutineScope
import unnamed.NetGlobalConfig
import unnamed.NetRequest
import unnamed.ScopeTag
import unnamed.ensureActive
import unnamed.handle
import unnamed.setConverterType

/**
 * Sends a POST request to [path] and converts the response into a [BaseApiRespBean] of [RankInfo].
 */
@OptIn(ExperimentalStdlibApi::class)
class HskStudyOldViewModelQuerySpeechScoreRankInvokeSuspendInlinedPostDefaultClosure1x1(
    private val path: String,
    private val tag: Any?,
    private val block: (NetRequest.() -> Unit)?,
) : suspend (CoroutineScope) -> BaseApiRespBean<RankInfo>? {

    override suspend fun invoke(scope: CoroutineScope): BaseApiRespBean<RankInfo>? {
        scope.coroutineContext.ensureActive()
        val requestPath = path
        val requestTag = tag
        val requestBlock = block
        val netRequest = NetRequest().apply {
            this.url = requestPath
            this.method = Method.POST
            this.setScopeTag(scope.coroutineContext[ScopeTag.Key])
            this.tag = requestTag
            requestBlock?.invoke(this)
        }
        NetGlobalConfig.requestInterceptor?.intercept(netRequest)
        netRequest.requestBuilder().setConverterType(typeOf<BaseApiRespBean<RankInfo>>())
        val request = netRequest.buildRequest()

        val response = netRequest.client().newCall(request).execute()
        try {
            val converter = ConverterProvider.forRequest(response.request)
            val typeInfo = typeOf<BaseApiRespBean<RankInfo>>().javaType
            return converter.convert(typeInfo, response) as BaseApiRespBean<RankInfo>
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            response.handle("An unexpected error occurred in the converter", e, 8)
            return null
        }
    }
}
