package com.quatelix.maincourse.levelreading.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiListRespBean
import com.quatelix.maincourse.levelreading.model.LevelReadingSubjectsRespData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import unnamed.ConverterProvider
import unnamed.NetConstants
import unnamed.NetGlobalConfig
import unnamed.NetRequest
import unnamed.handle
import unnamed.setResponseType

class LevelReadingStudyViewModelStartLearnInvokeSuspendInlinedPostDefaultClosure1x1(
    private val path: String,
    private val tag: Any?,
    private val block: ((NetRequest) -> Unit)?
) : suspend (CoroutineScope) -> BaseApiListRespBean<LevelReadingSubjectsRespData>? {

    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope): BaseApiListRespBean<LevelReadingSubjectsRespData>? {
        scope.coroutineContext.ensureActive()
        val request = NetRequest().apply {
            setUrl(path)
            setMethod(Method.POST)
            setScope(scope.coroutineContext[NetConstants.SCOPE_KEY])
            setTag(tag)
        }
        block?.invoke(request)
        NetGlobalConfig.instance.requestInterceptor()?.intercept(request)
        val builder = request.createBuilder()
        val response = builder.setResponseType(
            typeOf<BaseApiListRespBean<LevelReadingSubjectsRespData>>()
        ).let {
            val okRequest = request.createRequest()
            val okResponse = request.client().newCall(okRequest).execute()
            try {
                @Suppress("UNCHECKED_CAST")
                ConverterProvider.get(okResponse.request)
                    .convert(
                        typeOf<BaseApiListRespBean<LevelReadingSubjectsRespData>>().javaType,
                        okResponse
                    ) as BaseApiListRespBean<LevelReadingSubjectsRespData>?
            } catch (e: CancellationException) {
                throw e
            } catch (e: NetException) {
                throw e
            } catch (e: Throwable) {
                handle(
                    okResponse,
                    "An unexpected error occurred in the converter",
                    e
                )
                null
            }
        }
        return response
    }
}
