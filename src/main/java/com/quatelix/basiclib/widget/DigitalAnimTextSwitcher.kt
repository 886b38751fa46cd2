/*
 * Counts from start to end with a ValueAnimator, switching the text once for each new integer.
 * Each in/out switch animation is given one step's share of the total duration.
 */
package com.quatelix.basiclib.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.TextSwitcher

class DigitalAnimTextSwitcher constructor(context: Context, attributeSet: AttributeSet?) : TextSwitcher(context, attributeSet), ValueAnimator.AnimatorUpdateListener {

    private var mTargetNumberText = ""
    private var mLastValue = 0

    fun animateNumber(start: Int, end: Int, duration: Long = 1000){
        // start − 1 never equals start, so the first frame always sets the text.
        mLastValue = start - 1
        // per-step duration; equal start and end leave the switch animations untouched
        val l = if (end != start) duration / (end - start) else 0L
        if (l > 0) {
            inAnimation?.duration = l
            outAnimation?.duration = l
        }

        // Cancelling the old animator keeps two counts from writing the text at once.
        mAnimator?.cancel()
        mTargetNumberText = end.toString()

        val animator = ValueAnimator.ofInt(start, end)
        animator.addUpdateListener(this)
        animator.duration = duration
        mAnimator = animator
        animator.start()
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val integer: Int = animation.animatedValue as Int
        if (mLastValue != integer) {
            mLastValue = integer
            setText(integer.toString())
        }
    }

    private var mAnimator: ValueAnimator? = null

    /**
     * Cancelling and removing listeners stops a detached view from still being updated.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mAnimator?.cancel()
        mAnimator?.removeAllUpdateListeners()
    }

}
