/*
 * Base row for a multi-type list adapter. itemType is fixed through the constructor, and
 * subclasses pass one of the companion constants to mark their row kind.
 */
package com.quatelix.maincourse.model

import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.chad.library.adapter.base.entity.MultiItemEntity

open class VipItemInfos(
    override val itemType: Int
) : MultiItemEntity, IApiRespDoExtra {
    override fun doExtra() {
    }

    var itemTitle: String = ""
    var itemTitleTextResId: Int = 0

    companion object Infos {
        const val ITEM_TYPE_MEMBER_BENEFITS = 10
        const val ITEM_TYPE_USER_COMMENTS = 11

    }
}
