/*
 * Wraps a 7-column grid RecyclerView and turns horizontal drags into page-swipe callbacks.
 * onInterceptTouchEvent records the down point and takes over the gesture once a move passes the
 * touch slop and is more horizontal than vertical. After that, onTouchEvent receives the remaining
 * events. On ACTION_UP it uses distance and velocity to decide whether to call the listener, and
 * the direction comes from the sign of the drag. Both methods share the down point, the active
 * pointer, the horizontal flag and the velocity tracker, and resetTouchState clears them on up and
 * cancel.
 */
package com.quatelix.basiclib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quatelix.basiclib.utils.LogUtils
import kotlin.math.abs
import kotlin.math.max

/**
 * Hosts a 7-column calendar grid and reports horizontal swipes as page changes.
 */
class CalendarContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Created in init to fill this view; callers set its adapter and other properties through this
     * field.
     */
    val mRecyclerView: RecyclerView
    /**
     * When this is null, swipes are still detected but nothing is told; the Boolean returned by
     * onSwipePage is not used.
     */
    var mSwipeListener: OnCalendarSwipeListener? = null

    private val viewConfig = ViewConfiguration.get(context)
    private val touchSlop: Int = viewConfig.scaledTouchSlop
    private val minFlingVelocity: Int = viewConfig.scaledMinimumFlingVelocity

    /**
     * Set once a drag is judged horizontal, so the direction test is not repeated for the rest of
     * the gesture.
     */
    private var isHorizontalScrolling = false
    private var downX = 0f
    private var downY = 0f
    /**
     * Holds the first pointer of the gesture; moves are measured at this pointer's current index.
     */
    private var activePointerId = MotionEvent.INVALID_POINTER_ID
    private var velocityTracker: VelocityTracker? = null


    init {
        mRecyclerView = RecyclerView(context).apply {
            id = NO_ID
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // Seven spans per row give one column per weekday.
            layoutManager = GridLayoutManager(context, 7)
            isFocusable = false
            overScrollMode = OVER_SCROLL_NEVER
        }
        addView(mRecyclerView)
    }

    /**
     * The tracker is recycled and cleared on every reset, so it must be obtained again for the
     * next gesture.
     */
    private fun ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
    }

    private fun resetTouchState() {
        activePointerId = MotionEvent.INVALID_POINTER_ID
        isHorizontalScrolling = false
        velocityTracker?.recycle()
        velocityTracker = null
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Intercept event first when horizontal sliding.
        val action = ev.actionMasked
        LogUtils.log("CalendarContainerView", "--> onInterceptTouchEvent: ${MotionEvent.actionToString(action)}")
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                activePointerId = ev.getPointerId(0)
                isHorizontalScrolling = false
                ensureVelocityTracker()
                // Adding the down event means the velocity covers the drag from its start.
                velocityTracker?.addMovement(ev)
                // don't intercept, let the children receive the event
                return false
            }

            MotionEvent.ACTION_MOVE -> {
                val pointerId = activePointerId
                if (pointerId == MotionEvent.INVALID_POINTER_ID) {
                    return false
                }

                val pointerIndex = ev.findPointerIndex(pointerId)
                // A negative index means the tracked pointer is no longer in this event.
                if (pointerIndex < 0) {
                    return false
                }

                velocityTracker?.addMovement(ev)
                val deltaX = ev.getX(pointerIndex) - downX
                val deltaY = ev.getY(pointerIndex) - downY
                val absDeltaX = abs(deltaX)
                val absDeltaY = abs(deltaY)

                // Horizontal movement must beat the slop and be 10% larger than vertical: with a
                // slop of 16, dx 20 and dy 17 pass (20 > 18.7), while dx 20 and dy 19 do not (20 <
                // 20.9).
                if (!isHorizontalScrolling &&
                    absDeltaX > touchSlop &&
                    absDeltaX > absDeltaY * 1.1f
                ) {
                    // only horizontal sliding allow intercept and move page.
                    isHorizontalScrolling = true
                    // Stops ancestors such as scrolling parents from taking the gesture away once
                    // it has been claimed here.
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }

                return false
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Reached when the children handled the whole gesture, for example a tap, so the
                // state is cleared here instead of in onTouchEvent.
                resetTouchState()
                return false
            }

            else -> return false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.actionMasked
        LogUtils.log("CalendarContainerView", "--> onTouchEvent: ${MotionEvent.actionToString(action)}")
        // This can run without a prior intercept, when no child took the down event, so it makes
        // sure a tracker exists and repeats the down and slop logic below.
        ensureVelocityTracker()
        velocityTracker?.addMovement(event)

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                activePointerId = event.getPointerId(0)
                isHorizontalScrolling = false
                // Returning true keeps the rest of the gesture coming to this view.
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                if (!isHorizontalScrolling) {
                    val pointerId = activePointerId
                    if (pointerId != MotionEvent.INVALID_POINTER_ID) {
                        val pointerIndex = event.findPointerIndex(pointerId)
                        if (pointerIndex >= 0) {
                            val deltaX = event.getX(pointerIndex) - downX
                            val deltaY = event.getY(pointerIndex) - downY
                            if (abs(deltaX) > touchSlop &&
                                abs(deltaX) > abs(deltaY) * 1.1f) {
                                isHorizontalScrolling = true
                                parent?.requestDisallowInterceptTouchEvent(true)
                            }
                        }
                    }
                }
                // Before the direction is decided this returns false, and the move is not claimed.
                return isHorizontalScrolling
            }

            MotionEvent.ACTION_UP -> {
                if (!isHorizontalScrolling) {
                    resetTouchState()
                    return false
                }
                // Units of 1000 give velocity in pixels per second, the same units as
                // minFlingVelocity.
                velocityTracker?.computeCurrentVelocity(1000)
                val velocityX = velocityTracker?.xVelocity ?: 0f
                val velocityY = velocityTracker?.yVelocity ?: 0f

                val totalDeltaX = event.x - downX
                val totalDeltaY = event.y - downY
                val absoluteVelocityX = abs(velocityX)
                val absoluteVelocityY = abs(velocityY)
                val absoluteDeltaX = abs(totalDeltaX)
                val absoluteDeltaY = abs(totalDeltaY)
                // The threshold is the larger of the slop and 8% of the width: a 1080px-wide view
                // needs more than 86.4px.
                val swipeThreshold = max(touchSlop.toFloat(), width * 0.08f)
                val isMostlyHorizontal = absoluteDeltaX > absoluteDeltaY * 1.1f
                val isLongEnough = absoluteDeltaX > swipeThreshold
                // A fling counts only when the horizontal speed is above the system minimum and
                // greater than the vertical speed.
                val isFlingXMax = absoluteVelocityX > minFlingVelocity && absoluteVelocityX > absoluteVelocityY
                if (isMostlyHorizontal && (isLongEnough || isFlingXMax)) {
                    // A negative delta means the finger moved left, which passes true.
                    swipePage(totalDeltaX < 0)
                }

                resetTouchState()
                return true
            }

            MotionEvent.ACTION_CANCEL -> {
                resetTouchState()
                return false
            }

            else -> return false
        }
    }

    fun swipePage(isNextOrPre: Boolean) {
        mSwipeListener?.onSwipePage(isNextOrPre)
    }

    fun interface OnCalendarSwipeListener {
        fun onSwipePage(isNextOrPre: Boolean): Boolean
    }

}
