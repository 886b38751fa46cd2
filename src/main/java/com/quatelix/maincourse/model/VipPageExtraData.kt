/*
 * Extra VIP page data holding the list under the "benefits" key. Its doExtra forwards to each
 * benefit and does nothing when the list is null.
 */
package com.quatelix.maincourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.basiclib.model.MemberBenefitInfos

class VipPageExtraData: IApiRespDoExtra {
    override fun doExtra() {
        vipBenefits?.forEach { it.doExtra() }
    }

    @SerializedName("benefits")
    var vipBenefits: List<MemberBenefitInfos>? = null

}
