package com.quatelix.basiclib.utils

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

object DrawableUtils {
    /** A tinted copy of [drawable] (the original, shared with other views, stays as it is). */
    @JvmStatic
    fun tintDrawable(drawable: Drawable, tintColor: Int): Drawable {
        // mutate() comes first. Without it, drawables from the same resource share state and would
        // all take the tint.
        val wrapped = DrawableCompat.wrap(drawable.mutate())
        DrawableCompat.setTint(wrapped, tintColor)
        return wrapped
    }
}
