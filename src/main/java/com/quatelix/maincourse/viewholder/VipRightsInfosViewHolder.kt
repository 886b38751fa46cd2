/*
 * Shows a VIP rights banner item built around a repeating LocalPagView animation with a title and
 * a subtitle. Binding sets the animation path and starts it. The attach and detach callbacks start
 * and pause playback, so detached rows do not keep animating, and recycling only logs.
 */
package com.quatelix.maincourse.viewholder

import android.view.ViewGroup
import android.widget.TextView
import com.quatelix.basiclib.adapter.ACommonViewHolder
import com.quatelix.basiclib.utils.LogUtils
import com.quatelix.basiclib.widget.LocalPagView
import com.quatelix.languagelib.LanguageManager
import com.quatelix.maincourse.R
import com.quatelix.maincourse.model.VipMemberRightShowData

class VipRightsInfosViewHolder(parentView: ViewGroup) : ACommonViewHolder<VipMemberRightShowData>(
    parentView, R.layout.vip_rights_banner_anim_item_view
){

    companion object {
        private const val TAG = "VipRightsInfosViewHolder"
    }

    private lateinit var mIvAnimView: LocalPagView

    private lateinit var mTvTitle: TextView

    private lateinit var mTvSubtitle: TextView

    /**
     * Scale mode, repeat count and RTL mirroring are set once here rather than on each bind,
     * because none of them depend on the item.
     */
    override fun initViews() {
        mIvAnimView = view(R.id.ivAnimView) as LocalPagView
        mIvAnimView.setScaleMode(1)
        mIvAnimView.setRepeatCount(-1)
        // Mirror the animation for right-to-left languages
        if (LanguageManager.Configs.isRtl()) mIvAnimView.rotationY = 180f

        mTvTitle = view(R.id.tvTitle) as TextView
        mTvSubtitle = view(R.id.tvSubtitle) as TextView
    }

    override fun onBindView(item: VipMemberRightShowData) {
        item ?: return

        // The path is replaced on every bind, so a recycled holder plays the new item's animation.
        mIvAnimView.path = item.animPath
        mIvAnimView.playAnim()

        // A zero text id or colour is treated as unset and leaves the view as the previous bind
        // left it.
        if (item.titleTextRes != 0) {
            mTvTitle.setText(item.titleTextRes)
        }
        if (item.subtitleTextRes != 0) {
            mTvSubtitle.setText(item.subtitleTextRes)
        }

        if (item.bgColor != 0) {
            itemView.setBackgroundColor(item.bgColor)
        }

        LogUtils.info(TAG, "--> onBindView() pos = $layoutPosition")
    }

    override fun onViewAttachedToWindow() {
        super.onViewAttachedToWindow()
        LogUtils.info(TAG, "--> onViewAttachedToWindow() pos = $layoutPosition")
        // Checking isPlaying first means reattaching does not call playAnim on an animation that
        // is already running.
        if (!mIvAnimView.isPlaying()) mIvAnimView.playAnim()
    }

    override fun onViewDetachedFromWindow() {
        if (mIvAnimView.isPlaying()) {
            mIvAnimView.pause(false)
        }
        LogUtils.w(TAG, "--> onViewDetachedFromWindow() pos = $layoutPosition")
    }

    override fun onViewRecycled() {
        super.onViewRecycled()
        LogUtils.d(TAG, "--> onViewRecycled() pos = $layoutPosition")
    }

}
