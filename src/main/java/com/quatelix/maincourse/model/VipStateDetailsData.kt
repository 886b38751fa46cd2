/*
 * One VIP status event. Its doExtra builds subtitle from the eventTime date formatted as
 * yyyy/MM/dd, followed by a space and the description.
 */
package com.quatelix.maincourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.formatDate

class VipStateDetailsData: IApiRespDoExtra {

    override fun doExtra() {
        // A zero or negative eventTime leaves subtitle at its current value, which is empty by
        // default.
        if (stateTs <= 0) return
        subtitle = "${stateTs.formatDate("yyyy/MM/dd")} $desc"
    }

    @SerializedName("eventTime")
    var stateTs: Long = 0
    @SerializedName("title")
    var title: String = ""
    @SerializedName("statusText")
    var stateInfo: String = ""
    @SerializedName("description")
    var desc: String = ""
    var subtitle: String = ""

}
