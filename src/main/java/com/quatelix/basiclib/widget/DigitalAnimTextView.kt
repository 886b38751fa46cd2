/*
 * Counts from start to end with a ValueAnimator, setting the text once for each new integer.
 * Unlike the switcher it has no switch animation, and it pads the number with a space on each
 * side.
 */
package com.quatelix.basiclib.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class DigitalAnimTextView constructor(context: Context, attributeSet: AttributeSet?) : AppCompatTextView(context, attributeSet), ValueAnimator.AnimatorUpdateListener {

    private var mTargetNumberText = ""
    private var mLastValue = 0

    fun animateNumber(start: Int, end: Int, duration: Long = 1000){
        // start − 1 never equals start, so the first frame always sets the text.
        mLastValue = start - 1

        // Cancelling the old animator keeps a restarted count from mixing with the previous one.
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
            text = " $integer "
        }
    }

    private var mAnimator: ValueAnimator? = null

    /**
     * Cancelling and clearing listeners stops updates to a view that is no longer attached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mAnimator?.cancel()
        mAnimator?.removeAllUpdateListeners()
    }

}
