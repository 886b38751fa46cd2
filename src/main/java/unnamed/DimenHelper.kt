package unnamed

import android.content.res.Resources
import android.graphics.Color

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

    /** 20dp in px */
    @JvmStatic
    fun dp20Px(): Int = ViewUtils.dp2px(20)

    /** 24dp in px */
    @JvmStatic
    fun dp24Px(): Int = ViewUtils.dp2px(24)

    /** the space above a pop's or page's first line, in px */
    @JvmStatic
    val topPadding: Int
        get() = 24 * dp()

    /** the background of the app's secondary buttons: white with the app's corner radius */
    @JvmStatic
    fun buttonStyle(): DrawableBuilder = DrawableBuilder.create()
        .solidColor(Color.WHITE)
        .cornersRadius(cornerRadiusPx().toFloat())

    /**
     * There are four colours, and floorMod keeps any position in range. For example, position 5
     * gives index 1 and -1 gives index 3.
     */
    private val ICON_BG_COLORS = intArrayOf(0xFFFFF1E6.toInt(), 0xFFE8F4FF.toInt(), 0xFFEFFAF0.toInt(), 0xFFF5EDFF.toInt())

    /** the background of a list item's icon: the colours take turns by the item's [position] */
    @JvmStatic
    fun getIconBg(position: Int): DrawableBuilder? = DrawableBuilder.create()
        .solidColor(ICON_BG_COLORS[Math.floorMod(position, ICON_BG_COLORS.size)])
        .cornersRadius(cornerRadiusPx().toFloat())
}

/** this many dp in whole px */
val Int.dp: Int
    get() = this * DimenHelper.dp()
