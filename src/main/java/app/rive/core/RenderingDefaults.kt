package app.rive.core

import android.graphics.Color
import app.rive.Fit

/**
 * defaultFit creates a new Fit.Contain instance on every call.
 */
object RenderingDefaults {
    // Use transparent clear color by default.
    const val CLEAR_COLOR = Color.TRANSPARENT

    // Default fit is Contain
    fun defaultFit(): Fit = Fit.Contain()
}
