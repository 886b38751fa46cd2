/*
 * Draws a text label on a rounded-rectangle background inside a line of text, with an optional
 * icon after the label. getSize copies the line's paint into a private text paint, refreshes the
 * background color, makes the line taller when the label or icon needs more height, and returns
 * the width including the outer margins. draw repeats the paint sync, then paints the background,
 * the vertically centered text and the icon. The public properties are read on every measure and
 * draw, so a change shows after the next layout and draw.
 */
package com.quatelix.basiclib.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Paint.FontMetricsInt
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.style.ReplacementSpan
import kotlin.math.ceil
import kotlin.math.max

class BlockReplaceSpan : ReplacementSpan() {

    var text: String = ""
    var textColor: Int = 0
    var textSizePx: Float = 0f
    var textHorPaddingPx: Int = 0
    var textVerPaddingPx: Int = 0
    var textBgCornerRadius: Float = 0f
    var textBgColor: Int = 0
    var textBgMarginStartPx: Int = 0
    var textBgMarginEndPx: Int = 0
    var iconMarginPx: Int = 0
    var iconDrawable: Drawable? = null

    companion object {
        fun createTextPaint(): TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

        fun createBackgroundPaint(span: BlockReplaceSpan): Paint =
            Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = span.textBgColor
                isAntiAlias = true
                style = Paint.Style.FILL
            }
    }

    /**
     * Both paints are created on first use; mBgPaint takes textBgColor at creation, and
     * updateBackgroundPaint sets it again before each use.
     */
    private val mTextPaint by lazy { createTextPaint() }
    private val mBgPaint by lazy { createBackgroundPaint(this) }

    /**
     * Copies every setting of the line's paint, then overrides only what is set: a textColor of 0
     * or a textSizePx of 0 or less keeps the line's own color or size.
     */
    private fun syncTextPaint(basePaint: Paint) {
        mTextPaint.set(basePaint)
        mTextPaint.isAntiAlias = true
        if (textColor != 0) {
            mTextPaint.color = textColor
        }
        if (textSizePx > 0f) {
            mTextPaint.textSize = textSizePx
        }
    }

    private fun updateBackgroundPaint() {
        mBgPaint.color = textBgColor
    }

    /**
     * fm is null when the caller needs only the width. Extra height is split between top and
     * bottom with the odd pixel at the bottom: a 38px base and 49px content give extra 11, so
     * ascent and top go up 5 and descent and bottom go down 6.
     */
    private fun adjustFontMetricsIfNeed(basePaint: Paint, fm: FontMetricsInt?) {
        if (fm == null) {
            return
        }
        val baseMetrics = basePaint.fontMetricsInt
        val textFontMetrics = mTextPaint.fontMetricsInt
        val contentHeight = max(textFontMetrics.descent - textFontMetrics.ascent, iconDrawable?.intrinsicHeight ?: 0) + textVerPaddingPx * 2
        val baseHeight = baseMetrics.descent - baseMetrics.ascent
        // When the content fits, the base metrics are copied as they are, so the line height stays
        // the same.
        if (contentHeight <= baseHeight) {
            fm.ascent = baseMetrics.ascent
            fm.top = baseMetrics.top
            fm.descent = baseMetrics.descent
            fm.bottom = baseMetrics.bottom
            return
        }
        val extra = contentHeight - baseHeight
        val topExtra = extra / 2
        val bottomExtra = extra - topExtra
        fm.ascent = baseMetrics.ascent - topExtra
        fm.top = baseMetrics.top - topExtra
        fm.descent = baseMetrics.descent + bottomExtra
        fm.bottom = baseMetrics.bottom + bottomExtra
    }

    private fun calculateContentWidth(): Float {
        val textWidth = mTextPaint.measureText(text)
        val iconWidth = iconDrawable?.intrinsicWidth ?: 0
        // The icon margin is added only when both intrinsic dimensions are positive.
        val iconOffset = if (hasValidIcon()) iconMarginPx else 0
        return textWidth + textHorPaddingPx * 2 + iconOffset + iconWidth
    }

    private fun calculateSpanWidth(): Int {
        // Rounds up so the integer width is never smaller than the drawn content: margins of 4 and
        // 4 around 52.3px of content give 60.3, which becomes 61.
        return ceil(textBgMarginStartPx + calculateContentWidth() + textBgMarginEndPx).toInt()
    }

    private fun hasValidIcon(): Boolean {
        val icon = iconDrawable ?: return false
        return icon.intrinsicWidth > 0 && icon.intrinsicHeight > 0
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: FontMetricsInt?
    ): Int {
        // syncTextPaint must come first, because the metrics and the width below are read from
        // mTextPaint.
        syncTextPaint(paint)
        updateBackgroundPaint()
        adjustFontMetricsIfNeed(paint, fm)
        return calculateSpanWidth()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        syncTextPaint(paint)
        updateBackgroundPaint()

        val contentWidth = calculateContentWidth()
        val spanHeight = bottom - top
        val spanLeft = x + textBgMarginStartPx
        // The background covers the content width only, leaving both margins empty, and fills the
        // full height from top to bottom.
        val bgRect = RectF(spanLeft, top.toFloat(), spanLeft + contentWidth, bottom.toFloat())
        canvas.drawRoundRect(bgRect, textBgCornerRadius, textBgCornerRadius, mBgPaint)

        val textPaint = mTextPaint
        val textX = spanLeft + textHorPaddingPx
        val fontMetricsF = textPaint.fontMetrics
        // Puts the middle of the text box at the middle of the span: top 0, bottom 60, ascent -28
        // and descent 8 give a baseline at (60 + 28 - 8) / 2 = 40.
        val textY = ((top + bottom) - fontMetricsF.ascent - fontMetricsF.descent) / 2f
        canvas.drawText(this.text, textX, textY, textPaint)

        iconDrawable?.let { icon ->
            val textWidth = textPaint.measureText(this.text)
            val iconOffset = if (hasValidIcon()) iconMarginPx else 0
            // Same horizontal order as calculateContentWidth: padding, text, margin, then the
            // icon, truncated to whole pixels.
            val iconLeft = (spanLeft + textHorPaddingPx + textWidth + iconOffset).toInt()
            // Centers the icon vertically in the full span height.
            val iconTop = top + (spanHeight - icon.intrinsicHeight) / 2
            icon.setBounds(
                iconLeft,
                iconTop,
                iconLeft + icon.intrinsicWidth,
                iconTop + icon.intrinsicHeight
            )
            icon.draw(canvas)
        }
    }
}
