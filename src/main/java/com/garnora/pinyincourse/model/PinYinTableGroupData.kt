package com.garnora.pinyincourse.model

import com.quatelix.basiclib.api.entity.IApiRespDoExtra

/**
 * Pairs an integer table type with a list of PinyinStructData; PinyinTableInfosData builds these
 * groups.
 */
class PinYinTableGroupData : IApiRespDoExtra {

    var tableType: Int = 0

    var pinyinList: List<PinyinStructData>? = null

    override fun doExtra() {
    }
}
