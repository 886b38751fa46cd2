/*
 * Wraps the recent-reading block with its paging flags. doExtra runs each book's doExtra so their
 * addresses and progress are prepared.
 */
package com.garnora.reading.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

class ReadingBookRecordData: IApiRespDoExtra {
    @SerializedName("hasMore")
    var isHasMoreRecords = false
    @SerializedName("showAllBtn")
    var isNeedShowViewMore = false
    @SerializedName("recentRecords")
    var recentReadBooks:List<ReadingBookData>? = null

    override fun doExtra() {
        recentReadBooks?.forEach {
            it.doExtra()
        }
    }
}
