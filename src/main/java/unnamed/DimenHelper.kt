package unnamed

import android.content.res.Resources

/** The screen's unit sizes in px: one dp (rounded, at least 1), one dp exactly, one sp. */
object DimenHelper {
    /** 1dp in whole px */
    @JvmStatic
    fun dp(): Int = (Resources.getSystem().displayMetrics.density + 0.5f).toInt().coerceAtLeast(1)

    /** 1dp in px */
    @JvmStatic
    fun density(): Float = Resources.getSystem().displayMetrics.density

    /** 1sp in px (follows the font scale) */
    @JvmStatic
    fun sp(): Float = Resources.getSystem().displayMetrics.scaledDensity

    /** the page's side padding, in px */
    @JvmStatic
    fun horizontalPaddingPx(): Int = 16 * dp()

    /** the inner side padding of a list item or tab, in px */
    @JvmStatic
    fun itemPaddingPx(): Int = 12 * dp()

    /** the corner radius of the app's buttons and panels, in px */
    @JvmStatic
    fun cornerRadiusPx(): Int = 8 * dp()
}

/** this many dp in whole px */
val Int.dp: Int
    get() = this * DimenHelper.dp()
