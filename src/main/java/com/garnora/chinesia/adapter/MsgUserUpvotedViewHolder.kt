package com.garnora.chinesia.adapter

import android.view.ViewGroup
import com.quatelix.basiclib.adapter.ACommonViewHolder
import com.quatelix.basiclib.widget.ImageViewPlus
import com.garnora.chinesia.R
import com.garnora.chinesia.databinding.MsgUserUpvotedBinding
import com.garnora.chinesia.model.MsgItem

class MsgUserUpvotedViewHolder(parentView: ViewGroup) : ACommonViewHolder<MsgItem>(parentView, R.layout.rv_item_msg_user_upvoted) {

    private lateinit var mVB: MsgUserUpvotedBinding
    private val mDefItemBgRes: Int by lazy {
        R.drawable.item_white_dull
    }

    override fun initViews() {
        mVB = MsgUserUpvotedBinding.bind(itemView)
    }

    override fun onBindView(item: MsgItem?) {
        mItemData = item
        item ?: return
        mVB.dateText.text = item.msgDate
        val userInfo = item.userInfo
        if (userInfo != null) {
            val avatarUrl = userInfo.avatarUrl
            loadImage(mVB.avatarView,avatarUrl)
            val userCountryFlagUrl = userInfo.userCountryFlagUrl
            val countryFlagView: ImageViewPlus = mVB.countryFlagView
            if (userCountryFlagUrl.isBlank()) {
                setVisible(countryFlagView, true)
            } else {
                setVisible(countryFlagView, false)
                loadImage(countryFlagView, userCountryFlagUrl)
            }
        }
        mVB.titleText.text = item.title
        mVB.subTitleText.text = item.subTitle
        onStateChanged(item)
    }

    override fun onBindView(item: MsgItem?, payloads: List<Any>) {
        mItemData = item
        payloads.forEach {
            when (it) {
                "ss" -> {
                    onStateChanged(item)
                }
            }
        }
    }

    override fun onStateChanged(item: MsgItem?) {
        item ?: return
        val read = item.isRead
        if (read) {
            setVisible(mVB.readMark, true)
            mVB.itemRoot.background = null
        } else {
            setVisible(mVB.readMark, false)
            mVB.itemRoot.setBackgroundResource(mDefItemBgRes)
        }
    }

}
