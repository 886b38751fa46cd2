package unnamed

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View

/** Builds a shape drawable (rectangle, oval ...) filled with one color, and sets it as a view's background. */
class DrawableBuilder {

    companion object {
        @JvmStatic
        fun create(): DrawableBuilder = DrawableBuilder()
    }

    private var mShape: Int = GradientDrawable.RECTANGLE
    private var mSolidColor: Int = 0
    private var mCornersRadius: Float = 0f
    private var mCornerRadii: FloatArray? = null
    private var mGradient: Pair<GradientDrawable.Orientation, IntArray>? = null
    private var mStroke: Pair<Int, Int>? = null

    /** a GradientDrawable shape: 0 rectangle, 1 oval, 2 line, 3 ring */
    fun setShape(shape: Int): DrawableBuilder {
        mShape = shape
        return this
    }

    fun setSolidColor(color: Int): DrawableBuilder {
        mSolidColor = color
        return this
    }

    fun shape(shape: Int): DrawableBuilder = setShape(shape)

    fun solidColor(color: Int): DrawableBuilder = setSolidColor(color)

    /** the radius of a rectangle's corners, in px */
    fun cornersRadius(radius: Float): DrawableBuilder {
        mCornersRadius = radius
        return this
    }

    /** rounded corners in px: all of them ([radius]), or each one when [radius] is null */
    fun corners(radius: Number?, topLeft: Number = 0, topRight: Number = 0, bottomRight: Number = 0, bottomLeft: Number = 0): DrawableBuilder {
        if (radius != null) {
            mCornerRadii = null
            return cornersRadius(radius.toFloat())
        }
        mCornerRadii = listOf(topLeft, topRight, bottomRight, bottomLeft).flatMap { listOf(it.toFloat(), it.toFloat()) }.toFloatArray()
        return this
    }

    /** an outline of [color], [widthPx] wide */
    fun stroke(color: Int, widthPx: Int): DrawableBuilder {
        mStroke = color to widthPx
        return this
    }

    /** a linear gradient from [startColor] to [endColor] instead of the solid color */
    fun gradient(startColor: Int, endColor: Int, orientation: GradientDrawable.Orientation): DrawableBuilder {
        mGradient = orientation to intArrayOf(startColor, endColor)
        return this
    }

    fun build(): Drawable = GradientDrawable().also {
        it.shape = mShape
        val gradient = mGradient
        if (gradient != null) {
            it.orientation = gradient.first
            it.colors = gradient.second
        } else {
            it.setColor(mSolidColor)
        }
        mStroke?.let { (color, width) -> it.setStroke(width, color) }
        val radii = mCornerRadii
        if (radii != null) {
            it.cornerRadii = radii
        } else if (mCornersRadius > 0f) {
            it.cornerRadius = mCornersRadius
        }
    }

    /** sets a new drawable as the view's background; isKeepPadding keeps the view's padding as it was */
    fun applyTo(view: View, isKeepPadding: Boolean = false): DrawableBuilder {
        val left = view.paddingLeft
        val top = view.paddingTop
        val right = view.paddingRight
        val bottom = view.paddingBottom
        view.background = build()
        if (isKeepPadding) {
            view.setPadding(left, top, right, bottom)
        }
        return this
    }
}
