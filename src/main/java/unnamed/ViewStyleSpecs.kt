package unnamed

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.TextView

/** A style that can be put on a view ([BackgroundHelper.applyTo]) and then on others ([into]). */
interface ViewStyleSpec {
    /** puts the style on [view]; [isKeepPadding]: the view keeps its padding */
    fun into(view: View?, isKeepPadding: Boolean = false): ViewStyleSpec
}

/** A background with one drawable while selected and another otherwise (ThemeManager.selectorDrawable). */
class SelectorDrawableSpec : ViewStyleSpec {
    private var mSelected: Drawable? = null
    private var mUnselected: Drawable? = null

    fun selected(drawable: Drawable?) = apply { mSelected = drawable }

    fun unselected(drawable: Drawable?) = apply { mUnselected = drawable }

    override fun into(view: View?, isKeepPadding: Boolean) = apply {
        val drawable = StateListDrawable().apply {
            // newDrawable gives each view its own copy, so a state change on one view does not
            // show on others sharing the spec.
            addState(intArrayOf(android.R.attr.state_selected), mSelected?.constantState?.newDrawable())
            // The empty state set matches any state, so it must come after the selected state, or
            // the selected drawable would never be reached.
            addState(intArrayOf(), mUnselected?.constantState?.newDrawable())
        }
        view?.let { applyKeepingPadding(it, drawable, isKeepPadding) }
    }
}

/** A rounded, filled background (ThemeManager.shapeDrawable). */
class ShapeDrawableSpec : ViewStyleSpec {
    private var mRadius = 0f
    private var mColor = 0

    fun cornerRadius(radius: Float) = apply { mRadius = radius }

    fun solidColor(color: Int) = apply { mColor = color }

    override fun into(view: View?, isKeepPadding: Boolean) = apply {
        // Makes a new GradientDrawable for each view; colour 0 is fully transparent when
        // solidColor was never set.
        view?.let { applyKeepingPadding(it, GradientDrawable().apply { cornerRadius = mRadius; setColor(mColor) }, isKeepPadding) }
    }
}

/** Text colours for the normal and the disabled state (ThemeManager.colorStateList). */
class ColorSelectorSpec : ViewStyleSpec {
    private var mNormal = 0
    private var mDisabled = 0

    fun normalColor(color: Int) = apply { mNormal = color }

    fun disabledColor(color: Int) = apply { mDisabled = color }

    /**
     * The disabled entry comes first; the empty set would otherwise match a disabled view too.
     */
    override fun into(view: View?, isKeepPadding: Boolean) = apply {
        (view as? TextView)?.setTextColor(
            ColorStateList(arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()), intArrayOf(mDisabled, mNormal))
        )
    }
}

private fun applyKeepingPadding(view: View, drawable: Drawable, isKeepPadding: Boolean) {
    // Padding is read before the background is set, because a new background can replace it.
    val padding = intArrayOf(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)
    view.background = drawable
    if (isKeepPadding) view.setPadding(padding[0], padding[1], padding[2], padding[3])
}
