/*
 * Posts the given country name to the user edit endpoint and reports through onBack whether it
 * worked. The request runs as an async IO job and is awaited through NetDeferred.
 */
package com.quatelix.maincourse.hsk.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import unnamed.isSuccess
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BodyRequest

class HskWordsRankingViewModelUpdateUserInfoClosure(
    private val onBack: (Boolean) -> Unit,
    private val countryName: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val block: BodyRequest.() -> Unit = {
            json("countryName" to countryName)
        }
        // The explicit SupervisorJob becomes the parent of the async job, so a failure there does
        // not cancel the caller's scope's job.
        val payload = NetDeferred(
            scope.async(
                Dispatchers.IO + SupervisorJob(),
                block = HskWordsRankingViewModelUpdateUserInfoInvokeSuspendInlinedPostDefaultClosure1x1(
                    "/api/study-user/v1/user/editUser", null, block
                )
            )
        ).await()
        // onBack receives only the Boolean from isSuccess, never the payload.
        onBack(isSuccess(payload))
    }
}
