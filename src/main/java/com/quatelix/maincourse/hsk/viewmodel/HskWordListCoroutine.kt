/*
 * Loads one page of an HSK word package. queryHskWordList runs postHskWordList on IO with a JSON
 * body from addQueryParams, then passes the response's data and message to the callback, both null
 * if the result is null.
 */
package com.quatelix.maincourse.hsk.viewmodel

import com.quatelix.maincourse.hsk.model.HskWordData
import kotlinx.coroutines.CoroutineScope
import com.drake.net.internal.NetDeferred
import com.drake.net.request.BodyRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

suspend fun CoroutineScope.queryHskWordList(
    callbackBlock: (wordDatas: List<HskWordData>?, msg: String?) -> Unit,
    levelId: String, packageName: String, pageNum: Int
) {
    val deferred = NetDeferred(
        this.async(context = Dispatchers.IO + SupervisorJob()) {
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
    request: BodyRequest
) {
    // Sets a JSON body, not a query string. For pageNum 2 it carries pageSize 20 and pageNum 2
    // along with the given levelId and packageName; pageNum is passed through unchecked.
    request.json(
        Pair("levelId", levelId), Pair(
            "packageName", packageName
        ), Pair("pageSize", 20), Pair(
            "pageNum", pageNum
        )
    )
}
