/*
 * Flips between its first two children with a 3D rotation about the vertical axis. After inflation
 * the first child is hidden and the second shown. Each performRotation call builds a one-off
 * Animation that turns the whole container 180 degrees around its centre, swaps which child is
 * visible halfway through and alternates direction each time. The container is its own animation
 * listener: when a turn ends it clears the running flag and the first child's rotation, and reset
 * returns everything to the post-inflation state.
 */
package com.quatelix.basiclib.widget

import android.content.Context
import android.graphics.Camera
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.FrameLayout

import com.quatelix.basiclib.utils.LogUtils

import unnamed.setVisible

class Rotate3DContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Animation.AnimationListener {

    /**
     * Set for the length of a turn so that repeated performRotation calls are ignored until
     * onAnimationEnd or reset clears it.
     */
    private var isRotating: Boolean = false
    private var mAnimation: Animation? = null
    private var mIsFirstViewVisible: Boolean = true
    /**
     * Alternates 1, 0, 1 and so on: a turn toward 1 runs backwards and ends with the first child
     * shown, and a turn toward 0 runs forwards and ends with the second child shown.
     */
    private var mNextPageIndex: Int = 1

    private var mFrontView: View? = null
    private var mBackView: View? = null

    override fun onAnimationStart(animation: Animation?) {

    }

    override fun onAnimationEnd(animation: Animation?) {
        // Unhooks the finished animation and undoes the 180-degree rotationY that initialize put
        // on the first child.
        animation?.setAnimationListener(null)
        clearAnimation()
        isRotating = false
        mFrontView?.apply {
            rotationY = 0F
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {

    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // With fewer than two children both view fields stay null, and every later step that
        // touches them is skipped.
        if (childCount >= 2) {
            val v1 = getChildAt(0)
            val v2 = getChildAt(1)
            mFrontView = v1
            mBackView = v2
            v1.setVisible(false)
            v2.setVisible(true)
        }
    }

    fun performRotation() {
        if (isRotating) return
        isRotating = true
        // Example: the first call has target 1, so mNextPageIndex becomes 0 and isReverse is true,
        // and the angle runs from 180 down to 0.
        val targetPageIndex = mNextPageIndex
        mNextPageIndex = if (targetPageIndex == 0) 1 else 0
        val isReverse = targetPageIndex != 0
        val animation = object : Animation() {
            private val camera = Camera()
            private var centerX = 0F
            private var centerY = 0F

            override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
                super.initialize(width, height, parentWidth, parentHeight)
                this.centerX = width / 2f
                this.centerY = height / 2f
                duration = 500
                fillAfter = false
                // The first child is held at rotationY 180 for the whole turn; onAnimationEnd and
                // reset put it back to 0.
                mFrontView?.apply {
                    val view = this
                    view.rotationY = 180F
                }
            }

            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                val matrix = t.matrix
                camera.save()
                //移动视角
                camera.setLocation(0F, 0F, -4F * 15F)
                // 根据动画执行时间计算旋转角度
                val angle = if (isReverse) 180F * (1F - interpolatedTime) else 180F * interpolatedTime
                // From the halfway point on, visibility is set on every frame; at interpolatedTime
                // 0.5 the angle is 90 in either direction, so the container is edge-on when the
                // swap happens.
                if (interpolatedTime >= 0.5f) {
                    if (targetPageIndex == 0) {
                        mFrontView?.apply {
                            this.setVisible(false)
                        }
                        mBackView?.apply {
                            this.setVisible(true)
                        }
                    } else {
                        mFrontView?.apply {
                            this.setVisible(true)
                        }
                        mBackView?.apply {
                            this.setVisible(false)
                        }
                    }
                }
                camera.rotateY(angle)
                camera.getMatrix(matrix)
                camera.restore()
                // Moves the pivot to the view centre: shift the centre to the origin, rotate, then
                // shift back.
                matrix.preTranslate(-centerX, -centerY);
                matrix.postTranslate(centerX, centerY);

                LogUtils.log("test", "--> progress: $interpolatedTime, angle: $angle, targetPageIndex: $targetPageIndex, nextPageIndex : ${mNextPageIndex}")

                super.applyTransformation(interpolatedTime, t)
            }
        }
        mAnimation = animation
        animation.setAnimationListener(this)
        startAnimation(animation)
    }

    fun reset() {
        // The listener is detached before cancel so that cancelling does not call back into
        // onAnimationEnd; the same cleanup is then done here by hand.
        mAnimation?.apply {
            setAnimationListener(null)
            cancel()
        }
        clearAnimation()
        isRotating = false
        mFrontView?.apply {
            rotationY = 0F
            this.setVisible(false)
        }
        mBackView?.apply {
            this.setVisible(true)
        }
        mIsFirstViewVisible = true
        mNextPageIndex = 1
    }
}
