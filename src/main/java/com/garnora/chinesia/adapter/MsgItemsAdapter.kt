/*
 * Shows one message group's MsgItem rows. Each row's holder binds itself, and both convert
 * overloads pass the item, plus any payloads, to onBindView.
 */
package com.garnora.chinesia.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quatelix.basiclib.adapter.ACommonViewHolder
import com.garnora.chinesia.R
import com.garnora.chinesia.model.MsgItem

/** The messages of one group of the message centre, each row a [MsgUserUpvotedViewHolder]. */
class MsgItemsAdapter : BaseQuickAdapter<MsgItem, ACommonViewHolder<MsgItem>>(R.layout.rv_item_msg_user_upvoted) {

    /**
     * Every view type gets a MsgUserUpvotedViewHolder built on parent.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): ACommonViewHolder<MsgItem> =
        MsgUserUpvotedViewHolder(parent)

    override fun convert(holder: ACommonViewHolder<MsgItem>, item: MsgItem) {
        holder.onBindView(item)
    }

    /**
     * Partial refreshes, such as the "ss" payload sent when a row is marked read, reach the
     * holder's payload overload.
     */
    override fun convert(holder: ACommonViewHolder<MsgItem>, item: MsgItem, payloads: List<Any>) {
        holder.onBindView(item, payloads)
    }
}
