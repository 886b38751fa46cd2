/*
 * Stacks three full-size children in one FrameLayout (a looping Lottie animation view, a
 * ProgressBar and an ImageView for the default picture) and shows one of them according to a
 * private state code. playAnim, waiting and reset each map to one state and go through
 * switchState. switchState ignores a request for the state already held; otherwise it sets the
 * visibility of all three children and starts or cancels the animation. The view starts in the
 * default state, with only the image visible. The default image's source, tint, mirroring and size
 * come from the AnimStatesSwitchView styleable attributes, read once during construction after the
 * children exist.
 */
package com.quatelix.basiclib.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import com.airbnb.lottie.LottieDrawable
import com.quatelix.basiclib.R
import com.quatelix.basiclib.utils.DrawableUtils
import com.quatelix.languagelib.LanguageManager

import androidx.core.graphics.drawable.DrawableCompat

/**
 * 动画各状态切换控件
 * 功能：
 * 1、支持色块着色、图片资源需求
 * 2、支持加载状态的圆圈动画
 * 3、支持默认态（图片）着色、不着色
 */
class AnimStatesSwitchView(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet) {

    /**
     * State codes are compared only with each other inside switchState, so their values matter
     * only in being distinct.
     */
    private val theStateDef = 10
    private val theStateWaiting = 11
    private val theStateAnimIng = 12

    /**
     * Starts at the default state, which matches the visibility set in init, so a first reset()
     * call does nothing.
     */
    private var mCurState = theStateDef

    /**
     * Setting this forwards the same string to the animation view's mTag; the initial empty value
     * is never forwarded.
     */
    var mTag: String = ""
        set(value) {
            field = value
            mAnimStateView.mTag = value
        }

    val mAnimStateView: LocalLottieAnimView

    /**
     * If this is replaced with null, the waiting state hides the image and the animation and shows
     * nothing in their place. A view assigned here is not added to this layout.
     */
    var mLoadingView: ProgressBar? = null

    val mIvStateDef: ImageView

    init {

        //state|animing

        val ivAnim = LocalLottieAnimView(context, attributeSet).apply {
            // The animation view receives the same attributeSet as this container, so it also sees
            // the attributes declared on the layout tag.
            id = View.NO_ID
            // Repeats without end; it stops only when switchState cancels it on leaving the
            // animating state.
            repeatCount = LottieDrawable.INFINITE
            setAnimation(R.raw.tint_color_speaker_anim)
            mIsNeedCancelAnimOnDetached = false
            visibility = View.GONE
            // Under a right-to-left language the animation is turned 180 degrees in-plane
            // (rotation, not rotationY), which flips it both horizontally and vertically.
            if (LanguageManager.Configs.isRtl()) {
                rotation = 180f
            }
        }

        // One LayoutParams instance, filling the parent and centred, is handed to all three
        // addView calls.
        val layLp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER
        }
        // Added first, so in FrameLayout drawing order it sits beneath the progress bar and the
        // image.
        addView(ivAnim, layLp)

        mAnimStateView = ivAnim

        //state|waiting

        val ivLoading = ProgressBar(context, null).apply {
            // Built without the attribute set, unlike the animation view, so layout attributes do
            // not reach it.
            id = View.NO_ID
            visibility = View.GONE
        }
        mLoadingView = ivLoading

        addView(ivLoading, layLp)

        //state|def
        val ivStateDef = ImageView(context, null).apply {
            id = View.NO_ID
        }
        addView(ivStateDef, layLp)
        ivStateDef.visibility = View.VISIBLE
        mIvStateDef = ivStateDef

        // Runs after mIvStateDef is assigned, because initAttribute writes that view's drawable
        // and layout params.
        initAttribute(attributeSet)
    }

    /**
     * Reads src, tint, isMirroredHolder and viewWH. All other steps are skipped when src is
     * absent, so tint, mirroring and size apply only when there is a default drawable.
     */
    private fun initAttribute(attributeSet: AttributeSet?) {
        var imDrawableDef: Drawable?
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.AnimStatesSwitchView, 0, 0)

        imDrawableDef = ta.getDrawable(R.styleable.AnimStatesSwitchView_src)

        if (imDrawableDef != null) {
            //图片着色
            val tintColor = ta.getColor(R.styleable.AnimStatesSwitchView_tint, 0)
            // A tint of 0, which is also the fallback when the attribute is missing, means no
            // tint, so a fully transparent tint cannot be requested.
            if (tintColor != 0) {
                imDrawableDef =
                    DrawableUtils.tintDrawable(imDrawableDef, tintColor)
            }
            mIvStateDef.setImageDrawable(imDrawableDef)

            // Mirroring needs both a right-to-left language and isMirroredHolder set to true; it
            // flips the image horizontally with rotationY.
            if (LanguageManager.Configs.isRtl()) {
                if (ta.getBoolean(R.styleable.AnimStatesSwitchView_isMirroredHolder, false)) {
                    mIvStateDef.rotationY = 180f
                }
            }

            // viewWH gives a square size in pixels, and 0 or a missing value keeps MATCH_PARENT.
            // Example: 24dp at density 3 gives 72 px for both width and height.
            val vStateViewWHDef = ta.getDimensionPixelSize(R.styleable.AnimStatesSwitchView_viewWH, 0)

            if (vStateViewWHDef > 0) {
                (mIvStateDef.layoutParams as LayoutParams).apply {
                    width = vStateViewWHDef
                    height = vStateViewWHDef
                    // Reassigning layoutParams requests a new layout so that the size takes
                    // effect.
                    mIvStateDef.layoutParams = this
                }

            }

        }

        // Reached on every path, including when src is absent.
        ta.recycle()
    }

    /**
     * Each branch sets all three children explicitly, so the result does not depend on the
     * previous state. Visibility writes are guarded so that unchanged values are skipped.
     */
    private fun switchState(theTargetState: Int) {
        // A repeated request for the current state returns at once, so a second playAnim does not
        // restart the animation.
        if (mCurState != theTargetState) {
            mCurState = theTargetState
            val targetAnimView = mAnimStateView
            if (theTargetState == theStateDef) {
                targetAnimView.let {
                    val ivFg = mIvStateDef
                    if (ivFg.visibility != View.VISIBLE) {
                        ivFg.visibility = View.VISIBLE
                    }
                    if (it.isViewVisible()) {
                        it.visibility = View.INVISIBLE
                    }
                    if (it.isAniming()) {
                        it.cancelAnim()
                    }
                    mLoadingView?.apply {
                        if (visibility == View.VISIBLE) {
                            visibility = View.GONE
                        }
                    }
                }
            } else if (theTargetState == theStateAnimIng) {
                targetAnimView.let {
                    val ivFg = mIvStateDef
                    if (ivFg.visibility == View.VISIBLE) {
                        ivFg.visibility = View.INVISIBLE
                    }
                    if (!it.isViewVisible()) {
                        it.visibility = View.VISIBLE
                    }
                    // Started only when it is not already running.
                    if (!it.isAniming()) {
                        it.playAnim()
                    }
                    mLoadingView?.apply {
                        if (visibility == View.VISIBLE) {
                            visibility = View.GONE
                        }
                    }
                }
            } else if (theTargetState == theStateWaiting) {
                targetAnimView.let {
                    mLoadingView?.apply {
                        if (visibility != View.VISIBLE) {
                            visibility = View.VISIBLE
                        }
                    }
                    val ivFg = mIvStateDef
                    if (ivFg.visibility == View.VISIBLE) {
                        ivFg.visibility = View.INVISIBLE
                    }
                    if (it.isViewVisible()) {
                        it.visibility = View.INVISIBLE
                    }
                    if (it.isAniming()) {
                        it.cancelAnim()
                    }
                }
            }
        }
    }

    /**
     * 是否在播放中
     */
    fun isPlaying(): Boolean {
        // Reads the animation view directly rather than mCurState, so it reports the animation's
        // own running status.
        return mAnimStateView.isAniming()
    }

    /**
     * 播放动效资源
     */
    fun playAnim() {
        switchState(theStateAnimIng)
    }

    /**
     * 重置动画显示状态
     */
    fun reset() {
        switchState(theStateDef)
    }

    /**
     * 对默认态进行着色
     */
    fun tintStateDefView(tintColor: Int) {
        // A tint of 0 means no tint, and nothing happens when the image has no drawable. The
        // drawable is wrapped and mutated so the tint does not reach other users of the same
        // drawable state, then it is set back on the image.
        if (tintColor != 0) {
            mIvStateDef.drawable?.apply {
                DrawableCompat.wrap(this).mutate().apply {
                    DrawableCompat.setTint(this, tintColor)
                    mIvStateDef.setImageDrawable(this)
                }
            }
        }
    }

    /**
     * Shows the progress bar, and hides the default image and the animation, stopping the
     * animation.
     */
    fun waiting() {
        switchState(theStateWaiting)
    }

}
