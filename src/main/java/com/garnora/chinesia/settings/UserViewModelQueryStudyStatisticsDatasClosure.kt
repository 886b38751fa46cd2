/*
 * Posts a topic id as JSON to the user learning-statistics endpoint in the caller's coroutine
 * scope, waits for the reply and passes its parsed StudyStatisticsData and message to the
 * callback.
 */
package com.garnora.chinesia.settings

import com.drake.net.Post
import com.drake.net.request.BodyRequest
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.garnora.chinesia.model.StudyStatisticsData
import kotlinx.coroutines.CoroutineScope

class UserViewModelQueryStudyStatisticsDatasClosure(
    private val callback: (data: StudyStatisticsData?, msg: String?) -> Unit,
    topicId: String?
) : suspend (CoroutineScope) -> Unit {

    private val topicId = topicId

    private fun BodyRequest.addTopicId(topicId: String?) {
        json(Pair("topicId", topicId))
    }

    override suspend fun invoke(scope: CoroutineScope) {
        val beanData = scope.Post<BaseApiRespBean<StudyStatisticsData>>("/api/study-user/v1/user/userLearnStatistics") {
            addTopicId(topicId)
        }.await()
        // Both callback arguments are null when the awaited response bean is null.
        callback(beanData?.data, beanData?.msg)
    }
}
