package com.quatelix.basiclib.model

import com.quatelix.basiclib.api.entity.IApiRespDoExtra

/** One user comment the VIP page lists; nothing to complete after parsing. */
class UserCommentInfos : IApiRespDoExtra {
    /**
     * Left empty: the comment is used as parsed.
     */
    override fun doExtra() {
    }
}
