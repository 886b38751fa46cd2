/*
 * Maps Lottie's play, cancel and running checks onto IAnimViewHandler, and on detach cancels a
 * running animation unless mIsNeedCancelAnimOnDetached is false.
 */
package com.quatelix.basiclib.widget

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView

/**
 * Lottie animation view used as an [IAnimViewHandler]; cancels its animation when detached unless told not to.
 */
class LocalLottieAnimView(context: Context, attributeSet: AttributeSet?) :
    LottieAnimationView(context, attributeSet), IAnimViewHandler {

    var mTag: String = ""

    /**
     * Set false when the animation must keep running after the view leaves the window.
     */
    var mIsNeedCancelAnimOnDetached = true

    override fun isViewVisible(): Boolean = visibility == VISIBLE

    override fun isAniming(): Boolean = isAnimating

    override fun playAnim() {
        playAnimation()
    }

    override fun cancelAnim() {
        cancelAnimation()
    }

    override fun onDetachedFromWindow() {
        if (mIsNeedCancelAnimOnDetached && isAnimating) {
            cancelAnimation()
        }
        super.onDetachedFromWindow()
    }
}
