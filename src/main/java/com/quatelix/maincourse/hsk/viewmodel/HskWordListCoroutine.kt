package com.quatelix.maincourse.hsk.viewmodel

import com.quatelix.maincourse.hsk.model.HskWordData
import kotlinx.coroutines.CoroutineScope
import unnamed.CoroutineLauncher
import unnamed.DeferredWrapper
import unnamed.DispatcherProvider
import unnamed.JobFactory
import unnamed.NetRequest
import unnamed.Pair2

suspend fun CoroutineScope.queryHskWordList(
    callbackBlock: (wordDatas: List<HskWordData>?, msg: String?) -> Unit,
    levelId: String, packageName: String, pageNum: Int
) {
    val deferred = DeferredWrapper(
        CoroutineLauncher.launchAsync(
            coroutineScope = this, context = DispatcherProvider.dispatcher() + JobFactory.createJob()
        ) {
            postHskWordList("/api/study-home/v1/hsk/wordPackageDetail") {
                addQueryParams(levelId, packageName, pageNum, this)
            }
        }
    )
    val result = deferred.await()
    callbackBlock.invoke(
        result?.data, result?.msg
    )
}

/**
 * 设置单词列表请求参数，每页固定 20 条
 */
private fun addQueryParams(
    levelId: String,
    packageName: String,
    pageNum: Int,
    request: NetRequest
) {
    request.addParams(
        Pair2.of("levelId", levelId), Pair2.of(
            "packageName", packageName
        ), Pair2.of("pageSize", 20), Pair2.of(
            "pageNum", pageNum
        )
    )
}
