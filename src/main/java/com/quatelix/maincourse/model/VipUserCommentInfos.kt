/*
 * User-comments row of the VIP list. Its doExtra forwards to every comment when datas is not null.
 */
package com.quatelix.maincourse.model

import com.quatelix.basiclib.model.UserCommentInfos

class VipUserCommentInfos: VipItemInfos(ITEM_TYPE_USER_COMMENTS) {

    var datas: List<UserCommentInfos>? = null

    override fun doExtra() {
        super.doExtra()
        datas?.forEach { it.doExtra() }
    }
}
