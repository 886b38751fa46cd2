package com.quatelix.maincourse.hsk.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import unnamed.NetRequest
import unnamed.RequestDeferred
import unnamed.isSuccess

class HskWordsRankingViewModelUpdateUserInfoClosure(
    private val onBack: (Boolean) -> Unit,
    private val countryName: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val block: NetRequest.() -> Unit = {
            add("countryName" to countryName)
        }
        val payload = RequestDeferred(
            scope.async(
                Dispatchers.IO + SupervisorJob(),
                block = HskWordsRankingViewModelUpdateUserInfoInvokeSuspendInlinedPostDefaultClosure1x1(
                    "/api/study-user/v1/user/editUser", null, block
                )
            )
        ).await()
        onBack(payload.isSuccess())
    }
}
