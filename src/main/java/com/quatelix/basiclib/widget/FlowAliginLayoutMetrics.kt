/*
 * Pure arithmetic for a flow layout: it places one child from the current line position and its
 * margins, and finds where a line of a given width starts inside the parent's padding for start,
 * center or end alignment.
 */
package com.quatelix.basiclib.widget

import kotlin.math.max

internal object FlowAliginLayoutMetrics {
    fun layoutChild(
        lineLeft: Int,
        lineTop: Int,
        childWidth: Int,
        childHeight: Int,
        marginStart: Int,
        marginTop: Int,
        marginEnd: Int
    ): FlowAliginChildBounds {
        val childLeft = lineLeft + marginStart
        val childTop = lineTop + marginTop
        val childRight = childLeft + childWidth
        return FlowAliginChildBounds(
            left = childLeft,
            top = childTop,
            right = childRight,
            bottom = childTop + childHeight,
            nextLeft = childRight + marginEnd
        )
    }

    fun resolveLineStart(
        parentWidth: Int,
        paddingStart: Int,
        paddingEnd: Int,
        lineWidth: Int,
        alignment: Int
    ): Int {
        val right = parentWidth - paddingEnd
        val availableWidth = max(0, right - paddingStart)
        // 1: centered, 2: aligned to the end, anything else: aligned to the start
        return when (alignment) {
            // For example, parent width 100, both paddings 10 and line width 60 give a start of
            // 10+(80-60)/2=20 when centered, or 90-60=30 when end-aligned.
            1 -> paddingStart + (availableWidth - lineWidth) / 2
            2 -> right - lineWidth
            else -> paddingStart
        }
    }
}
