/*
 * Erases a rectangle, or a rounded rectangle if mHoleRoundRadius is above 0, inside its padding
 * using CLEAR mode, which cuts a hole in what the view drew. Nothing is cleared when
 * mIsNeedDrawMask is false or the padded area is empty.
 */
package com.quatelix.basiclib.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class DigHoleView constructor(context: Context, attris: AttributeSet?) : View(context, attris) {
    init {
        // onDraw runs only with willNotDraw off; the software layer gives CLEAR a layer of its own
        // to erase.
        setWillNotDraw(false)
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    private val mClearPaint by lazy { createClearPaint() }
    private val mHoleRect = RectF()
    var mHoleRoundRadius = 0f

    var mIsNeedDrawMask = true//是否需要绘制最外面的铺层

    override fun onDraw(canvas: Canvas) {
        if (!mIsNeedDrawMask){
            return
        }

        val w = width
        val h = height
        if (w <= 0 || h <= 0){
            return
        }

        // A 100×60 view with padding 10 on every side gives a hole of (10, 10, 90, 50).
        val left = paddingStart.toFloat()
        val top = paddingTop.toFloat()
        val right = (w - paddingEnd).toFloat()
        val bottom = (h - paddingBottom).toFloat()
        if (right <= left || bottom <= top){
            return
        }
        mHoleRect.set(left, top, right, bottom)
        val radius = mHoleRoundRadius
        if (radius > 0){
            canvas.drawRoundRect(mHoleRect, radius, radius, mClearPaint)
        } else {
            canvas.drawRect(mHoleRect, mClearPaint)
        }
    }

    companion object {

        fun createClearPaint(): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }

    }
}
