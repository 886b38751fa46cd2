/*
 * A LinearLayout forced to vertical orientation. It has a private routine that animates each
 * child's height from its current laid-out height to its measured height over animDuration
 * milliseconds. The addView override passes straight to the superclass.
 */
package com.quatelix.basiclib.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * 动效的垂直LinearLayout容器
 */
class AnimatedVerticalContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Duration in milliseconds of each height animation.
     */
    private val animDuration = 300L

    // 构造函数中设置垂直方向
    init {
        orientation = VERTICAL
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
    }

    // 触发相邻子控件的动画
    private fun animateSiblingViews() {
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            val startHeight = view.height
            val endHeight = getTargetHeight(view)

            // 创建高度动画
            ValueAnimator.ofInt(startHeight, endHeight).apply {
                addUpdateListener { animator ->
                    // 更新子控件高度并触发父容器重新布局
                    val newHeight = animator.animatedValue as Int
                    val params = view.layoutParams
                    params.height = newHeight
                    // Reassigning layoutParams requests a layout, so siblings shift on each frame.
                    view.layoutParams = params
                }
                duration = animDuration // 动画时长
                start() // 开始动画
            }
        }
    }

    // 获取目标高度
    private fun getTargetHeight(view: View): Int {
        return view.measuredHeight // 实际测量后的高度
    }
}
