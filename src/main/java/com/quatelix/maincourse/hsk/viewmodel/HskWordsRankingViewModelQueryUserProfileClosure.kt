/*
 * Fetches a user's profile by id from the server and hands it to onBack. The id is sent as a JSON
 * body. The request runs as an async job on the IO dispatcher and is awaited through NetDeferred.
 */
package com.quatelix.maincourse.hsk.viewmodel

import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.basiclib.model.LearnInfosUserData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BodyRequest

class HskWordsRankingViewModelQueryUserProfileClosure(
    private val onBack: (LearnInfosUserData?) -> Unit,
    private val id: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val block: BodyRequest.() -> Unit = { json("id" to id) }
        val payload: BaseApiRespBean<LearnInfosUserData>? = NetDeferred(
            scope.async(
                Dispatchers.IO + SupervisorJob(),
                block = HskWordsRankingViewModelQueryUserProfileInvokeSuspendInlinedPostDefaultClosure1x1(
                    "/api/study-user/v1/user/getUserByUidV2", null, block
                )
            )
        ).await()
        // onBack gets null when the awaited response itself is null, or when its data is null.
        onBack(payload?.data)
    }
}
