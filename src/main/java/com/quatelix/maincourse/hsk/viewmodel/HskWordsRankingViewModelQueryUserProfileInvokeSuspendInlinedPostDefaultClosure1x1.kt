package com.quatelix.maincourse.hsk.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.basiclib.model.LearnInfosUserData
import java.util.concurrent.CancellationException
import kotlin.reflect.typeOf
import kotlinx.coroutines.CoroutineScope
import unnamed.ar7
import unnamed.c50
import unnamed.j76
import unnamed.jc4
import unnamed.l76
import unnamed.m21
import unnamed.n6a
import unnamed.yq7

/**
 * Builds and executes the POST request of queryUserProfile() and converts the
 * response into a [BaseApiRespBean] of [LearnInfosUserData].
 */
class HskWordsRankingViewModelQueryUserProfileInvokeSuspendInlinedPostDefaultClosure1x1(
    private val path: String,
    private val tag: Any?,
    private val block: ((c50) -> Unit)?
) : suspend (CoroutineScope) -> BaseApiRespBean<LearnInfosUserData>? {

    override suspend fun invoke(scope: CoroutineScope): BaseApiRespBean<LearnInfosUserData>? {
        jc4.h(scope.coroutineContext)
        val request = c50()
        request.s(path)
        request.r(Method.POST)
        request.o(scope.coroutineContext[m21.O])
        request.t(tag)
        block?.invoke(request)
        // Global interceptor, if one is configured
        j76.a.h()?.a(request)
        val builder = request.h()
        yq7.e(builder, typeOf<BaseApiRespBean<LearnInfosUserData>>())
        val okHttpRequest = request.c()
        val response = request.g().newCall(okHttpRequest).execute()
        return try {
            @Suppress("UNCHECKED_CAST")
            ar7.a(response.request)
                .a(n6a.f(typeOf<BaseApiRespBean<LearnInfosUserData>>()), response) as BaseApiRespBean<LearnInfosUserData>?
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            l76.a(response, "An unexpected error occurred in the converter", e, 8)
            null
        }
    }
}
