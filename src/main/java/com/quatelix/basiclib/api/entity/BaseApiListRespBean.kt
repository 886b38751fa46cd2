/*
 * Extends the base response with paging counters. Its list comes from listData when that is set,
 * and from the base data otherwise. doExtra also runs on each element.
 */
package com.quatelix.basiclib.api.entity

import com.google.gson.annotations.SerializedName

open class BaseApiListRespBean<D : IApiRespDoExtra> : BaseApiRespBean<List<D>>() {
    @SerializedName(value = "haveNum")
    var haveNum = 0

    var totalCount = 0

    @SerializedName(value = "pageNum")
    var pageIndex = 0

    @SerializedName(value = "pageSize")
    var perPageCount = 0

    var listData: Any? = null

    /**
     * If listData holds something other than a List, data is null. Assignments to data are
     * discarded.
     */
    override var data: List<D>?
        get() {
            val d = listData?: return super.data
            return if (d is List<*>) d as List<D> else null
        }
        set(value) {
        }

    override fun doExtra() {
        super.doExtra()
        data?.forEach {
            it.doExtra()
        }
    }

    override fun toString(): String {
        return "BaseApiListRespBean(totalCount=$totalCount) ${super.toString()}"
    }

}
