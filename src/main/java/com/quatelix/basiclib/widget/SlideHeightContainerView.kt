/*
 * A FrameLayout that the user resizes by dragging vertically between a minimum and a maximum
 * height, then releases to snap to whichever bound is nearer. A down in the top band (local y up
 * to mCanDragHeight) is intercepted outright. A later move is taken from the children only when
 * the child tagged "scrollView" cannot scroll in the finger's direction. onTouchEvent resizes
 * through layoutParams while the finger moves and animates to a bound on release. Each height
 * change goes to mSlideStateListener as the distance below the maximum. setHeightScope should run
 * before the first drag, because it sets the snap midpoint.
 */
package com.quatelix.basiclib.widget

import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.abs

class SlideHeightContainerView : FrameLayout, ValueAnimator.AnimatorUpdateListener {

    /**
     * Delegates so that both constructors set the same defaults below.
     */
    constructor(context: Context) : this(context, null)
    /**
     * The default bounds of 50 and 100 stay in use until setHeightScope replaces them.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mValidXThreshold = 100
        mSlideYThreshold = 10
        mMinHeight = 50
        mMaxHeight = 100
        mCanDragHeight = 200f
        mIsNeedInterceptMove = true
    }

    /**
     * X and Y are raw screen coordinates, so the deltas below are unaffected by the view's own
     * resizing.
     */
    private var mLastTouchX: Float = 0f
    private var mLastTouchY: Float = 0f
    private var mInterceptX: Float = 0f
    private var mInterceptY: Float = 0f

    /**
     * Horizontal drift beyond this hands the move to super instead of resizing.
     */
    private val mValidXThreshold: Int
    /**
     * A move must travel more than this vertically before a resize happens.
     */
    private val mSlideYThreshold: Int

    private var mMinHeight: Int = 0
    private var mMaxHeight: Int = 0
    /**
     * A value of zero or below disables interception on down, but onTouchEvent then consumes every
     * down.
     */
    var mCanDragHeight: Float = 200f
    private var mLastChangeH: Int = 0


    /**
     * Cancelled and replaced on each tempMoveViewHeight call.
     */
    private var mTempMoveAnim: ValueAnimator? = null
    /**
     * While this runs, onTouchEvent skips its own drag handling.
     */
    private var mAnimator: ValueAnimator? = null

    /**
     * Reset on every down, and it gates interception of the moves that follow.
     */
    private var mIsNeedInterceptMove = false
    private var mScrollableChildView: View? = null


    /**
     * Stays 0 until setHeightScope runs, so until then every release snaps to the maximum.
     */
    private var mDecisionCenterHeight: Int = 0


    /**
     * Equal to max minus min, and passed to the listener with every state.
     */
    private var mTotalOffsetY: Int = 0

    private fun callSlideState(theState: Int, offsetH: Int) {
        mSlideStateListener?.onSlideState(theState, offsetH, mTotalOffsetY)
    }

    var mSlideStateListener: ISlideStateCallback? = null

    /**
     * Returns false when no tagged child exists, so every move after an intercepted down is taken.
     */
    private fun isChldrenCanScrollY(isJudgeUp: Boolean): Boolean {
        val childView = mScrollableChildView ?: return false
        return if (isJudgeUp) {
            childView.canScrollVertically(-1)
        } else {
            childView.canScrollVertically(1)
        }
    }


    /**
     * Reports the offset below the maximum: with max 100 and target 70, the listener gets 30.
     */
    private fun slideToHeight(targetHeight: Int) {
        if (height == targetHeight) return
        layoutParams.height = targetHeight
        requestLayout()
        callSlideState(ISlideStateCallback.STATE_DRAGING, (mMaxHeight - targetHeight))
    }

    /**
     * Uses ValueAnimator's default duration and feeds onAnimationUpdate like animChangeHeight
     * does.
     */
    private fun tempMoveViewHeight(targetHeight: Int) {
        val curHeight = height
        if (curHeight == targetHeight) return
        mTempMoveAnim?.cancel()

        mTempMoveAnim = ValueAnimator.ofInt(curHeight, targetHeight).apply {
            addUpdateListener(this@SlideHeightContainerView)
            start()
        }
    }

    /**
     * A duration of zero or below falls back to 200 ms.
     */
    fun animChangeHeight(targetHeight: Int, duration: Long = 0) {
        val curHeight = height
        if (targetHeight == curHeight) return
        mAnimator = ValueAnimator.ofInt(curHeight, targetHeight).apply {
            if (duration > 0) this.duration = duration else this.duration = 200
            addUpdateListener(this@SlideHeightContainerView)
        }
        mAnimator?.start()
    }

    /**
     * Serves both animators; reassigning layoutParams triggers the relayout for each frame.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val updateParams = layoutParams
        updateParams?.apply {
            val updateH = animation.animatedValue as Int
            height = updateH
            Log.d("test", "--> onAnimationUpdate() updateH = $updateH")
            layoutParams = this
            // Reports STATE_DRAGING even on the final frame.
            callSlideState(ISlideStateCallback.STATE_DRAGING, (mMaxHeight - updateH))
        }
        // Detaching at the end stops further callbacks from this animator.
        if (animation.animatedFraction == 1f) {
            animation.removeAllUpdateListeners()
        }
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        // Searches the inflated descendants and stays null if no view has this tag.
        mScrollableChildView = findViewWithTag("scrollView")
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return false
        val action = event.action
        val curY = event.rawY
        val curX = event.rawX
        val innerY = event.y
        Log.d(
            "info",
            "--> onInterceptTouchEvent()   action = ${MotionEvent.actionToString(action)}, curY = $curY ,  innerY = $innerY"
        )
        var isConsumed = false
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                mInterceptY = curY
                mInterceptX = curX
                mLastTouchX = curX
                mLastTouchY = curY

                // With mCanDragHeight 200, a down at local y 150 is intercepted, while one at 250
                // goes to the children.
                val isMustIntercept = mCanDragHeight > 0 && innerY <= mCanDragHeight
                mIsNeedInterceptMove = isMustIntercept

                Log.w("info", "--> onInterceptTouchEvent() down:  isMustIntercept = $isMustIntercept")
                // Returning true on down routes this gesture's later events to onTouchEvent.
                if (isMustIntercept) return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (!mIsNeedInterceptMove) return false
                // Direction is measured from the down point, not from the previous move.
                val deltaY = curY - mInterceptY
                val isMoveUp = deltaY < 0
                val childCanScroll =
                    if (isMoveUp) isChldrenCanScrollY(true) else isChldrenCanScrollY(false)
                // A finger moving up checks canScrollVertically(-1), a finger moving down checks
                // (1), and the move is taken only if the child cannot scroll.
                isConsumed = !childCanScroll
                Log.i("info", "--> onInterceptTouchEvent() move: deltaY = $deltaY, isMoveUp = $isMoveUp, isConsumed = $isConsumed")
            }
            else -> {

            }
        }


        return isConsumed || super.onInterceptTouchEvent(event)
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches arriving during the snap animation only reach super.
        if (mAnimator != null && mAnimator!!.isRunning) {
            Log.e("test", "--> onTouchEvent() isAniming ")
            return super.onTouchEvent(event)
        }
        val action = event.action
        val curY = event.rawY
        val curX = event.rawX
        val innerY = event.y
        var isConsumed = true
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                mLastTouchX = curX
                mLastTouchY = curY
                isConsumed = mCanDragHeight <= 0 || innerY <= mCanDragHeight

                Log.w("test", "--> down:  isConsumed = $isConsumed")
            }

            MotionEvent.ACTION_MOVE -> {
                // mLastTouchX is set only on down, so drift is measured over the whole gesture.
                val deltaX = abs(curX - mLastTouchX)
                if (deltaX > mValidXThreshold) {  //水平位移值无效
                    Log.w("test", "--> move:  isInValidX, deltaX = $deltaX")
                    return super.onTouchEvent(event)
                }

                val deltaY = curY - mLastTouchY
                if (abs(deltaY) > mSlideYThreshold) {
                    val curH = height
                    // A finger moving down shrinks the view. With bounds 50–100 and height 80,
                    // deltaY 20 gives 60 and resizes, but deltaY 40 gives 40 and is ignored.
                    val targetHeight = (curH - deltaY).toInt()
                    val needMoveH = targetHeight in mMinHeight..mMaxHeight
                    Log.i("test", "--> move: curH = $curH, deltaY = $deltaY, targetHeight = $targetHeight, isInSafeH = $needMoveH")
                    if (needMoveH) {
                        slideToHeight(targetHeight)
                        // The baseline advances only after a resize, so rejected or small moves
                        // keep accumulating.
                        mLastTouchY = curY
                    }
                }
            }
            MotionEvent.ACTION_UP -> {  // 找到离手点最近的高度点 并移动到该缩放点
                val deltaY = curY - mLastTouchY
                // Leftover movement since the last resize still counts here.
                val targetHeight = (height - deltaY).toInt()
                val minHeight = mMinHeight
                val maxHeight = mMaxHeight

                val decisionCenterHeight = mDecisionCenterHeight
                Log.w("test", "-->UP: targetHeight = $targetHeight, minHeight = $minHeight,maxHeight = $maxHeight")
                // With bounds 50–100 the midpoint is 75, so a target of 80 snaps to 100 and 70
                // snaps to 50.
                when {
                    targetHeight >= decisionCenterHeight -> {  //靠近maxHeight
                        animChangeHeight(maxHeight)
                    }
                    else -> { // 靠近minHeight
                        animChangeHeight(minHeight)
                    }
                }
                // Returns false so that super.onTouchEvent also sees the up.
                isConsumed = false
            }
            else -> {
                // Every other action, including cancel, is consumed without changes.
                isConsumed = true
            }
        }
        return isConsumed || super.onTouchEvent(event)
    }

    /**
     * Every message, whatever its what, sets the height to arg1 on the main thread.
     */
    private val mHandler by lazy {
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {

                when (msg.what) {
                    else -> {
                        val targetH = msg.arg1
                        (layoutParams as ViewGroup.LayoutParams).apply {
                            height = targetH
                            this@SlideHeightContainerView.layoutParams = this
                        }
                    }
                }
            }
        }
    }

    /**
     * Does not resize the view. For example, 50 and 150 give a midpoint of 100 and a total offset
     * of 100.
     */
    fun setHeightScope(minHeight: Int, maxHeight: Int) {
        mMinHeight = minHeight
        mMaxHeight = maxHeight
        val heightOffset = maxHeight - minHeight
        mDecisionCenterHeight = minHeight + heightOffset / 2

        mTotalOffsetY = heightOffset
    }


    /**
     * The view itself only ever sends STATE_DRAGING through this callback.
     */
    interface ISlideStateCallback {

        /**
         * @param theState       当前状态
         * @param offsetTopY     已偏移的高度
         * @param totalOffsetY   总偏移值
         */
        fun onSlideState(theState: Int, offsetTopY: Int, totalOffsetY: Int)


        /**
         * The state codes are handed to onSlideState as theState.
         */
        companion object Infos {
            const val STATE_INIT = 0
            const val STATE_DRAGING = 1
            const val STATE_EXPAND = 2
            const val STATE_MINIMIZED = 3
        }
    }
}
