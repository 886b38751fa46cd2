/*
 * Holds a claimed card count and its validity text; doExtra does nothing.
 */
package com.garnora.chinesia.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

/**
 * 火苗保护卡领取信息
 */
class FFProtectCardGainData : IApiRespDoExtra {

    /**
     * 领取数量
     */
    @SerializedName("num")
    var gainCount = 0

    /**
     * Has no key annotation, so Gson fills it only from a "validDateTs" key and it stays 0
     * otherwise.
     */
    var validDateTs = 0L

    /**
     * 有效时间字符串
     */
    @SerializedName("date")
    var validDateStr = ""

    override fun doExtra() {

    }
}
