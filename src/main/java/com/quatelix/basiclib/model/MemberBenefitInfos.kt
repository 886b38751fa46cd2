package com.quatelix.basiclib.model

import com.quatelix.basiclib.api.entity.IApiRespDoExtra

/** One member benefit the VIP page lists (the server's "benefits"); nothing to complete after parsing. */
class MemberBenefitInfos : IApiRespDoExtra {
    /**
     * Left empty: the benefit is used as parsed.
     */
    override fun doExtra() {
    }
}
