/*
 * Shows one message row: a full bind fills date, avatar, optional country flag, title and
 * subtitle, then applies the read state, while a bind with payloads only reapplies the read state
 * when a payload is "ss". Both binds store the item in mItemData first, and every bind reuses the
 * view binding created once in initViews.
 */
package com.garnora.chinesia.adapter

import android.view.ViewGroup
import com.quatelix.basiclib.adapter.ACommonViewHolder
import com.quatelix.basiclib.widget.ImageViewPlus
import com.garnora.chinesia.R
import com.garnora.chinesia.databinding.MsgUserUpvotedBinding
import com.garnora.chinesia.model.MsgItem
import unnamed.ViewUtils

class MsgUserUpvotedViewHolder(parentView: ViewGroup) : ACommonViewHolder<MsgItem>(parentView, R.layout.rv_item_msg_user_upvoted) {

    /**
     * Assigned in initViews, so any bind before that throws because the property is lateinit.
     */
    private lateinit var mVB: MsgUserUpvotedBinding
    private val mDefItemBgRes: Int by lazy {
        R.drawable.item_white_dull
    }

    override fun initViews() {
        mVB = MsgUserUpvotedBinding.bind(itemView)
    }

    override fun onBindView(item: MsgItem) {
        mItemData = item
        item ?: return
        mVB.dateText.text = item.msgDate
        val userInfo = item.userInfo
        // With no user info the avatar and flag views keep whatever the previous bind of this
        // recycled row left in them.
        if (userInfo != null) {
            val avatarUrl = userInfo.avatarUrl
            loadImg(mVB.avatarView,avatarUrl)
            val userCountryFlagUrl = userInfo.userCountryFlagUrl
            val countryFlagView: ImageViewPlus = mVB.countryFlagView
            if (userCountryFlagUrl.isBlank()) {
                ViewUtils.setGone(countryFlagView, true)
            } else {
                ViewUtils.setGone(countryFlagView, false)
                loadImg(countryFlagView, userCountryFlagUrl)
            }
        }
        mVB.titleText.text = item.title
        mVB.subTitleText.text = item.subTitle
        onStateChanged(item)
    }

    override fun onBindView(item: MsgItem, payloads: List<Any>) {
        mItemData = item
        // Payloads other than "ss" are ignored, so text and images keep their earlier values.
        payloads.forEach {
            when (it) {
                "ss" -> {
                    onStateChanged(item)
                }
            }
        }
    }

    override fun onStateChanged(item: MsgItem) {
        item ?: return
        val read = item.isRead
        if (read) {
            ViewUtils.setGone(mVB.readMark, true)
            mVB.itemRoot.background = null
        } else {
            ViewUtils.setGone(mVB.readMark, false)
            mVB.itemRoot.setBackgroundResource(mDefItemBgRes)
        }
    }

}
