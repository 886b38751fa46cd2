package unnamed

import android.view.View

/** Shows the view (VISIBLE) or takes it out of the layout (GONE). */
fun View.setVisible(isVisible: Boolean) {
    // GONE frees the view's space; vSetVisible uses INVISIBLE to keep it.
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

/** Takes the view out of the layout (GONE), or shows it again with `gone(false)`. */
fun View.gone(isGone: Boolean = true) {
    visibility = if (isGone) View.GONE else View.VISIBLE
}
