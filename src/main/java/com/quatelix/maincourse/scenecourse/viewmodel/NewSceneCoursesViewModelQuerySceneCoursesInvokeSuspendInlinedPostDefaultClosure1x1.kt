/*
 * Runs a blocking POST to a caller-given path and turns the reply into
 * BaseApiRespBean<SceneCoursesListData>, packaged as a suspend function object that takes the
 * caller's CoroutineScope. Invoke sets the defaults first (path, POST, the scope's exception
 * handler as group, tag). It then applies the caller's block so the block can override them and
 * add a body, and then the global interceptor, which therefore sees the final request.
 * Cancellation and NetException reach the caller unchanged, and any other converter failure is
 * rethrown as ConvertException holding the response.
 */
package com.quatelix.maincourse.scenecourse.viewmodel

import com.drake.net.exception.NetException
import com.drake.net.request.Method
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.maincourse.scenecourse.model.SceneCoursesListData
import java.util.concurrent.CancellationException
import com.drake.net.NetConfig
import com.drake.net.exception.ConvertException
import com.drake.net.request.BodyRequest
import com.drake.net.request.converter
import com.drake.net.request.setKType
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KTypeProjection
import kotlin.reflect.javaType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Path, tag and block are fixed at construction, so each invoke sends the same request. A null
 * block sends only the defaults plus what the interceptor adds.
 */
class NewSceneCoursesViewModelQuerySceneCoursesInvokeSuspendInlinedPostDefaultClosure1x1(
    val path: String,
    val tag: Any?,
    val block: (BodyRequest.() -> Unit)?
) : suspend (CoroutineScope) -> BaseApiRespBean<SceneCoursesListData>? {

    /**
     * The opt-in is needed for javaType, which the standard library still marks experimental.
     */
    @OptIn(ExperimentalStdlibApi::class)
    override suspend fun invoke(scope: CoroutineScope): BaseApiRespBean<SceneCoursesListData>? {
        // 请求前确认协程仍处于活跃状态
        scope.coroutineContext.ensureActive()
        // 1. 构建网络请求
        val c =
            BodyRequest()
        // 设置URL
        c.setPath(path)
        // 设置请求方法
        c.setMethod(Method.POST)
        // 设置协程上下文
        c.setGroup(scope.coroutineContext[CoroutineExceptionHandler])
        // 设置请求标签
        c.setTag(tag)
        // 执行请求配置
        block?.invoke(c)

        // 全局拦截器
        NetConfig.requestInterceptor?.intercept(c)

        // 2. 设置返回类型为BaseApiRespBean<SceneCoursesListData>
        val projections = KTypeProjection.Companion
        // The expected type is stored on the builder before buildRequest so that the built request
        // carries it. Convert is given the same type separately as a Java Type, so the two must
        // stay in step.
        c.requestBuilder.setKType(Reflection.typeOf(
                BaseApiRespBean::class.java,
                projections.invariant(Reflection.typeOf(SceneCoursesListData::class.java))
            ))
        // 构建OkHttp请求对象
        val okRequest = c.buildRequest()

        // 4. 执行同步网络请求
        val okResponse = c.okHttpClient.newCall(okRequest).execute()
        // 5. 解析响应结果
        try {
            // 根据请求获取对应的转换器
            val convert =
                okResponse.request.converter().convert(
                    (Reflection.typeOf(
                            BaseApiRespBean::class.java,
                            projections.invariant(Reflection.typeOf(SceneCoursesListData::class.java))
                        )).javaType, okResponse
                ) as BaseApiRespBean<SceneCoursesListData>?

            return convert
        } catch (e: CancellationException) {
            // 协程取消异常直接抛出
            throw e
        } catch (e: NetException) {
            // 网络异常直接抛出
            throw e
        } catch (e: Throwable) {
            // 其他异常交由转换错误处理
            throw ConvertException(okResponse, "An unexpected error occurred in the converter", e)
            return null
        }
    }
}
