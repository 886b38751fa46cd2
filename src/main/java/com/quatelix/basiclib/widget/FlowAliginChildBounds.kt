/*
 * Holds one child's placed edges plus the left edge for the next child.
 */
package com.quatelix.basiclib.widget

internal data class FlowAliginChildBounds(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
    val nextLeft: Int,
)
