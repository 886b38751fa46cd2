/*
 * Sends a star for the given id to the HSK ranking endpoint and reports success as a Boolean
 * through onBack. The id goes out as a JSON body. The request runs as an async IO job awaited
 * through NetDeferred.
 */
package com.quatelix.maincourse.hsk.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import unnamed.isSuccess
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BodyRequest

class HskWordsRankingViewModelUpvoteUserClosure(
    private val onBack: (Boolean) -> Unit,
    private val id: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val block: BodyRequest.() -> Unit = { json("id" to id) }
        NetDeferred(
            scope.async(
                Dispatchers.IO + SupervisorJob(),
                block = HskWordsRankingViewModelUpvoteUserInvokeSuspendInlinedPostDefaultClosure1x1(
                    "/api/study-home/v1/hskRank/star", null, block
                )
            )
        ).await().run {
            // Inside run, this is the awaited response, which may be null; isSuccess judges it.
            onBack(isSuccess(this))
        }
    }
}
