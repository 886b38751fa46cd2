package unnamed

import android.graphics.Paint
import android.graphics.Rect

/** Measures how much room a text takes when drawn at a text size. */
object TextMeasureHelper {
    /** the width in px of [text] drawn at [textSizePx] */
    @JvmStatic
    fun measureTextWidth(text: String?, textSizePx: Float): Int =
        Paint().apply { textSize = textSizePx }.measureText(text ?: "").toInt()

    /** the bounds of [text] drawn at [textSizePx] */
    @JvmStatic
    fun measureText(text: String, textSizePx: Float): Rect {
        val bounds = Rect()
        Paint().apply { textSize = textSizePx }.getTextBounds(text, 0, text.length, bounds)
        return bounds
    }
}
