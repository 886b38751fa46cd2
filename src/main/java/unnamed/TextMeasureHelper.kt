package unnamed

import android.text.TextPaint

/** Widths of texts as they would be drawn. */
object TextMeasureHelper {
    /** the width in px of [text] drawn at [textSizePx] */
    @JvmStatic
    fun measureTextWidth(text: String?, textSizePx: Float): Int {
        val paint = TextPaint().apply { textSize = textSizePx }
        return paint.measureText(text ?: "").toInt()
    }
}
