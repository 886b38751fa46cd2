/*
 * Groups books under a title resource with an expand flag. dataCount is 0 for a null list.
 */
package com.garnora.reading.model

import com.quatelix.basiclib.api.entity.IApiRespDoExtra

class ReadingGroupData: IApiRespDoExtra {

    var readingDatas:List<ReadingBookData>? = null

    var groupTitleRes = 0

    val dataCount get() = readingDatas?.size ?: 0

    var isGroupExpand = true

    override fun doExtra() {}

}
