package com.quatelix.basiclib.guideModule.core

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.quatelix.basiclib.guideModule.model.GuidePage
import unnamed.GuideListener
import unnamed.KeyValueStorage

/**
 * Shows a newbie guide's pages over the activity, one after the other; a tap goes to the next page and after the
 * last takes the guide away. A guide with a label is shown once unless it is to be always shown.
 */
class GuideController(
    private val mActivity: Activity,
    private val mPages: List<GuidePage>,
    private val mLabel: String,
    private val mIsAlwaysShow: Boolean,
    private val mListener: GuideListener?
) {
    private var mLayer: FrameLayout? = null

    private var mPageIndex = 0

    fun show() {
        // Guides sharing a label share one shown flag.
        val shownKey = "guide_shown_$mLabel"
        // Already showing, or no pages: nothing happens.
        if (mLayer != null || mPages.isEmpty()) return
        if (!mIsAlwaysShow && KeyValueStorage.get(shownKey, false)) return
        // Marked shown before it appears, so it counts as shown even if it is removed before the
        // last page.
        KeyValueStorage.put(shownKey, true)
        val layer = FrameLayout(mActivity)
        // A tap anywhere on the full-window layer goes on; the views under it get no taps.
        layer.setOnClickListener { showNextPageOrRemove() }
        (mActivity.window.decorView as ViewGroup).addView(layer,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        mLayer = layer
        // Reset, so a guide shown again starts at its first page.
        mPageIndex = 0
        showPage(mPages[0])
        mListener?.onShowed(this)
    }

    private fun showPage(page: GuidePage) {
        val layer = mLayer ?: return
        // Each page replaces the views of the one before.
        layer.removeAllViews()
        layer.setBackgroundColor(page.mBackgroundColor)
        // Layout 0 means no view; the listener is then given null.
        val pageView = if (page.mLayoutRes != 0) LayoutInflater.from(mActivity).inflate(page.mLayoutRes, layer, false) else null
        pageView?.let { layer.addView(it) }
        page.mOnLayoutInflatedListener?.onLayoutInflated(pageView, this)
    }

    private fun showNextPageOrRemove() {
        // After the last page the guide is removed.
        mPageIndex++
        if (mPageIndex < mPages.size) showPage(mPages[mPageIndex]) else remove()
    }

    /** takes the guide away */
    fun remove() {
        // A second call does nothing, so onRemoved is told once per show.
        val layer = mLayer ?: return
        (layer.parent as? ViewGroup)?.removeView(layer)
        mLayer = null
        mListener?.onRemoved(this)
    }

    fun isShowing(): Boolean = mLayer != null
}
