/*
 * Scales, fades and raises each child by how far its centre is from the horizontal middle of the
 * layout, so the middle item looks largest. The effect is reapplied after every layout pass, every
 * horizontal scroll step and every return to idle. It also moves one item at a time:
 * scrollToNextItem picks the child nearest the middle and hands its neighbour to
 * scrollToPositionWithCenter, which smooth-scrolls that item to the middle. isScrolling and
 * shouldBlockScroll are shared by these calls and the scroll callbacks: a drag clears the block,
 * and going idle clears isScrolling. Only horizontal scrolling is overridden, so vertical
 * scrolling does not refresh the effect.
 */
package com.quatelix.basiclib.widget

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

class CenterZoomLayoutManagerV2(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {
    /**
     * Smallest scale, given to children whose centre is half the width or more from the middle.
     */
    private val scaleFactor: Float = 0.90625f
    private var lastScrollPosition = 0
    private var isScrolling = false
    private var shouldBlockScroll = false

    private var lastScrollOffset = 0
    private val centerScale = 1f  // 中心项的缩放比例
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // The parent lays out first so children have their final bounds before scale and alpha are
        // worked out.
        super.onLayoutChildren(recycler, state)
        updateChildViews()
    }

    // 普通滚动监听
    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        when (state) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                isScrolling = false
                // Once motion settles, the effect is applied to the final positions.
                updateChildViews()
            }

            RecyclerView.SCROLL_STATE_DRAGGING -> {
                isScrolling = true
                shouldBlockScroll = false // 用户触摸时解除阻塞
            }
        }
    }

    override fun scrollHorizontallyBy(
        dx: Int,
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State
    ): Int {
        // Returning 0 tells RecyclerView that none of dx was consumed, so the content does not
        // move.
        if (shouldBlockScroll) return 0

        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)

        lastScrollPosition = findFirstVisibleItemPosition()
        lastScrollOffset = getChildAt(0)?.left ?: 0

        // Recomputed on each scroll step so the zoom follows the content as it moves.
        updateChildViews()
        return scrolled
    }

    fun scrollToNextItem(recyclerView: RecyclerView, forward: Boolean = true) {
        // Calls are ignored until the previous move finishes, which is when the state goes idle or
        // the target was already centred.
        if (isScrolling) return
        val currentPosition = findCenterPosition() ?: return
        shouldBlockScroll = true // 启动阻塞
        isScrolling = true
        // Clamped at the ends: with 5 items and the centre at 4, going forward targets 4 again,
        // which is already centred.
        val nextPosition = if (forward) {
            minOf(currentPosition + 1, itemCount - 1)
        } else {
            maxOf(currentPosition - 1, 0)
        }
        scrollToPositionWithCenter(recyclerView, nextPosition)
    }

    fun scrollToPositionWithCenter(recyclerView: RecyclerView, position: Int) {
        // Out-of-range positions, including any position when itemCount is 0, are ignored.
        if (position < 0 || position >= itemCount) return
        shouldBlockScroll = false
        recyclerView.stopScroll()

        val layoutManager = this
        val targetView = findViewByPosition(position)
        targetView?.let { view ->
            val view_center = (view.left + view.right) / 2
            val parent_center = layoutManager.width / 2
            // smoothScrollBy with zero distance starts no scroll and so gives no idle state, so
            // the flag is cleared here to keep scrollToNextItem from staying locked.
            if (view_center == parent_center) isScrolling = false
            recyclerView.smoothScrollBy(view_center - parent_center, 0)
        } ?: run {
            // 如果视图不存在则直接滚动到目标位置
            scrollToPosition(position)
            recyclerView.post {
                scrollToPositionWithCenter(recyclerView, position)
            }
        }
    }

    // 更新子项视图
    fun updateChildViews() {
        val layoutManager = this
        // Stops on an empty layout or zero width, which would otherwise divide by zero.
        if (layoutManager.childCount == 0 || layoutManager.width == 0) return

        val recyclerViewCenter = layoutManager.width / 2f
        for (i in 0 until layoutManager.childCount) {
            layoutManager.getChildAt(i)?.let { child ->
                val childCenter = (child.left + child.right) / 2f
                val distance = Math.abs(recyclerViewCenter - childCenter)
                // progress is 0 at the middle and 1 at half the width or farther. Example: width
                // 1000, child centre 750, distance 250, progress 0.5, scale 0.953125, alpha 0.8,
                // elevation 10.
                val progress = min(1f, distance / (layoutManager.width / 2f))

                // 缩放逻辑
                val scale = scaleFactor + (centerScale - scaleFactor) * (1f - progress)

                child.scaleX = scale
                child.scaleY = scale
                child.alpha = 0.6f + 0.4f * (1f - progress)
                child.elevation = 4f + 12f * (1f - progress)
                // A view's Z is elevation plus translationZ, so the middle child gets the highest
                // Z and draws over neighbours it overlaps.
                child.translationZ = child.elevation

            }
        }
    }

    /**
     * Returns the adapter position of the child whose centre is nearest the middle, or null when
     * there are no children or the width is 0. On a tie the earlier child wins, because the
     * comparison is strict.
     */
    fun findCenterPosition(): Int? {
        if (childCount == 0 || width == 0) return null
        var closestChild: View? = null
        var minDistance = Float.MAX_VALUE
        val recyclerViewCenter = width / 2f

        // 寻找最近中心项
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val childCenter = (child.left + child.right) / 2f
            val distance = abs(recyclerViewCenter - childCenter)

            if (distance < minDistance) {
                minDistance = distance
                closestChild = child
            }
        }

        // 返回中心项位置
        return closestChild?.let { getPosition(it) }
    }
}
