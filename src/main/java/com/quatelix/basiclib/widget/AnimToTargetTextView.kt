/*
 * Moves this text view from a start point to a target point while fading it from opaque to
 * transparent, and reports the end of the run through mAnimStateCallBack. animTo builds and starts
 * an AnimatorSet, keeps it for reverseAnim, and marks the view busy until the shared end listener
 * clears the flag.
 */
package com.quatelix.basiclib.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * 文字从初始位置播放动效移动到目标位置
 */
class AnimToTargetTextView(context: Context, attributeSet: AttributeSet?) :
    AppCompatTextView(context, attributeSet) {

    /**
     * A single listener, created on first use, is attached to every AnimatorSet this view starts.
     */
    private val mAnimListener by lazy { createAnimListener(this) }

    var mAnimStateCallBack: IAnimViewStateCallback? = null

    private var mIsWorking = false

    private var mCurAnim: AnimatorSet? = null

    var mIsReturnBack: Boolean = false

    private fun createAnimListener(view: AnimToTargetTextView): Animator.AnimatorListener =
        object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.onAnimationWorkEnd(animation)
            }
        }

    /**
     * When true (the default), the end handler removes all listeners from the finished animator,
     * so a later reverseAnim on that set reports no end.
     */
    var mIsNotKeepListener = true

    fun bringText() = text.toString()

    /**
     * Runs at the end of each run while the listener is still attached. It clears the busy flag
     * and passes true to the callback.
     */
    internal fun onAnimationWorkEnd(animation: Animator) {
        if (mIsNotKeepListener) {
            animation.removeAllListeners()
        }
        mIsWorking = false
        mAnimStateCallBack?.onAnimViewState(true, this)
    }

    fun isWorking() = mIsWorking

    /**
     * 播放动效
     */
    fun animTo(startX: Float, startY: Float, toX: Float, toY: Float) {
        mIsWorking = true
        val set = AnimatorSet()
        // Position is set before starting, in the parent's coordinates, so the first frame matches
        // startX and startY.
        x = startX
        y = startY

        set.playTogether(
            ObjectAnimator.ofFloat(this, "x", startX, toX),
            ObjectAnimator.ofFloat(this, "y", startY, toY),
            ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
        )
        set.addListener(mAnimListener)
        mCurAnim = set
        set.start()
    }

    /**
     * 反向播放动画
     */
    fun reverseAnim() {
        // Plays the last started set backwards, and does nothing if animTo was never called. It
        // does not set mIsWorking.
        mCurAnim?.run { reverse() }
    }
}
