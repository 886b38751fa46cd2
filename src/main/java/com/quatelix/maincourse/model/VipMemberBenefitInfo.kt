/*
 * Member-benefits row of the VIP list. Its doExtra forwards to each benefit entry and is skipped
 * when datas is null.
 */
package com.quatelix.maincourse.model

import com.quatelix.basiclib.model.MemberBenefitInfos

class VipMemberBenefitInfo: VipItemInfos(ITEM_TYPE_MEMBER_BENEFITS) {

    var datas: List<MemberBenefitInfos>? = null

    override fun doExtra() {
        super.doExtra()
        datas?.forEach { it.doExtra() }
    }

}
