package com.quatelix.basiclib.widget

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** Clips a view to its bounds with rounded corners of [mRadiusPx]. */
class ViewRoundOutlineProvider(private val mRadiusPx: Int) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        // Clipping is switched on at each outline request, so setting this provider on a view is
        // enough to round it.
        view.clipToOutline = true
        outline.setRoundRect(0, 0, view.width, view.height, mRadiusPx.toFloat())
    }
}
