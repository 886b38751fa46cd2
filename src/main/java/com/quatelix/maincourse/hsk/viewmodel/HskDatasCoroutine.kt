/*
 * Runs the HSK level-list POST on the IO dispatcher, then passes its data and message, or two
 * nulls for a null result, to the callback.
 */
package com.quatelix.maincourse.hsk.viewmodel

import com.quatelix.maincourse.hsk.model.HskItemData
import kotlinx.coroutines.CoroutineScope
import com.drake.net.internal.NetDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async

suspend fun CoroutineScope.queryHskDatas(callbackBlock: (hskDatas: List<HskItemData>?, msg: String?) -> Unit) {
    val deferred = NetDeferred(
        this.async(context = Dispatchers.IO + SupervisorJob()) {
            postHskItemList("/api/study-home/v1/hsk/listLevelV2")
        }
    )
    val result = deferred.await()
    callbackBlock.invoke(
        result?.data, result?.msg
    )
}
