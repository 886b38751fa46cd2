/*
 * Measures like a horizontal LinearLayout, then narrows the first child so that the children after
 * it keep their full measured widths within the available width. Each onMeasure restores the first
 * child's width from before any earlier clamp, measures, and works out the space left. If the
 * child is clamped, it measures again so layout uses the clamped width. onLayout repeats the
 * adjustment with the width from the last measure.
 */
package com.quatelix.basiclib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.quatelix.basiclib.utils.LogUtils

/**
 * 测量规则与普通 Linearlayout 一致；
 * 当child的宽度测量值不够分配时，可以调整child的layout width；
 */
class KeepEndViewsLinearLayout(
    context: Context, attributeSet: AttributeSet?
) : LinearLayout(context, attributeSet) {

    /**
     * Spec width minus start and end padding from the latest measure; it stays 0 until then, which
     * disables adjustment.
     */
    private var mMyValidWidth = 0
    /**
     * Marks a pass in progress, so a nested onMeasure falls through to the plain LinearLayout
     * measure.
     */
    private var mIsMeasuring = false
    private var mClampedChild: View? = null
    /**
     * Width the clamped child declared before it was first narrowed, restored at the start of the
     * next measure.
     */
    private var mClampedChildOriginalW = 0

    init {
        setOrientation(HORIZONTAL)
    }

    private fun adjustChildrenViews(from: String) {
        val childrenCount = childCount
        if (childrenCount > 1 && mMyValidWidth > 0) {
            // 测量已完成，开始调整child
            var firstChildW = 0
            var firstChild: View? = null
            var otherChildrenW = 0
            for (index in 0 until childrenCount) {
                val theChildView = getChildAt(index)
                val theChildW = theChildView.measuredWidth
                LogUtils.log(
                    "fee",
                    "--> adjustChildrenViews() from = $from, index = $index childWidth = $theChildW"
                )
                if (index == 0) {
                    firstChild = theChildView
                    firstChildW = theChildW
                } else {
                    otherChildrenW += theChildW
                }
            }
            // Children are only ever shrunk, never grown. Example: with 300 px available, a first
            // child of 200 px and others totalling 150 px, the first child's width becomes 150.
            val firstRealChildW =  mMyValidWidth - otherChildrenW
            if (firstRealChildW < firstChildW) {
                firstChild?.let {
                    val layoutParams = it.layoutParams as MarginLayoutParams
                    // The original width is saved only when a new child is clamped, so repeated
                    // clamps of the same child keep its declared width rather than an earlier
                    // clamped value.
                    if (mClampedChild !== it) {
                        mClampedChild = it
                        mClampedChildOriginalW = layoutParams.width
                    }
                    layoutParams.width = firstRealChildW
                    it.layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * 若child采用的是绝对值等固定数值的布局宽度，则不需要预先测量；
     * 而LayoutParams.WRAP_CONTENT（-2），在LinerarLayout中会强制设置为UNSPECIFIED，
     * 这个时候child还是会采用自身的测量规则进行，这里就需要预先进行测量，以获得准确可用的测量值
     * 这里只处理一层，且原始的layout width为-2
     * 仅处理 GONE 和 WRAP_CONTENT！！！
     */
    private fun preMeasureWrapContentChildren(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childrenCount = childCount
        for (index in 0 until childrenCount) {
            val theChildView = getChildAt(index)
            // Each visible wrap_content child is measured with an UNSPECIFIED width that hints at
            // the parent's size, keeping the parent's height mode and size.
            if (theChildView.visibility != GONE && theChildView.layoutParams.width == LayoutParams.WRAP_CONTENT) {
                theChildView.measure(
                    MeasureSpec.makeMeasureSpec(
                        MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.UNSPECIFIED
                    ), MeasureSpec.makeMeasureSpec(
                        MeasureSpec.getSize(heightMeasureSpec),
                        MeasureSpec.getMode(heightMeasureSpec)
                    )
                )
                val theChildW = theChildView.measuredWidth
                LogUtils.d(
                    "fee",
                    "--> preMeasureWrapContentChildren() measuredWidth = $theChildW"
                )
                // 预测量之后，还原 layout params，根据测量规则进行最终测量，这个过程不能跳过
                theChildView.layoutParams.width = LayoutParams.WRAP_CONTENT
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Runs before the base layout; setting layoutParams here requests another layout pass.
        adjustChildrenViews("onLayout")
        super.onLayout(changed, l, t, r, b)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (mIsMeasuring) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        mIsMeasuring = true
        // Restoring first lets every pass start from the declared width, so a clamp from an
        // earlier, narrower width does not persist.
        mClampedChild?.let {
            it.layoutParams.width = mClampedChildOriginalW
            mClampedChild = null
        }
        preMeasureWrapContentChildren(widthMeasureSpec, heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mMyValidWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingStart - paddingEnd
        adjustChildrenViews("onMeasure")
        // measure again, so the clamped width is the one laid out
        if (mClampedChild != null) super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        mIsMeasuring = false
    }

}
