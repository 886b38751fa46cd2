/*
 * Builds a pressable two-layer button: a background View and a foreground View stacked in this
 * FrameLayout, with a TextView child taken as the title. Attributes read in the init block set the
 * foreground margins, layer colors, corner radii and shape type. setLayerBgAndForegroundColor
 * turns those into plain colors or state drawables for the normal, disabled and selected states.
 * On a press, onTouchEvent calls actionForegroundView, which raises the container's top padding
 * and shrinks the foreground's bottom margin by the same amount so the foreground sinks. That
 * change is applied at once or through a 200 ms animator set whose updates arrive in
 * onAnimationUpdate, and setEnabled picks between a fallback disabled background and the layers'
 * own disabled states.
 */
package com.quatelix.basiclib.widget

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.quatelix.basiclib.R.styleable
import unnamed.DrawableBuilder
import unnamed.ThemeManager
import unnamed.ViewUtils
import kotlin.math.absoluteValue

/**
 * @Description 分层设置可选中 容器
 */
class LayerSelectorContainer(
    context: Context, attributeSet: AttributeSet?
) : FrameLayout(context, attributeSet), ValueAnimator.AnimatorUpdateListener {

    /* 点击效果动画 */
    private var mActionAnim: AnimatorSet? = null

    /**
     * Built by setEnabled(false) from mDisableBgColor and mLayerRectRadius the first time it is
     * needed, then reused, so later radius changes do not reach it.
     */
    private var mDisableBgDrawable: Drawable? = null
    /* 背景层 */
    val mBgView: View

    /* 前景层 */
    val mForegroundView: View

    /* 标题控件 */
    var mTvTitleView: TextView? = null

    /**
     * Extra top padding applied on press: mForegroundMarginBottom minus
     * mForegroundRemainMarginBottom, e.g. 8 - 2 = 6 px.
     */
    private var mLayerTopPadding = 0
    /**
     * Released foreground margins, from attributes or adjustForegroundViewMargins; press effects
     * return the bottom margin to mForegroundMarginBottom.
     */
    private var mForegroundMarginLeft = 0
    private var mForegroundMarginTop = 0
    private var mForegroundMarginRight = 0
    private var mForegroundMarginBottom = 0

    /**
     * Resolved on the first ACTION_MOVE; the pixel distance a finger may drift from the down point
     * and still count as a click.
     */
    private val mTouchSlop by lazy {
        getScaledTouchSlop2(context)
    }

    /**
     * Created together on the first animated press and told apart by reference in
     * onAnimationUpdate.
     */
    private var mPaddingAnim: ValueAnimator? = null
    private var mMarginAnim: ValueAnimator? = null

    /* Down预设时，前景层bottomMargin值 */
    private var mForegroundRemainMarginBottom = 0

    /* 是否开启按下动画效果 */
    var mIsEnableActionAnim = false

    /* 是否在禁用状态下，设置背景和前景层Margins一致 */
    var mIsEqualMarginInDisableState = false

    /* 禁用状态下背景层和前景层背景色 */
    private var mBgLayerDisableBgColor = 0
    /**
     * When this and mBgLayerDisableBgColor are both non-zero, the layers get their own
     * disabled-state drawables; otherwise setEnabled falls back to mDisableBgColor.
     */
    private var mForegroundLayerDisableBgColor = 0

    /* 背景层和前景层圆角矩形 */
    private var mBgLayerRectRadius = 0f
    /**
     * Foreground radius; it is also the background radius when bgLayerRectRadius is unset, and the
     * radius of the cached disabled container background.
     */
    private var mLayerRectRadius = 0f
    /**
     * 0 sets plain layer colors, while 1 and 2 go through the drawable builders; 2 is the
     * attribute default.
     */
    private var mCurLayerShapeType = 2
    private var shapeTypeDef = 0
    private val shapeTypeRect = 2
    private val shapeTypeCircle = 1


    /**
     * Selected-state colors only reach the layers through setLayerBgAndForegroundColor, so set
     * them before it runs.
     */
    var mSelectedBgColor = 0
    var mSelectedForegroundColor = 0

    /**
     * The setter writes to the title view when one exists and always keeps the value, but a
     * TextView attached later is not given this stored text.
     */
    var text: CharSequence? = ""
        set(value) {
            mTvTitleView?.text = value
            field = value
        }

    /**
     * Every attribute is read before setLayerBgAndForegroundColor, because that call uses the
     * disable colors, selected colors, radii and shape type stored here.
     */
    private fun initAttrs(attris: AttributeSet?) {
        context.obtainStyledAttributes(
            attris, styleable.LayerSelectorContainer, 0, 0
        ).apply {
            // A color of 0 means unset throughout this class; for example, if both layer colors
            // are 0, setLayerBgAndForegroundColor draws nothing.
            val bgColor = getColor(styleable.LayerSelectorContainer_bgColor, 0)
            val foregroundColor = getColor(styleable.LayerSelectorContainer_foregroundColor, 0)
            mForegroundMarginLeft =
                getDimensionPixelSize(styleable.LayerSelectorContainer_foregroundMarginLeft, 0)
            mForegroundMarginTop =
                getDimensionPixelSize(styleable.LayerSelectorContainer_foregroundMarginTop, 0)
            mForegroundMarginRight =
                getDimensionPixelSize(styleable.LayerSelectorContainer_foregroundMarginRight, 0)
            mForegroundMarginBottom =
                getDimensionPixelSize(styleable.LayerSelectorContainer_foregroundMarginBottom, 0)
            // Pressed bottom margin; it defaults to the top margin, so with top 2 and bottom 8 the
            // foreground presses down to a 2 px bottom inset.
            mForegroundRemainMarginBottom = getDimensionPixelSize(
                styleable.LayerSelectorContainer_foregroundKeepMarginBottom, mForegroundMarginTop
            )
            // Example: bottom 8 and remain 2 give 6, so pressing adds 6 px of top padding while
            // the foreground loses 6 px of bottom margin and keeps its height. A remain larger
            // than the bottom margin makes this negative.
            mLayerTopPadding = mForegroundMarginBottom - mForegroundRemainMarginBottom

            mDisableBgColor =
                getColor(styleable.LayerSelectorContainer_disableBgColor, 0)

            mSelectedBgColor =
                getColor(styleable.LayerSelectorContainer_selectedBgColor, 0)
            mSelectedForegroundColor =
                getColor(styleable.LayerSelectorContainer_selectedForegroundColor, 0)


            mBgLayerDisableBgColor =
                getColor(styleable.LayerSelectorContainer_bgLayerDisableColor, 0)
            mForegroundLayerDisableBgColor =
                getColor(styleable.LayerSelectorContainer_foregroundLayerDisableColor, 0)

            val layerRectRadius =
                getDimensionPixelSize(styleable.LayerSelectorContainer_layerRectRadius, 0)
                    .toFloat()
            val bgLayerRectRadius =
                getDimensionPixelSize(styleable.LayerSelectorContainer_bgLayerRectRadius, 0)
                    .toFloat()

            // A background radius of 0 or less falls back to the shared radius, e.g.
            // layerRectRadius 8 px and no bgLayerRectRadius give both layers 8 px.
            mBgLayerRectRadius = if (bgLayerRectRadius > 0f) {
                bgLayerRectRadius
            } else {
                layerRectRadius
            }
            mLayerRectRadius = layerRectRadius
            mCurLayerShapeType = getInt(
                styleable.LayerSelectorContainer_layerShapeType,
                shapeTypeRect
            )

            setLayerBgAndForegroundColor(bgColor, foregroundColor)

            (mForegroundView.layoutParams as FrameLayout.LayoutParams).let {
                // The cast holds because the foreground was added to this FrameLayout without
                // params and got FrameLayout defaults; reassigning layoutParams below makes the
                // view request a new layout.
                it.leftMargin = mForegroundMarginLeft
                it.topMargin = mForegroundMarginTop
                it.rightMargin = mForegroundMarginRight
                it.bottomMargin = mForegroundMarginBottom
                mForegroundView.layoutParams = it
            }

            // When false, presses apply the pressed layout at once instead of animating it.
            mIsEnableActionAnim = getBoolean(styleable.LayerSelectorContainer_isEnableActionAnim, false)

            // Releases the TypedArray, so no attribute may be read after this.
            recycle()
        }
    }

    /**
     * Children added with layout params, as an inflated layout adds them, pass through here; the
     * last such TextView becomes the title whose text, color and enabled state this class
     * forwards.
     */
    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        super.addView(child, params)
        if (child is TextView) {
            mTvTitleView = child
        }
    }

    /**
     * description:动态设置前景层margin
     * @param left 左边margin值
     * @param right 右边margin值
     * @param top 上边margin值
     * @param bottom 下边margin值
     */
    fun adjustForegroundViewMargins(left: Int, right: Int, top: Int, bottom: Int) {
        // Replaces the margins and recomputes the press values, but the pressed bottom margin is
        // always top here; e.g. (4, 4, 2, 10) yields 8 px of press padding. An animator set that
        // is already built keeps its old end values.
        mForegroundMarginLeft = left
        mForegroundMarginRight = right
        mForegroundMarginTop = top
        mForegroundMarginBottom = bottom
        mForegroundRemainMarginBottom = top
        mLayerTopPadding = bottom - top

        (mForegroundView.layoutParams as ViewGroup.MarginLayoutParams).let {
            // Start and end follow layout direction, whereas initAttrs writes left and right.
            it.marginStart = left
            it.topMargin = top
            it.marginEnd = right
            it.bottomMargin = bottom
            mForegroundView.layoutParams = it
        }
    }

    /**
     * description:设置背景和前景或弹簧Down效果
     * @param isActionDown 按下或按起效果
     */
    private fun actionForegroundView(isActionDown: Boolean) {
        // 动画效果
        if (mIsEnableActionAnim) {
            var actionAnimSet: AnimatorSet? = mActionAnim
            // A release only reverses a set that already exists; a release with no earlier
            // animated press does nothing.
            if (!isActionDown) {
                actionAnimSet?.run {
                    ViewUtils.reverseAnimator(this)
                }
                return
            }
            // Built once on the first press, with its end values read here. Both animators run
            // together for 200 ms and feed onAnimationUpdate: padding goes from 0 to
            // mLayerTopPadding and the bottom margin from mForegroundMarginBottom to
            // mForegroundRemainMarginBottom.
            if (actionAnimSet == null) {
                actionAnimSet = AnimatorSet()
                mPaddingAnim = ValueAnimator.ofInt(0, mLayerTopPadding).apply {
                    addUpdateListener(this@LayerSelectorContainer)
                }
                mMarginAnim =
                    ValueAnimator.ofInt(mForegroundMarginBottom, mForegroundRemainMarginBottom)
                        .apply {
                            addUpdateListener(this@LayerSelectorContainer)
                        }
                actionAnimSet?.playTogether(mPaddingAnim, mMarginAnim)
                mActionAnim = actionAnimSet
                actionAnimSet?.duration = 200L
            }

            // Each later press starts the cached set again.
            actionAnimSet?.start()
        } else {  // 非动画效果
            // Without animation, the pressed or released layout is applied in one step: top
            // padding mLayerTopPadding or 0, and bottom margin remain or full.
            if (isActionDown) {
                setPadding(paddingLeft, mLayerTopPadding, paddingRight, paddingBottom)
            } else {
                setPadding(paddingLeft, 0, paddingRight, paddingBottom)
            }
            (mForegroundView.layoutParams as FrameLayout.LayoutParams).let {
                it.bottomMargin =
                    if (isActionDown) mForegroundRemainMarginBottom else mForegroundMarginBottom
                mForegroundView.layoutParams = it
            }
        }
    }

    /**
     * description:调整前景层bottomMargin值
     * @param isInEnableState 在可用状态
     */
    private fun adjustForegroundViewMargin(isInEnableState: Boolean) {
        (mForegroundView.layoutParams as ViewGroup.MarginLayoutParams).let {
            // When disabled, this uses the pressed bottom margin without extra top padding, so the
            // foreground stretches downward instead of moving.
            it.bottomMargin =
                if (isInEnableState) mForegroundMarginBottom else mForegroundRemainMarginBottom

            mForegroundView.layoutParams = it
        }
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Values come from ofInt, so they are Ints; anything else falls back to 0.
        val valueInt = animation.animatedValue as? Int ?: 0
        // Both animators share this listener, so the update is routed by animator identity.
        if (animation == mPaddingAnim) {
            setPadding(paddingLeft, valueInt, paddingRight, paddingBottom)
        } else if (animation == mMarginAnim) {
            (mForegroundView.layoutParams as FrameLayout.LayoutParams).let {
                it.bottomMargin = valueInt
                mForegroundView.layoutParams = it
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling first stops the set while updates still reach this view; removing the
        // listeners then drops the animators' references to it.
        mActionAnim?.cancel()
        mPaddingAnim?.removeAllUpdateListeners()
        mMarginAnim?.removeAllUpdateListeners()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Down coordinates; drift is always measured from here, not from the previous move event.
     */
    private var mLastX = 0f
    private var mLastY = 0f
    /**
     * True from ACTION_DOWN until the finger passes the touch slop or the gesture is cancelled; it
     * gates performClick on ACTION_UP.
     */
    private var mIsCanPerformClick = false

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Touches are handled only when enabled and mIsEnableClickEffect is true; otherwise this
     * returns false. A down is consumed only when a click listener exists, so without one the rest
     * of the gesture is not delivered here and no press effect runs.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (isEnabled && mIsEnableClickEffect) {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    mIsCanPerformClick = true
                    if (mIsNeedCallbackClick) actionForegroundView(true)
                    mLastX = event.x
                    mLastY = event.y
                }
                MotionEvent.ACTION_UP -> {
                    // 动画效果
                    actionForegroundView(false)
                    // The release effect runs even after the finger drifted past the slop, but the
                    // click fires only if it never did. A release that does not click falls
                    // through to the final return and yields false.
                    if (mIsCanPerformClick) {
                        return performClick()
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // 判断是否滑动距离内
                    return if ((mLastX - event.x).absoluteValue > mTouchSlop || (mLastY - event.y).absoluteValue > mTouchSlop) {
                        mIsCanPerformClick = false
                        false
                    } else {
                        mIsCanPerformClick && mIsNeedCallbackClick
                    }
                }
                // A cancel, such as a parent taking the gesture, drops the click and restores the
                // released look.
                MotionEvent.ACTION_CANCEL -> {
                    mIsCanPerformClick = false
                    // 动画效果
                    actionForegroundView(false)
                    return false
                }
            }
            // Reached for a down and for an up that did not click; a down returns true only when a
            // click listener is set.
            return (mIsCanPerformClick && mIsNeedCallbackClick)
        }
        return false
    }

    /**
     * Tracks whether a non-null click listener is set; it gates the press effect, the touch return
     * values and performClick's result.
     */
    private var mIsNeedCallbackClick = false
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        mIsNeedCallbackClick = l != null
    }

    /**
     * super.performClick runs the listener, but the result reports whether a listener is set
     * instead of super's return value.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return mIsNeedCallbackClick
    }

    /**
     * When false, onTouchEvent ignores every touch.
     */
    var mIsEnableClickEffect = true
    /**
     * Fallback disabled background, used only when the two layer disable colors are not both set;
     * it is read from attributes in initAttrs.
     */
    var mDisableBgColor = 0
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        mTvTitleView?.isEnabled = enabled
        // Fallback mode: disabling hides both layers only when mDisableBgColor is non-zero and
        // shows a solid background in that color. Enabling clears the container background,
        // including one set from outside.
        if (mBgLayerDisableBgColor == 0 || mForegroundLayerDisableBgColor == 0) {
            if (mDisableBgColor != 0) {
                mBgView.visibility = if (enabled) View.VISIBLE else View.INVISIBLE
                mForegroundView.visibility = if (enabled) View.VISIBLE else View.INVISIBLE
            }
            if (enabled) {
                background = null
            } else {
                // Built once and cached; with mDisableBgColor 0 nothing is built and the
                // background is left as it was.
                if (mDisableBgDrawable == null && mDisableBgColor != 0) {
                    mDisableBgDrawable = ThemeManager.newDrawableBuilder()
                        .solidColor(mDisableBgColor)
                        .cornersRadius(mLayerRectRadius)
                        .build()
                }
                mDisableBgDrawable?.let {
                    background = it
                }
            }
        } else {
            // Both disable colors are set, so the enabled flag is passed to the layers and their
            // disabled-state drawables show.
            mBgView.isEnabled = enabled
            mForegroundView.isEnabled = enabled
            if (mIsEqualMarginInDisableState) {
                adjustForegroundViewMargin(enabled)
            }
        }
    }

    /**
     * Does nothing when both colors are 0. Otherwise it stores the colors so changeLayerRectRadius
     * can rebuild. Type 0 sets plain colors and ignores radii, disable and selected colors; types
     * 2 and 1 build drawables with builder shape 0 and 1.
     */
    fun setLayerBgAndForegroundColor(bgLayerColor: Int, foregroundLayerColor: Int) {
        if (bgLayerColor != 0 || foregroundLayerColor != 0) {
            mBgLayerColor = bgLayerColor
            mForegroundLayerColor = foregroundLayerColor
            var integer: Int? = null
            when (mCurLayerShapeType) {
                shapeTypeDef -> {
                    mBgView.setBackgroundColor(bgLayerColor)
                    mForegroundView.setBackgroundColor(foregroundLayerColor)
                }
                shapeTypeRect -> {
                    integer = 0
                }
                shapeTypeCircle -> {
                    integer = 1
                }
            }
            val bgLayerDisableColor = mBgLayerDisableBgColor
            val foregroundLayerDisableColor = mForegroundLayerDisableBgColor
            val defBgLayerRectRadius = mBgLayerRectRadius
            val defForegroundLayerRectRadius = mLayerRectRadius

            if (mCurLayerShapeType != shapeTypeDef) {
                val selectedBgColor = mSelectedBgColor
                val selectedForegroundColor = mSelectedForegroundColor

                // Three cases follow: not both disable colors but both selected colors; neither
                // pair complete, which gets one plain drawable per layer; and both disable colors
                // set.
                if (bgLayerDisableColor == 0 || foregroundLayerDisableColor == 0) {
                    // State drawables with normal and selected states, plus a disabled state for
                    // whichever layer alone has a disable color.
                    if (selectedBgColor != 0 && selectedForegroundColor != 0) {
                        // Inside each state lambda the receiver is that state's builder, which is
                        // passed on as theBuilder.
                        val bgDrawableBuilder = ThemeManager.newStateDrawableBuilder().normalState {
                            applyBgLayerColor(
                                shapeType = integer!!,
                                bgLayerColor = bgLayerColor,
                                bgLayerRectRadius = defBgLayerRectRadius,
                                theBuilder = this
                            )
                        }
                        if (bgLayerDisableColor != 0) {
                            bgDrawableBuilder.disabledState {
                                applyBgDisableColor(
                                    shapeType = integer!!,
                                    bgLayerDisableColor = bgLayerDisableColor,
                                    bgLayerRectRadius = defBgLayerRectRadius,
                                    theBuilder = this
                                )
                            }
                        }

                        // Always true here, because the enclosing condition already requires both
                        // selected colors.
                        if (selectedBgColor != 0) {
                            bgDrawableBuilder.selectedState {
                                applySelectedBgColor(
                                    shapeType = integer!!,
                                    selectedBgColor = selectedBgColor,
                                    bgLayerRectRadius = defBgLayerRectRadius,
                                    theBuilder = this
                                )
                            }
                        }
                        bgDrawableBuilder.applyTo(mBgView)

                        val foregroundDrawableBuilder = ThemeManager.newStateDrawableBuilder().normalState {
                            applyForegroundLayerColor(
                                shapeType = integer!!,
                                foregroundLayerColor = foregroundLayerColor,
                                foregroundLayerRectRadius = defForegroundLayerRectRadius,
                                theBuilder = this
                            )
                        }
                        if (foregroundLayerDisableColor != 0) {
                            foregroundDrawableBuilder.disabledState {
                                applyForegroundDisableColor(
                                    shapeType = integer!!,
                                    foregroundLayerDisableColor = foregroundLayerDisableColor,
                                    foregroundLayerRectRadius = defForegroundLayerRectRadius,
                                    theBuilder = this
                                )
                            }
                        }
                        if (selectedForegroundColor != 0) {
                            foregroundDrawableBuilder.selectedState {
                                applySelectedForegroundColor(
                                    shapeType = integer!!,
                                    selectedForegroundColor = selectedForegroundColor,
                                    foregroundLayerRectRadius = defForegroundLayerRectRadius,
                                    theBuilder = this
                                )
                            }
                        }
                        foregroundDrawableBuilder.applyTo(mForegroundView)
                    } else {
                        // bg layer, then foreground layer with the same builder
                        ThemeManager.newDrawableBuilder()
                            .shape(integer!!)
                            .solidColor(bgLayerColor)
                            .cornersRadius(defBgLayerRectRadius)
                            .applyTo(mBgView)
                            .solidColor(foregroundLayerColor)
                            .cornersRadius(defForegroundLayerRectRadius)
                            .applyTo(mForegroundView, true)

                    }
                } else {
                    // bg layer
                    val bgDrawableBuilder = ThemeManager.newStateDrawableBuilder().normalState {
                        applyBgLayerColor(
                            shapeType = integer!!,
                            bgLayerColor = bgLayerColor,
                            bgLayerRectRadius = defBgLayerRectRadius,
                            theBuilder = this
                        )
                    }
                    // Both disable colors are set here, so the disabled states are added
                    // unconditionally; selected states are added only for non-zero selected
                    // colors.
                    bgDrawableBuilder.disabledState {
                        applyBgDisableColor(
                            shapeType = integer!!,
                            bgLayerDisableColor = bgLayerDisableColor,
                            bgLayerRectRadius = defBgLayerRectRadius,
                            theBuilder = this
                        )
                    }
                    if (selectedBgColor != 0) {
                        bgDrawableBuilder.selectedState {
                            applySelectedBgColor(
                                shapeType = integer!!,
                                selectedBgColor = selectedBgColor,
                                bgLayerRectRadius = defBgLayerRectRadius,
                                theBuilder = this
                            )
                        }
                    }

                    bgDrawableBuilder.applyTo(mBgView)

                    // foreground layer
                    val foregroundDrawableBuilder = ThemeManager.newStateDrawableBuilder().normalState {
                        applyForegroundLayerColor(
                            shapeType = integer!!,
                            foregroundLayerColor = foregroundLayerColor,
                            foregroundLayerRectRadius = defForegroundLayerRectRadius,
                            theBuilder = this
                        )
                    }
                    foregroundDrawableBuilder.disabledState {
                        applyForegroundDisableColor(
                            shapeType = integer!!,
                            foregroundLayerDisableColor = foregroundLayerDisableColor,
                            foregroundLayerRectRadius = defForegroundLayerRectRadius,
                            theBuilder = this
                        )
                    }
                    if (selectedForegroundColor != 0) {
                        foregroundDrawableBuilder.selectedState {
                            applySelectedForegroundColor(
                                shapeType = integer!!,
                                selectedForegroundColor = selectedForegroundColor,
                                foregroundLayerRectRadius = defForegroundLayerRectRadius,
                                theBuilder = this
                            )
                        }
                    }

                    foregroundDrawableBuilder.applyTo(mForegroundView)
                }
            }
        }
    }

    var mBgLayerColor = 0
    var mForegroundLayerColor = 0

    /**
     * Negative radii are rejected. Otherwise both layers are redrawn with the last stored colors,
     * and nothing is redrawn if both colors are 0; the cached disabled background keeps its old
     * radius.
     */
    fun changeLayerRectRadius(theBgLayerRadius: Float, theForLayerRadius: Float) {
        if (theBgLayerRadius < 0f || theForLayerRadius < 0f) return
        mBgLayerRectRadius = theBgLayerRadius
        mLayerRectRadius = theForLayerRadius
        setLayerBgAndForegroundColor(mBgLayerColor, mForegroundLayerColor)
    }

    /**
     * Sets the title from a string resource without updating the text property.
     */
    fun setText(titleRes: Int) {
        mTvTitleView?.setText(titleRes)
    }

    /**
     * Has no effect until a TextView child is attached.
     */
    fun setTextColor(textColor: Int) {
        mTvTitleView?.setTextColor(textColor)
    }

    // Runs after all property initializers so that values read from attributes are kept
    init {
        // The layers are added first, background then foreground, so they draw beneath any
        // inflated children. initAttrs needs mForegroundView to exist so it can set its margins.
        mBgView = View(context)
        addView(mBgView)
        mForegroundView = View(context)
        addView(mForegroundView)
        initAttrs(attributeSet)
    }


    companion object {
        /**
         * Each helper sets shape, solid color and corner radius on the builder of one state. The
         * background helpers take the background radius and the foreground helpers take the
         * foreground radius.
         */
        private fun applyBgLayerColor(
            shapeType: Int,
            bgLayerColor: Int,
            bgLayerRectRadius: Float,
            theBuilder: DrawableBuilder
        ) {
            theBuilder.apply {
                shape(shapeType)
                solidColor(bgLayerColor)
                cornersRadius(bgLayerRectRadius)
            }
        }

        private fun applyBgDisableColor(
            shapeType: Int, bgLayerDisableColor: Int,
            bgLayerRectRadius: Float, theBuilder: DrawableBuilder
        ) {
            theBuilder.apply {
                shape(shapeType)
                solidColor(bgLayerDisableColor)
                cornersRadius(bgLayerRectRadius)
            }
        }

        private fun applySelectedBgColor(
            shapeType: Int, selectedBgColor: Int,
            bgLayerRectRadius: Float, theBuilder: DrawableBuilder
        ) {
            theBuilder.apply {
                shape(shapeType)
                solidColor(selectedBgColor)
                cornersRadius(bgLayerRectRadius)
            }
        }

        private fun applySelectedForegroundColor(
            shapeType: Int,
            selectedForegroundColor: Int,
            foregroundLayerRectRadius: Float,
            theBuilder: DrawableBuilder
        ) {
            theBuilder.apply {
                shape(shapeType)
                solidColor(selectedForegroundColor)
                cornersRadius(foregroundLayerRectRadius)
            }
        }

        private fun applyForegroundLayerColor(
            shapeType: Int,
            foregroundLayerColor: Int,
            foregroundLayerRectRadius: Float,
            theBuilder: DrawableBuilder
        ) {
            theBuilder.apply {
                shape(shapeType)
                solidColor(foregroundLayerColor)
                cornersRadius(foregroundLayerRectRadius)
            }
        }

        private fun applyForegroundDisableColor(
            shapeType: Int,
            foregroundLayerDisableColor: Int,
            foregroundLayerRectRadius: Float,
            theBuilder: DrawableBuilder
        ) {
            theBuilder.apply {
                shape(shapeType)
                solidColor(foregroundLayerDisableColor)
                cornersRadius(foregroundLayerRectRadius)
            }
        }

        /**
         * Touch slop scaled for the display density of this context.
         */
        private fun getScaledTouchSlop2(context: Context): Int {
            return ViewConfiguration.get(context).scaledTouchSlop
        }
    }

}
