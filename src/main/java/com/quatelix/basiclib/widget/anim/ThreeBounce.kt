/*
 * Draws three dots whose radius pulses on a 1400 ms cycle, each later dot 160 ms ahead of the one
 * before; start() only records the start time, and draw() keeps invalidating itself while running,
 * so the animation is driven by repeated redraws, not an animator.
 */
package com.quatelix.basiclib.widget.anim

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.SystemClock

/** A waiting indicator: three dots in a row that grow and shrink one after another, in one colour ([setColor]). */
class ThreeBounce : Drawable(), Animatable {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mStartTs = 0L

    fun setColor(color: Int) {
        mPaint.color = color
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val b = bounds
        // Fits three touching dots across the width and one dot across the height: for bounds
        // 60x10, min(10, 5) gives a radius of 5.
        val radius = minOf(b.width() / 6f, b.height() / 2f)
        val elapsed = if (mStartTs > 0) SystemClock.uptimeMillis() - mStartTs else 0L
        for (i in 0 until 3) {
            val phase = ((elapsed + i * 160) % 1400) / 1400f
            // Triangle wave from 0 up to 1 and back: phase 0.25 gives scale 0.5, 0.5 gives 1, and
            // 0.75 gives 0.5 again.
            val scale = if (phase < 0.5f) phase * 2 else (1 - phase) * 2
            canvas.drawCircle(b.left + radius * (2 * i + 1), b.exactCenterY(), radius * scale, mPaint)
        }
        if (isRunning) invalidateSelf()
    }

    override fun setAlpha(alpha: Int) {
        mPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        mPaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun start() {
        mStartTs = SystemClock.uptimeMillis()
        invalidateSelf()
    }

    override fun stop() {
        mStartTs = 0L
    }

    override fun isRunning() = mStartTs > 0
}
