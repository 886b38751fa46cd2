/*
 * Slides an icon across a card, from mStartOffsetX to the card width plus mEndOffsetX, repeating
 * as configured. The animator is built on the first startAnim once the card has a width, then
 * reused, so the public settings must be set before that first start. With a restart interval,
 * each slide is followed by a pause, and endless looping comes from restarting the set in
 * onAnimationEnd until it is canceled.
 */
package com.quatelix.basiclib.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import androidx.cardview.widget.CardView

class HorizontalAnimIconCardView(
    context: Context, attributeSet: AttributeSet?
) : CardView(context, attributeSet), Animator.AnimatorListener {
    val mIvIcon = ImageView(context, attributeSet)
    var mAnimDuration: Long = 1000
    var mAnimRestartInterval: Long = 0L
    var mAnimRepeatCount = ValueAnimator.INFINITE
    private var mAnim: Animator? = null
    private var mAnimCanceled = false
    var mStartOffsetX = 0f
    var mEndOffsetX = 0f

    private fun doConfigAnim() {
        if (mAnim == null) {
            // 从左侧进入屏幕，右侧消失
            val enterAnim = ObjectAnimator.ofFloat(
                mIvIcon,
                "translationX",
                mStartOffsetX,
                measuredWidth + mEndOffsetX
            ).apply {
                duration = mAnimDuration
            }
            // AnimatorSet has no repeat count, so the set plays the slide and then a
            // constant-alpha animator as a pause. Only infinite repetition gets the restart
            // listener; a finite count plays the set once.
            if (mAnimRestartInterval > 0) {
                val delayAnim = ObjectAnimator.ofFloat(
                    mIvIcon,
                    "alpha",
                    1f,
                    1f
                ).apply {
                    duration = mAnimRestartInterval
                }
                val hideShowAnim = AnimatorSet()
                hideShowAnim.playSequentially(enterAnim, delayAnim)
                if (mAnimRepeatCount == ValueAnimator.INFINITE) {
                    hideShowAnim.addListener(this)
                }
                mAnim = hideShowAnim
            } else {
                // Without a pause, the ObjectAnimator repeats by itself and needs no listener.
                enterAnim.repeatCount = mAnimRepeatCount
                mAnim = enterAnim
            }
        }
    }

    private fun doStartAnim() {
        mAnim?.start()
    }

    override fun onAnimationCancel(animation: Animator) {
        // cancel() also delivers onAnimationEnd, and this flag keeps that end from restarting the
        // loop.
        mAnimCanceled = true
    }

    override fun onAnimationEnd(animation: Animator) {
        if (mAnimRepeatCount == ValueAnimator.INFINITE && !mAnimCanceled) {
            mAnim?.start()
        }
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
        // Cleared on each start, so a stopped animation can loop again after the next startAnim.
        mAnimCanceled = false
    }

    fun onDestroy() {
        // Removing the listeners also ends the restart loop for good.
        mAnim?.let {
            it.cancel()
            it.removeAllListeners()
        }
    }

    fun startAnim() {
        if (mAnim?.isRunning == true) {
            return
        }
        if (mAnim == null) {
            // Before layout the width is 0 or 1, so building waits for a posted run. Example: a
            // 300 px card with offsets -50 and 20 slides from -50 to 320.
            if (measuredWidth > 1) {
                doConfigAnim()
                doStartAnim()
            } else {
                post {
                    doConfigAnim()
                    doStartAnim()
                }
            }
        } else {
            doStartAnim()
        }
    }

    fun stopAnim() {
        mAnim?.cancel()
    }
    init {
        addView(mIvIcon, LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).also {
            it.gravity = Gravity.CENTER_VERTICAL or Gravity.START
        })
    }
}
