/*
 * Arranges child views into wrapping rows and aligns each row horizontally. onMeasure measures
 * every non-GONE child and groups children into rows by the content width. It caches the rows and
 * their heights in lineViews and lineHeights. onLayout reads those caches, so it relies on a
 * measure pass having run first. Rows are stacked from paddingTop by adding up the earlier row
 * heights, and each row's start comes from its width and the current alignment. Children must
 * carry MarginLayoutParams, which the layout-params overrides enforce.
 */
package com.quatelix.basiclib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.quatelix.basiclib.R
import kotlin.math.max
import kotlin.math.min

/**
 * 支持行对齐的流式布局（Flow Layout）
 *
 * 特性说明：
 * 1. 每行高度可变：自动取本行内最高子 View 的高度
 * 2. 支持外边距（MarginLayoutParams）
 * 3. 内容区支持 padding
 * 4. 每行内可设置水平对齐：左对齐 / 居中 / 右对齐
 *
 * 注意：父容器最终高度由测量与布局规则决定，子项第一行不会从 0 强制开始。
 */
class FlowAliginLayout : ViewGroup {

    /**
     * 当前行的水平对齐方式，默认居中对齐
     * 可通过 XML 的 alignment 属性或代码动态调整
     */
    private var mAlignment: Int = ALIGNMENT_CENTER
        set(value) {
            // Every assignment, including the one in the constructor, requests a new layout so
            // rows are re-placed with the new alignment.
            field = value
            requestLayout()  // 属性变化后需要重新布局
        }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowAliginLayout, 0, 0)
        // A missing attribute falls back to 1, which is ALIGNMENT_CENTER; the setter stores any
        // int unchecked and passes it on to the line-start calculation.
        mAlignment = typedArray.getInt(R.styleable.FlowAliginLayout_alignment, 1)
        typedArray.recycle()
    }

    /**
     * 每行子 View 列表
     * 每一层 List<View> 表示一行
     */
    private val lineViews: MutableList<MutableList<View>> = mutableListOf()

    /**
     * 每行的高度
     * 高度 = 该行内所有子 View 的最大高度（已包含子项上下 margin）
     */
    private val lineHeights: MutableList<Int> = mutableListOf()

    /**
     * The cast relies on checkLayoutParams and the generateLayoutParams overrides having given
     * each child MarginLayoutParams.
     */
    private fun getChildHorizontalSpacing(child: View): Int {
        val params = child.layoutParams as MarginLayoutParams
        return params.marginStart + params.marginEnd
    }

    private fun getChildVerticalSpacing(child: View): Int {
        val params = child.layoutParams as MarginLayoutParams
        return params.topMargin + params.bottomMargin
    }

    /** 设置行内水平对齐方式 */
    fun setAlignment(alignment: Int) {
        mAlignment = alignment
    }

    /**
     * Rejecting plain LayoutParams makes addView convert them through generateLayoutParams(p), so
     * the margin casts elsewhere hold.
     */
    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams

    override fun generateDefaultLayoutParams(): LayoutParams {
        return MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams {
        return MarginLayoutParams(p)
    }

    /**
     * 布局阶段：
     * - 使用 onMeasure 阶段缓存的 lineViews 与 lineHeights
     * - 遍历每一行，按对齐方式放置每个子 View，并应用 margin
     *
     * 关键点：
     * - currentTop 从内容区顶部（paddingTop）开始，逐行叠加
     * - currentLeft 根据对齐方式初始化，逐个子 View 递增
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val lineViews = lineViews
        val lineHeights = lineHeights
        // Empty caches mean no visible child was measured, so nothing is placed.
        if (lineViews.isEmpty() || lineHeights.isEmpty()) {
            return
        }

        // 垂直起点：从内容区顶部开始
        var currentTop = paddingTop

        for ((lineIndex, lineViewsItem) in lineViews.withIndex()) {
            if (lineViewsItem.isEmpty()) continue

            // 本行高度（已包含各子项上下 margin）
            val lineHeight = lineHeights.getOrNull(lineIndex) ?: 0

            // 计算本行内容总宽度，用于水平对齐
            val lineWidth = lineViewsItem.sumOf { view ->
                view.measuredWidth + getChildHorizontalSpacing(view)
            }

            // The row's start x is derived from the view width, the left and right padding, the
            // row's margin-inclusive width and the alignment.
            var currentLeft = FlowAliginLayoutMetrics.resolveLineStart(
                parentWidth = width,
                paddingStart = paddingLeft,
                paddingEnd = paddingRight,
                lineWidth = lineWidth,
                alignment = mAlignment
            )

            // 逐个布局子 View
            lineViewsItem.forEach { view ->
                val childWidth = view.measuredWidth
                val childHeight = view.measuredHeight

                val params = view.layoutParams as MarginLayoutParams
                // Bounds come from the running left edge, the row top and the child's start, top
                // and end margins; the bottom margin only counts toward the row height.
                val bounds = FlowAliginLayoutMetrics.layoutChild(
                    lineLeft = currentLeft,
                    lineTop = currentTop,
                    childWidth = childWidth,
                    childHeight = childHeight,
                    marginStart = params.marginStart,
                    marginTop = params.topMargin,
                    marginEnd = params.marginEnd,
                )

                view.layout(bounds.left, bounds.top, bounds.right, bounds.bottom)

                // Chains the children in a row: each one starts at the nextLeft reported for the
                // one before it.
                currentLeft = bounds.nextLeft
            }

            // 移动到下一行顶部
            currentTop += lineHeight
        }
    }

    /**
     * 测量阶段：
     * - 自行根据子 View 的 measuredWidth/Height + margin 计算总宽高
     * - 根据最大可用宽度换行（考虑 padding）
     * - 对 UNSPECIFIED / EXACTLY / AT_MOST 三种模式处理最终宽高
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The caches are rebuilt on every measure pass because onMeasure can run several times
        // before layout, and old rows would otherwise pile up.
        lineViews.clear()
        lineHeights.clear()

        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        var currentLineWidth = 0      // 当前行宽度（含子项左右 margin）
        var currentLineViews = mutableListOf<View>()
        var currentLineHeight = 0     // 当前行高度（子项最高值，含上下 margin）
        var totalHeight = 0           // 所有行高度之和
        var totalWidth = 0            // 所有行中的最大宽度
        // 计算可用内容宽度（需要扣除父容器内边距）
        val availableContentWidth = if (widthMode == MeasureSpec.UNSPECIFIED) {
            // With no width limit, the wrap test can never pass, so all children share one row.
            Int.MAX_VALUE
        } else {
            max(0, widthSize - paddingLeft - paddingRight)
        }

        children.forEach { view ->
            if (view.visibility == View.GONE) return@forEach

            // 统一交给系统测量子项，确保遵循各自的 LayoutParams
            measureChildWithMargins(view, widthMeasureSpec, 0, heightMeasureSpec, 0)

            // Sizes here include margins; because widthUsed is 0, siblings already on the row are
            // not subtracted when the child is measured.
            val childWidth = view.measuredWidth + getChildHorizontalSpacing(view)
            val childHeight = view.measuredHeight + getChildVerticalSpacing(view)

            // 判断是否需要换行
            if (currentLineViews.isNotEmpty() && currentLineWidth + childWidth > availableContentWidth) {
                // 将当前行保存并开启新行
                lineViews.add(currentLineViews)
                // A row closes only if it already holds a child and the next child would exceed
                // the content width. For example, with 100 available and a row at 70, a 40-wide
                // child gives 110 and starts a new row, while an oversized first child stays alone
                // on its row.
                lineHeights.add(currentLineHeight)
                totalHeight += currentLineHeight
                totalWidth = max(totalWidth, currentLineWidth)

                // 重置当前行计数
                currentLineViews = mutableListOf()
                currentLineWidth = 0
                currentLineHeight = 0
            }

            // 加入当前行
            currentLineViews.add(view)
            currentLineWidth += childWidth
            currentLineHeight = max(currentLineHeight, childHeight)
        }

        // 循环结束后，收尾最后一行
        if (currentLineViews.isNotEmpty()) {
            // The last row never triggers the wrap test, so it is committed here.
            lineViews.add(currentLineViews)
            lineHeights.add(currentLineHeight)
            totalHeight += currentLineHeight
            totalWidth = max(totalWidth, currentLineWidth)
        }

        // 计算最终宽度（考虑内边距与父布局约束）
        widthSize = when (widthMode) {
            MeasureSpec.EXACTLY -> widthSize
            // Example: a widest row of 120 with padding 10 + 10 under AT_MOST 150 gives min(140,
            // 150) = 140.
            MeasureSpec.AT_MOST -> min(totalWidth + paddingLeft + paddingRight, widthSize)
            else -> totalWidth + paddingLeft + paddingRight
        }

        // 计算最终高度（考虑内边距与父布局约束）
        heightSize = when (heightMode) {
            // EXACTLY keeps the given height even when the rows need more or less; AT_MOST caps
            // the row total plus vertical padding at the given size.
            MeasureSpec.EXACTLY -> heightSize
            MeasureSpec.AT_MOST -> min(totalHeight + paddingTop + paddingBottom, heightSize)
            else -> totalHeight + paddingTop + paddingBottom
        }

        setMeasuredDimension(widthSize, heightSize)
    }

    /**
     * These are the values for setAlignment and the alignment attribute; onLayout passes them
     * unchanged to the line-start calculation.
     */
    companion object {
        /** 行内左对齐 */
        const val ALIGNMENT_LEFT = 0

        /** 行内居中对齐（默认） */
        const val ALIGNMENT_CENTER = 1

        /** 行内右对齐 */
        const val ALIGNMENT_RIGHT = 2
    }
}
