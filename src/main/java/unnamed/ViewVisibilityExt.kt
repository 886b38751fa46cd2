package unnamed

import android.view.View

/** a click that is not a repeat within the double-click interval */
fun View?.isSingleClick(): Boolean = ViewUtils.isValidClick(this)

/** shown (true) or invisible, keeping its place */
fun View.vSetVisible(isVisible: Boolean) {
    // Unlike View.setVisible, false here keeps the view's space (INVISIBLE); vSetVisibleOrGone
    // matches setVisible.
    visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
}

/** invisible (true), keeping its place, or shown */
fun View.vSetHidden(isHidden: Boolean) = vSetVisible(!isHidden)

/** shown (true) or gone */
fun View.vSetVisibleOrGone(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}
