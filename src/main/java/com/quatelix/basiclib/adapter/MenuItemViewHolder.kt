/*
 * Binds one menu entry (title, icon, hint-count badge and selected look) into a RecyclerView row
 * and reports each tap to the host adapter with a flag telling single from double click.
 * onBindView does the full bind. The payload overload refreshes only the selection or only the
 * badge, and defers to the base class when there are no payloads. Selection is never stored here;
 * it is asked of MenuDatasAdapter on every refresh. The lateinit views are assigned only in
 * initViews, so that must have run before any bind.
 */
package com.quatelix.basiclib.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.quatelix.basiclib.R
import com.quatelix.basiclib.widget.LocalPagImageView
import unnamed.DimenHelper
import unnamed.ImageLoader
import unnamed.MenuItemData
import unnamed.setVisible

internal class MenuItemViewHolder(parentView: ViewGroup) :
    ACommonViewHolder<MenuItemData>(parentView, R.layout.common_menu_item_view),
    View.OnClickListener {
    private val mTitleColorSelected by lazy { defaultSelectedTitleColor() }
    private val mTitleUnSelected by lazy { defaultUnselectedTitleColor() }
    /**
     * Pixel sizes are computed once per holder on first use: dp26Px is the badge width for counts
     * above 99, dp15Px the width for counts 1 to 99, and dp18Px the corner radius of the wide
     * badge.
     */
    private val dp26Px by lazy { computeDp26Px() }
    private val dp15Px by lazy { computeDp15Px() }
    private val dp18Px by lazy { computeDp18Px() }
    /**
     * One drawable per holder, which updateMenuHintCount reshapes in place between oval and
     * rounded rectangle; NONE skips locking because only the bind methods read it.
     */
    private val mBgOfHintCount by lazy(LazyThreadSafetyMode.NONE) { createHintCountBackground() }
    private lateinit var mTvMsgCount: TextView
    private lateinit var mTvMenuTitle: TextView
    private lateinit var mIvMenuIcon: ImageView
    private lateinit var mIvAnimView: LocalPagImageView
    /**
     * Time of the last tap counted as a single click; starting at 0 makes the first tap a single
     * click.
     */
    private var mLastTouchDownTime = 0L
    companion object {
        private fun defaultSelectedTitleColor() = 0xFFFFFFFF.toInt()
        private fun defaultUnselectedTitleColor() = 0xFFA79896.toInt()
        private fun computeDp15Px() = DimenHelper.dp() * 15
        private fun computeDp26Px() = DimenHelper.dp() * 26
        private fun computeDp18Px() = DimenHelper.dp() * 18

        /**
         * Only the two-colour fill is fixed here; shape and corner radius are set per count by
         * updateMenuHintCount.
         */
        private fun createHintCountBackground() = GradientDrawable().apply {
            this.cornerRadius = 0f
            this.colors = intArrayOf(0xFFFF4456.toInt(), 0xFFFF6A79.toInt())
            gradientType = GradientDrawable.LINEAR_GRADIENT
        }

    }

    /**
     * Null when there is no host adapter; a host adapter of another type makes the cast throw.
     */
    private fun peekHostAdapter(): MenuDatasAdapter?{
        return mHostAdapter as MenuDatasAdapter?
    }

    /**
     * With no adapter the item shows as unselected. The animation starts only if it is not already
     * running, so repeated refreshes do not restart it; deselecting cancels it and rewinds to
     * frame 0. The static icon gets the View selected state so a state-aware drawable can switch.
     */
    private fun checkSelectedState(isTrrigerFromPayLoad: Boolean) {
        val adapter = peekHostAdapter()
        val isSelected = adapter?.isTheItemSelected(mItemData)?: false

        //设置标题颜色
        mTvMenuTitle.setTextColor(if (isSelected) mTitleColorSelected else mTitleUnSelected)

        // 如果是动画icon
        if (mIvAnimView.isVisible) {
            val isAniming = mIvAnimView.isAniming()
            if (isSelected) {
                if (!isAniming) {
                    mIvAnimView.playAnim()
                }
            } else {
                mIvAnimView.cancelAnim()
                mIvAnimView.setFrame(0)
            }
        }

        // 如果是静态icon
        if (mIvMenuIcon.isVisible) {
            mIvMenuIcon.isSelected = isSelected
        }
    }

    /**
     * Taps on rows without a layout position are dropped; otherwise the MultiClickAdapter listener
     * gets the adapter, the flag, the row view and its position.
     */
    private fun handleItemClick(isDoubleClick: Boolean) {
        val itemPos = layoutPosition
        if (itemPos != RecyclerView.NO_POSITION) {
            val adapter = peekHostAdapterAsDesired<MultiClickAdapter>()
            adapter?.itemClickListener?.onItemMultyClick(adapter, isDoubleClick, itemView, itemPos)
        }
    }

    /**
     * Worked cases: hintCount 150 gives a dp26Px-wide rounded rectangle showing "99+", 7 gives a
     * dp15Px-wide oval showing "7", and 0 or below hides the badge (GONE).
     */
    private fun updateMenuHintCount() {
        val item = mItemData?: return
        // The first call installs the shared drawable as an oval.
        if (null == mTvMsgCount.background) {
            mBgOfHintCount.shape = GradientDrawable.OVAL
            mTvMsgCount.background = mBgOfHintCount
        }
        var isPass = false
        if (item.hintCount > 0) {
            var hintCountContent: String?
            if (item.hintCount > 99) {
                // Width is the measured width, which is 0 before the first layout, so the params
                // and shape are applied then and again whenever the badge switches between the two
                // sizes.
                if (mTvMsgCount.width != dp26Px) {
                    val layoutParams = mTvMsgCount.layoutParams
                    layoutParams.width = dp26Px
                    mTvMsgCount.layoutParams = layoutParams
                    mBgOfHintCount.cornerRadius = dp18Px.toFloat()
                    mBgOfHintCount.shape = GradientDrawable.RECTANGLE
                    mTvMsgCount.background = mBgOfHintCount
                }
                hintCountContent = "99+"
            } else {
                if (mTvMsgCount.width != dp15Px) {
                    val layoutParams = mTvMsgCount.layoutParams
                    layoutParams.width = dp15Px
                    mTvMsgCount.layoutParams = layoutParams
                    mBgOfHintCount.cornerRadius = 0f
                    mBgOfHintCount.shape = GradientDrawable.OVAL
                    mTvMsgCount.background = mBgOfHintCount
                }
                hintCountContent = item.hintCount.toString()
            }
            isPass = true
            mTvMsgCount.text = hintCountContent
        }
        mTvMsgCount.visibility = if (isPass) View.VISIBLE else View.GONE
    }

    override fun initViews() {
        mTvMsgCount = view(R.id.tvMsgCount) as TextView
        mTvMenuTitle = view(R.id.tvTitle) as TextView
        mIvMenuIcon = view(R.id.ivIcon) as ImageView
        itemView.setOnClickListener(this)
        mIvAnimView  = view(R.id.ivAnimView) as LocalPagImageView
    }

    override fun onBindView(data: MenuItemData) {
        mItemData = data
        data ?: return

        if (data.titleResId != 0) {
            mTvMenuTitle.setText(data.titleResId)
        } else {
            mTvMenuTitle.text = data.title
        }

        val itemView = this.itemView

        // Assumes the parent gives MarginLayoutParams; the cast throws otherwise.
        val params = itemView.layoutParams as ViewGroup.MarginLayoutParams
        params.marginEnd = data.marginEnd

        // a positive width of the item itself takes precedence over the width assigned by the adapter
        val adapter = peekHostAdapter()
        // A positive item widthOverride beats the adapter width, e.g. adapter 120 and override 80
        // gives 80, while an override of null or 0 gives 120. If neither is positive, params.width
        // keeps whatever the recycled view last had.
        var width:Int? = adapter?.assignItemWidth?.toInt()?.takeIf {
            it > 0
        }
        data.widthOverride?.toInt()?.takeIf { it > 0 }?.let {
            width = it
        }
        width?.let {
            params.width = it
        }

        itemView.layoutParams = params
        // INVISIBLE rather than GONE keeps the slot's space in the row.
        itemView.visibility = if (data.visible) View.VISIBLE else View.INVISIBLE

        if (data.visible) {
            val iconPath = data.path
            if (iconPath != null && !iconPath.isBlank()) {
                // Animated icons hide the static icon but keep its space.
                if (data.animated) {
                    mIvMenuIcon.visibility = View.INVISIBLE
                    mIvAnimView.setPath(iconPath)
                    mIvAnimView.setVisible(true)
                } else {
                    mIvMenuIcon.visibility = View.VISIBLE
                    ImageLoader.load(
                        mContext,
                        iconPath,
                        0,
                        0,
                        mIvMenuIcon
                    )
                }
            } else if (data.iconResId != null) {
                mIvMenuIcon.setImageResource(data.iconResId!!)
            } else {
                mIvMenuIcon.visibility = View.GONE
            }

            checkSelectedState(false)
            updateMenuHintCount()
        }
    }



    /**
     * mItemData is updated first so the partial refreshes read the new item. Payloads are handled
     * in order, and unknown ones are ignored.
     */
    override fun onBindView(item: MenuItemData, payloads: List<Any>) {
        this.mItemData = item
        if (payloads.isEmpty()){
            super.onBindView(item, payloads)
            return
        }

        payloads.forEach {
            if (it == "payload_selected_state_changed") {
                checkSelectedState(true)
            }else if (it == "payload_hint_count_changed") {
                updateMenuHintCount()
            }
        }
    }

    /**
     * A tap within 200 ms of the last single click is a double click and leaves the timestamp
     * alone. So taps at 1000, 1150 and 1180 ms give single, double, double, and a tap at 1300 ms
     * is single again.
     */
    override fun onClick(v: View?) {
        v ?: return
        if (layoutPosition != RecyclerView.NO_POSITION) {
            // 区分单双击事件的处理
            val currentTouchDownTime = System.currentTimeMillis()
            val isDoubleClick = (currentTouchDownTime - mLastTouchDownTime) <= 200L
            if (!isDoubleClick) {
                mLastTouchDownTime = currentTouchDownTime
            }
            handleItemClick(isDoubleClick)
        }
    }
}
