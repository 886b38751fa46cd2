package com.quatelix.maincourse.hsk.viewmodel

import com.quatelix.maincourse.hsk.model.HskItemData
import kotlinx.coroutines.CoroutineScope
import unnamed.CoroutineLauncher
import unnamed.DeferredWrapper
import unnamed.DispatcherProvider
import unnamed.JobFactory

suspend fun CoroutineScope.queryHskDatas(callbackBlock: (hskDatas: List<HskItemData>?, msg: String?) -> Unit) {
    val deferred = DeferredWrapper(
        CoroutineLauncher.launchAsync(
            coroutineScope = this, context = DispatcherProvider.dispatcher() + JobFactory.createJob()
        ) {
            postHskItemList("/api/study-home/v1/hsk/listLevelV2")
        }
    )
    val result = deferred.await()
    callbackBlock.invoke(
        result?.data, result?.msg
    )
}
