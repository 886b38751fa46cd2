/*
 * Fills a VIP rights banner item from VipMemberRightShowData with a title, a subtitle, a
 * background colour, an optional cover mask and a corner icon.
 */
package com.quatelix.maincourse.viewholder

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.quatelix.basiclib.adapter.ACommonViewHolder
import com.quatelix.maincourse.R
import com.quatelix.maincourse.model.VipMemberRightShowData

/**
 * VIP会员权益，展示信息部分
 */
class VipMemberRightInfoViewHolder(parentView: ViewGroup) : ACommonViewHolder<VipMemberRightShowData>(
    parentView, R.layout.vip_rights_banner_item_view
) {

    private lateinit var tvTitle: TextView

    private lateinit var ivRightBottomIcon: ImageView

    private lateinit var ivBg: ImageView

    private lateinit var ivMaskBg: ImageView

    private lateinit var tvSubtitle: TextView

    override fun initViews() {
        ivBg = view(R.id.ivBg) as ImageView
        tvTitle = view(R.id.tvTitle) as TextView
        tvSubtitle = view(R.id.tvSubtitle) as TextView
        ivRightBottomIcon = view(R.id.ivIcon) as ImageView
        ivMaskBg = view(R.id.ivMaskBg) as ImageView
    }

    override fun onBindView(item: VipMemberRightShowData) {
        item ?: return
        item.title.let {
            // The title prefers the string and falls back to titleTextRes only when the string is
            // null or blank.
            if (it.isNullOrBlank()) {
                tvTitle.setText(item.titleTextRes)
            } else tvTitle.text = it
        }
        item.subtitle.let {
            // The subtitle works the other way round: a non-zero subtitleTextRes wins over the
            // string.
            if (item.subtitleTextRes != 0) tvSubtitle.setText(item.subtitleTextRes)
            else tvSubtitle.text = it
        }
        // The colour is applied without a zero check, so a colour of 0 makes the background
        // transparent.
        ivBg.setBackgroundColor(item.bgColor)
        // A zero mask id leaves in place whatever mask image an earlier bind set.
        item.courseCoverMaskImgRes.let { if (it != 0) ivMaskBg.setImageResource(it) }
        ivRightBottomIcon.setImageResource(item.rightBottomIconRes)
    }
}
