package unnamed

import android.graphics.Rect
import android.text.TextPaint

/** Widths of texts as they would be drawn. */
object TextMeasureHelper {
    /** the width in px of [text] drawn at [textSizePx] */
    @JvmStatic
    fun measureTextWidth(text: String?, textSizePx: Float): Int {
        val paint = TextPaint().apply { textSize = textSizePx }
        // Null measures as an empty string, 0 px; the float width is truncated, so 12.9 px gives
        // 12.
        return paint.measureText(text ?: "").toInt()
    }

    /** the bounds of [text] drawn at [textSizePx] */
    @JvmStatic
    fun measureText(text: String, textSizePx: Float): Rect {
        val bounds = Rect()
        TextPaint().apply { textSize = textSizePx }.getTextBounds(text, 0, text.length, bounds)
        return bounds
    }
}
