/*
 * Posts feedback for one id and passes the server's msg to a callback. Invoke wraps the fields in
 * a block that fillFeedbackParams turns into a JSON body, runs submitFeedbackPost off the caller's
 * thread and waits for its result.
 */
package com.quatelix.maincourse.scenecourse.viewmodel

import com.quatelix.basiclib.api.entity.BaseApiRespBean
import java.util.HashMap
import unnamed.StringUtils
import com.drake.net.request.BodyRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import com.drake.net.internal.NetDeferred

class NewSceneCoursesViewModelSubmitFeedbackInfosClosure(
    val sourceResultCallback: (String?) -> Unit,
    val id: String,
    val option: Int,
    val optionIds: List<Int?>?,
    val text: String?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val block: BodyRequest.() -> Unit = { fillFeedbackParams(id, option, optionIds, text, this) }
        // The fresh SupervisorJob replaces scope's Job, so a failed request does not cancel scope.
        // Await still rethrows that failure, and the callback is then skipped.
        val baseApiRespBeanDeferred: NetDeferred<*> =
            NetDeferred(
                scope.async(Dispatchers.IO + SupervisorJob()) {
                    // IO is used because submitFeedbackPost blocks while the call runs.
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
                       c: BodyRequest) {
    // Add specific parameters to the request body
    var map = HashMap<String, Any?>()
    map["id"] = id//String
    map["likeOption"] = option//Int
    // A list such as [null] is non-empty and is still sent.
    if (!optionIds.isNullOrEmpty()) {
        map["optionIds"] = optionIds
    }
    if (text != null && !StringUtils.isBlank(text)) {
        map["text"] = text
    }

    c.json(map)
}
