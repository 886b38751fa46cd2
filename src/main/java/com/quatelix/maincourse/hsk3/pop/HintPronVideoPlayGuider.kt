package com.quatelix.maincourse.hsk3.pop

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import unnamed.R

/**
 * The one-time guide to the syllable videos: a hint placed under the first video tile ([show]'s anchor) over
 * the host container; a tap takes it away. [mOnDismiss] is told then.
 */
class HintPronVideoPlayGuider(private val mContext: Context, private val mOnDismiss: (() -> Unit)?) {

    private var mHintView: TextView? = null

    fun show(anchorView: View, container: ViewGroup?) {
        // Without a container no hint is made. mHintView stays null, so dismiss returns at once.
        container ?: return
        val anchorPos = IntArray(2).also { anchorView.getLocationInWindow(it) }
        val containerPos = IntArray(2).also { container.getLocationInWindow(it) }
        val hintView = TextView(mContext).apply {
            setText(R.string.pron_video_guide)
            // Offsets are taken between window positions. Anchor at (300, 900), container at (0,
            // 200) and anchor height 120 put the hint at (300, 820), just under the anchor.
            translationX = (anchorPos[0] - containerPos[0]).toFloat()
            translationY = (anchorPos[1] - containerPos[1] + anchorView.height).toFloat()
            setOnClickListener { dismiss() }
        }
        mHintView = hintView
        container.addView(hintView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun dismiss() {
        // Returns before mOnDismiss when no hint is showing, so the callback fires once per hint
        // shown.
        val hintView = mHintView ?: return
        (hintView.parent as? ViewGroup)?.removeView(hintView)
        mHintView = null
        mOnDismiss?.invoke()
    }
}
