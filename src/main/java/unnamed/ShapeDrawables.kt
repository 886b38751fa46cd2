package unnamed

import android.graphics.drawable.GradientDrawable
import android.view.View

/** A rectangle filled with one colour, its corners rounded all alike ([corners] radius) or one by one. */
class ShapeDrawables private constructor() {
    /**
     * 0 fills with fully transparent colour until solidColor is called.
     */
    private var mSolidColor = 0
    private var mRadius: Float? = null
    private var mTopLeft = 0f
    private var mTopRight = 0f
    private var mBottomLeft = 0f
    private var mBottomRight = 0f

    /** [radius] rounds every corner; with null, each corner gets its own radius (px) */
    fun corners(radius: Float?, topLeft: Float = 0f, topRight: Float = 0f,
                bottomLeft: Float = 0f, bottomRight: Float = 0f): ShapeDrawables {
        mRadius = radius
        mTopLeft = topLeft
        mTopRight = topRight
        mBottomLeft = bottomLeft
        mBottomRight = bottomRight
        return this
    }

    fun solidColor(color: Int): ShapeDrawables {
        mSolidColor = color
        return this
    }

    fun build(): GradientDrawable = GradientDrawable().also {
        it.shape = GradientDrawable.RECTANGLE
        it.setColor(mSolidColor)
        val radius = mRadius
        if (radius != null) {
            it.cornerRadius = radius
        } else {
            // Pairs of x,y radii clockwise from top-left; corners(null, 8f, 8f) gives
            // [8,8,8,8,0,0,0,0], rounding only the top.
            it.cornerRadii = floatArrayOf(mTopLeft, mTopLeft, mTopRight, mTopRight,
                mBottomRight, mBottomRight, mBottomLeft, mBottomLeft)
        }
    }

    companion object {
        /**
         * Lets Java call ShapeDrawables.create() without going through Companion.
         */
        @JvmStatic
        fun create(): ShapeDrawables = ShapeDrawables()
    }
}

/** sets the shape as the view's background */
fun ShapeDrawables.applyBackground(view: View) {
    // Each call builds a new drawable.
    view.background = build()
}
