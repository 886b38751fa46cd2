/*
 * Holds a user count and a list of avatar addresses. doExtra passes each avatar through
 * ViewUtils.completeUrl, keeping the order, and leaves a null list null.
 */
package com.quatelix.maincourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.ViewUtils

class GlobalPurchaseInfo : IApiRespDoExtra {

    @SerializedName("userCount")
    var userCount: Long = 0

    @SerializedName("avatarList")
    var userAvatars: List<String>? = null

    override fun doExtra() {
        userAvatars = userAvatars?.map { ViewUtils.completeUrl(it) }
    }

}
