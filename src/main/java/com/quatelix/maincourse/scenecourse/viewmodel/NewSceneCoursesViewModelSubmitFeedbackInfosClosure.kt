package com.quatelix.maincourse.scenecourse.viewmodel

import com.quatelix.basiclib.api.entity.BaseApiRespBean
import java.util.HashMap
import unnamed.AwaitableResult
import unnamed.CoroutineLauncher
import unnamed.CoroutineScope
import unnamed.DispatcherProvider
import unnamed.JobFactory
import unnamed.NetRequest
import unnamed.StringUtils
import unnamed.WrappedDeferred

class NewSceneCoursesViewModelSubmitFeedbackInfosClosure(
    val sourceResultCallback: (String?) -> Unit,
    val id: String,
    val option: Int,
    val optionIds: List<Int?>?,
    val text: String?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val block: NetRequest.() -> Unit = { fillFeedbackParams(id, option, optionIds, text, this) }
        val baseApiRespBeanDeferred: AwaitableResult =
            WrappedDeferred(
                CoroutineLauncher.async(
                    scope, DispatcherProvider.dispatcher() + JobFactory.create()
                ) {
                    submitFeedbackPost(this, "/api/study-home/v1/scene/feedback", null, block)
                }
            )
        val baseApiRespBean = baseApiRespBeanDeferred.await() as BaseApiRespBean<String>?
        sourceResultCallback.invoke(baseApiRespBean?.msg)
    }
}


// 填充反馈请求的body参数
fun fillFeedbackParams(id: String,
                       option: Int,
                       optionIds: List<Int?>?,
                       text: String?,
                       c: NetRequest) {
    // Add specific parameters to the request body
    var map = HashMap<String, Any?>()
    map["id"] = id//String
    map["likeOption"] = option//Int
    if (!optionIds.isNullOrEmpty()) {
        map["optionIds"] = optionIds
    }
    if (text != null && !StringUtils.isBlank(text)) {
        map["text"] = text
    }

    c.body = map
}
