/*
 * When an animation ends, clears the ImageView's drawable and moves it back to positions read from
 * shared atomic references.
 */
package com.garnora.chinesia.ui

import android.animation.Animator
import android.widget.ImageView
import java.util.concurrent.atomic.AtomicReference

class ImageResetListener(private val view: ImageView,
                         private val flag: Boolean,
                         private val x: AtomicReference<Float?>,
                         private val y: AtomicReference<Float?>) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        view.setImageDrawable(null)
        animation.removeAllListeners()
        // Positions are read at end time, so later updates count; an unset reference puts the view
        // at 0.
        view.x = x.get() ?: 0f
        view.y = y.get() ?: 0f
    }

}
