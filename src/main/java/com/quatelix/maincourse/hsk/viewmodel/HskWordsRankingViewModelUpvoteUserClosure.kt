package com.quatelix.maincourse.hsk.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import unnamed.NetRequest
import unnamed.RequestDeferred
import unnamed.isSuccess

class HskWordsRankingViewModelUpvoteUserClosure(
    private val onBack: (Boolean) -> Unit,
    private val id: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val block: NetRequest.() -> Unit = { add("id" to id) }
        RequestDeferred(
            scope.async(
                Dispatchers.IO + SupervisorJob(),
                block = HskWordsRankingViewModelUpvoteUserInvokeSuspendInlinedPostDefaultClosure1x1(
                    "/api/study-home/v1/hskRank/star", null, block
                )
            )
        ).await().run {
            onBack(isSuccess())
        }
    }
}
