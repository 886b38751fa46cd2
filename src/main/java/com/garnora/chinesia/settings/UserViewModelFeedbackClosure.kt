/*
 * Posts user feedback inside the given coroutine scope, adding device details from AppConfig to
 * the constructor's issue fields, then passes the response message to the callback.
 */
package com.garnora.chinesia.settings

import com.drake.net.Post
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import kotlinx.coroutines.CoroutineScope
import unnamed.AppConfig

/**
 * 私信反馈
 */
class UserViewModelFeedbackClosure(
    private val callback: (String?) -> Unit,
    private val issueType: Int,
    private val issueDesc: String,
    private val issueImages: List<String?>?,
    private val sceneLessonId: String,
    private val hardLevel: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val apiResponse =
            scope.Post<BaseApiRespBean<String?>?>("/api/study-user/v1/user/feedback") {
                // A null image list is sent as an empty list; deviceName joins manufacturer and
                // model with a hyphen, so manufacturer X and model Y give X-Y.
                json(
                    "issueType" to issueType,
                    "issueDesc" to issueDesc,
                    "issueImages" to (issueImages ?: emptyList()),
                    "deviceVersion" to AppConfig.getDeviceVersion(),
                    "deviceName" to "${AppConfig.getDeviceManufacturer()}" + "-" + "${AppConfig.getDeviceModel()}",
                    "sceneLessonId" to sceneLessonId,
                    "hardLevel" to hardLevel
                )
            }.await()

        // A null response gives the callback a null message.
        callback(apiResponse?.msg)
    }
}
