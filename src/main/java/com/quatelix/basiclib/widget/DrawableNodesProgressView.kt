/*
 * Draws a horizontal ProgressBar with a row of ImageView nodes laid over it, spread evenly across
 * the view's width, and marks the nodes that the current progress has reached. The bar is added
 * first and the node container second, so the nodes are drawn on top of the bar. setNodesCount
 * needs the width stored by onMeasure; if it is called earlier, it posts a retry until a width is
 * known, then rebuilds the nodes and reapplies the stored progress. setProgress divides the max
 * progress into equal steps between nodes and marks every node before the step that was reached.
 */
package com.quatelix.basiclib.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.annotation.DrawableRes
import com.quatelix.basiclib.R

class DrawableNodesProgressView(
    context: Context, attributeSet: AttributeSet?
) : FrameLayout(context, attributeSet) {

    companion object Infos {
        /**
         * Shared by every instance: onMeasure fills it only while it is below 1, and the posted
         * retry overwrites it with the measured width of the view being retried.
         */
        var sProgressBarWidth = 0

        private fun applyNodesCountWhenMeasured(view: DrawableNodesProgressView, nodesCount: Int) {
            sProgressBarWidth = view.measuredWidth
            view.setNodesCount(nodesCount)
        }
    }

    /**
     * Holds the node ImageViews. It is added in init, after the bar, so the nodes overlay the bar,
     * and setNodesCount clears and refills it on every call.
     */
    private var mNodesContainer: ViewGroup = FrameLayout(context)

    val mProgressBar = ProgressBar(context, attributeSet).also {
        it.id = View.NO_ID
        val barLP = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        barLP.gravity = Gravity.CENTER_VERTICAL

        context.obtainStyledAttributes(attributeSet, R.styleable.DrawableNodesProgressView, 0, 0)
            .apply {
                val barHeight =
                    this.getDimensionPixelSize(R.styleable.DrawableNodesProgressView_progrssBarHeight, 20)
                // The styled height (default 20 px) replaces MATCH_PARENT; a value of 0 or less
                // keeps the bar as tall as the view.
                if (barHeight > 0) {
                    barLP.height = barHeight
                }
                this.recycle()
            }
        addView(it, barLP)
    }

    var mNodeDrawableWidth = 0
        set(value) {
            field = value
            if (value > 0) {
                // Half a node of padding on each side makes the bar start and end under the
                // centres of the first and last nodes; for example, a 40 px node gives 20 px
                // padding.
                val hPadding = value / 2
                mProgressBar.setPadding(
                    hPadding,
                    mProgressBar.paddingTop,
                    hPadding,
                    mProgressBar.paddingBottom
                )
            }
        }

    @DrawableRes
    var mNodeDrawableRes: Int = 0
    var mNodeDrawable: Drawable? = null
    var mFinishedNodeDrawable: Drawable? = null
    private var mCurProgress = 0
    private var mCurMaxProgress = 0
    private var mProgressBarWidth = 0

    init {
        addView(mNodesContainer)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The spec size is stored rather than the measured width, so setNodesCount can tell a
        // measured view (1 or more) from an unmeasured one.
        mProgressBarWidth = MeasureSpec.getSize(widthMeasureSpec)
        if (sProgressBarWidth < 1) {
            sProgressBarWidth = mProgressBarWidth
        }
    }

    fun setMaxProgress(maxProgress: Int) {
        mCurProgress = 0
        mProgressBar.max = maxProgress
        mCurMaxProgress = maxProgress
    }

    fun setNodesCount(nodesCount: Int) {
        if (mProgressBarWidth < 1) {
            // Width not measured yet, retry once the layout pass has run
            post { applyNodesCountWhenMeasured(this, nodesCount) }
            return
        }

        mNodesContainer.removeAllViews()

        val context = context
        val drawableRes = mNodeDrawableRes
        val drawableNode = mNodeDrawable
        val nodeWidth = mNodeDrawableWidth
        val lastIndex = nodesCount - 1
        val progressBarWidth = mProgressBarWidth
        // Gap between nodes. For example, width 400, node width 40 and 5 nodes give (400 - 200) /
        // 4 = 50, so the nodes start at 0, 90, 180 and 270, and the last one at 360. With one node
        // there is no gap.
        val nodeSpaceWidth = if (lastIndex > 0) (progressBarWidth - nodeWidth * nodesCount) / lastIndex else 0

        (0 until nodesCount).forEach { index ->
            val nodeView = ImageView(context)
            when {
                // A resource id takes precedence over mNodeDrawable, and with neither set the
                // ImageView stays empty. Its WRAP_CONTENT size comes from the image, not from
                // mNodeDrawableWidth.
                drawableRes != 0 -> nodeView.setImageResource(drawableRes)
                drawableNode != null -> nodeView.setImageDrawable(drawableNode)
            }
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER_VERTICAL
            params.marginStart = (nodeWidth + nodeSpaceWidth) * index

            // The last node is pinned to the end instead, so rounding in the gap never pushes it
            // past the right edge; a single node therefore sits at the end.
            if (index == lastIndex) {
                params.marginStart = 0
                params.gravity = Gravity.CENTER_VERTICAL or Gravity.END
            }

            mNodesContainer.addView(nodeView, params)
        }

        // The new views start unfinished, so a stored progress is applied again.
        if (mCurProgress > 0) {
            setProgress(mCurProgress)
        }
    }

    fun setProgress(progress: Int) {
        mCurProgress = progress
        mProgressBar.progress = progress
        if (progress > 0) {
            val nodesCount = mNodesContainer.childCount
            val maxProgress = mCurMaxProgress
            if (nodesCount < 1 || maxProgress < 1) {
                return
            }
            // Progress per step between adjacent nodes, at least 1; for example, max 100 with 5
            // nodes gives 25.
            val nodeSpace = (maxProgress / (nodesCount - 1).coerceAtLeast(1)).coerceAtLeast(1)
            var theIndex = progress / nodeSpace
            // Rounds up: progress 30 gives 30 / 25 = 1 with a remainder, so theIndex becomes 2 and
            // nodes 0 and 1 are marked.
            if (progress % nodeSpace > 0) {
                theIndex++
            }
            (0 until nodesCount).forEach { index ->
                if (index < theIndex) {
                    val nodeView = mNodesContainer.getChildAt(index)
                    if (nodeView is ImageView) {
                        val drawable = mFinishedNodeDrawable
                        if (drawable != null) {
                            nodeView.setImageDrawable(drawable)
                        } else {
                            // Without a finished drawable the node is only selected, which changes
                            // its look only if its drawable reacts to the selected state.
                            nodeView.isSelected = true
                        }
                    }
                }
            }
        }
    }


}
