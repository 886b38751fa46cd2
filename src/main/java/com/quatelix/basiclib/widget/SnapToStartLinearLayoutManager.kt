/*
 * A LinearLayoutManager whose scroll axes can be switched off from outside. Its
 * smoothScrollToPosition always goes through one reused scroller, which snaps the target to the
 * start, or vertically to the end on request, over a fixed time.
 */
package com.quatelix.basiclib.widget

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SnapToStartLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * Can only disable vertical scrolling; when true, the orientation still decides.
     */
    var mIsCanScrollVertically = true
    /**
     * Null leaves the horizontal decision to LinearLayoutManager, while true or false overrides it
     * either way.
     */
    var mIsCanScrollHor: Boolean? = null
    var mIsSnapToBottom = false
    var mTimeForDeceleration = 500
    private val mSmoothScroller by lazy { createSmoothScroller(context, this) }

    override fun canScrollHorizontally(): Boolean {
        mIsCanScrollHor?.let {
            return it
        }
        return super.canScrollHorizontally()
    }

    override fun canScrollVertically(): Boolean {
        if (!mIsCanScrollVertically) return false
        return super.canScrollVertically()
    }

    private fun createSmoothScroller(context: Context, manager: SnapToStartLinearLayoutManager) =
        SmoothScroller(context, manager)

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView?,
        state: RecyclerView.State?,
        position: Int
    ) {
        // The recycler and state arguments are unused; the single lazily built scroller is
        // retargeted and restarted on each call.
        mSmoothScroller.targetPosition = position
        startSmoothScroll(mSmoothScroller)
    }

    private class SmoothScroller(context: Context, val manager: SnapToStartLinearLayoutManager) :
        LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return if (manager.mIsSnapToBottom) SNAP_TO_END else SNAP_TO_START
        }

        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_START
        }

        /**
         * Ignores dx, so every smooth scroll decelerates over the same time whatever the distance.
         */
        override fun calculateTimeForDeceleration(dx: Int): Int {
            return manager.mTimeForDeceleration
        }
    }
}
