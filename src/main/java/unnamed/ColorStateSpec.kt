package unnamed

import android.content.res.ColorStateList

/** Text colors by view state: the normal color and the color of a selected (focused) view. */
class ColorStateSpec {
    /**
     * The default of 0 is, as ARGB, a fully transparent color.
     */
    private var mNormalColor: Int = 0
    private var mSelectedColor: Int? = null

    fun normal(color: Int): ColorStateSpec {
        mNormalColor = color
        return this
    }

    /** the color while the view is selected */
    fun withFocusColor(color: Int): ColorStateSpec {
        mSelectedColor = color
        return this
    }

    fun toColorStateList(): ColorStateList {
        // Without a selected color, every state gets the normal color.
        val selected = mSelectedColor ?: return ColorStateList.valueOf(mNormalColor)
        // State sets are matched in order, and the empty set last catches every state that isn't
        // selected.
        return ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_selected), IntArray(0)),
            intArrayOf(selected, mNormalColor)
        )
    }
}
