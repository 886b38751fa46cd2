/*
 * Scales, fades and raises each visible child by how far its center sits from the horizontal
 * middle, and does this after every layout, every horizontal scroll step and on return to idle. It
 * can also estimate a smooth scroll that brings a position to the center and find the adapter
 * position closest to the center. All distances use child left and right edges and the layout
 * width.
 */
package com.quatelix.basiclib.widget

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

// Scales, fades and raises items by their distance from the horizontal center.
class CenterZoomLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {
    /**
     * Scale at half the width from center or farther; children at the center get centerScale.
     */
    private val scaleFactor = 0.90625f
    private val centerScale = 1.0f

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)
        updateChildViews()
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            updateChildViews()
        }
    }

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler?,
        state: RecyclerView.State?
    ): Int {
        val scrolled: Int = super.scrollHorizontallyBy(dx, recycler, state)
        updateChildViews()
        return scrolled
    }

    /**
     * Updates scale, alpha and elevation of each child by its distance from the center.
     */
    fun updateChildViews() {
        // The width check also prevents a division by zero in the ratio below.
        if (childCount == 0 || width == 0) return
        val center = width / 2f

        val count: Int = childCount
        for (i in 0 until count) {
            val childView: View? = getChildAt(i)
            if (childView == null) continue
            // get & map center ratio
            val childCenter = (childView.left + childView.right) / 2f
            val distanceFromCenter = abs(center - childCenter)
            // The ratio is 0 at the center and 1 at half the width or beyond. With width 1000 and
            // a child center at 750, the ratio is 0.5, which gives scale 0.953125, alpha 0.8 and
            // elevation 10.
            val ratio = (distanceFromCenter / (width / 2f)).coerceAtMost(1f)
            // transform properties
            val scale = scaleFactor + (centerScale - scaleFactor) * (1f - ratio)
            childView.scaleX = scale
            childView.scaleY = scale
            childView.alpha = 0.6f + 0.4f * (1f - ratio)
            val elevation = 4f + 12f * (1f - ratio)
            childView.elevation = elevation
            // The view's Z is elevation plus translationZ, so setting both to the same value
            // doubles the lift: 20 in the example above.
            childView.translationZ = elevation
        }
    }

    fun scrollToPositionWithCenter(recyclerView: RecyclerView, position: Int) {
        // stop scrolling
        recyclerView.stopScroll()
        // Scrolling is stopped even when the position is out of range and nothing else happens.
        if (position < 0 || position >= itemCount) return
        // calculate scroll offset
        val offset = calculateScrollOffsetForPosition(position)
        // scroll to position and center ui
        recyclerView.smoothScrollBy(offset, 0)
    }

    private fun calculateScrollOffsetForPosition(position: Int): Int {
        val firstVisible = findFirstVisibleItemPosition()
        val lastVisible = findLastVisibleItemPosition()
        // position in visible area, calc view center offset
        if (position in firstVisible..lastVisible) {
            // For a visible item, the offset is its center minus the layout center; it is 0 if the
            // view is not found.
            return findViewByPosition(position)?.let { view ->
                val viewCenter = (view.left + view.right) / 2
                viewCenter - width / 2
            } ?: 0
        }
        // position not in visible area, estimate view width.
        val itemWidth = if (childCount > 0) {
            val firstChild = getChildAt(0)
            val lastChild = getChildAt(childCount - 1)
            ((lastChild?.right ?: 0) - (firstChild?.left ?: 0)) / childCount
        } else 260
        // calc estimate offset
        val visibleCenter = firstVisible + (lastVisible - firstVisible) / 2
        val offset = (position - visibleCenter) * itemWidth
        return offset
    }

    /**
     * Returns null when there are no children or the width is 0; with equal distances, the strict
     * comparison keeps the earlier child.
     */
    fun findCenterPosition(): Int? {
        if (childCount == 0 || width == 0) return null
        val center = width / 2f
        var closestPosition: Int? = null
        var minDistance = Float.MAX_VALUE
        var i = 0
        while (i < childCount) {
            val childView = getChildAt(i)
            if (childView != null) {
                // distance of the view center from the layout center
                val childCenter = (childView.left + childView.right) / 2f
                val distance = abs(center - childCenter)
                if (distance < minDistance) {
                    minDistance = distance
                    closestPosition = getPosition(childView)
                }
            }
            i++
        }
        return closestPosition
    }

}
