package unnamed

import android.view.View

/** Puts the view back to the state a freshly inflated view has: shown, enabled, not selected. */
fun View.applyViewDefaults() {
    // Other state, such as alpha or listeners, is left unchanged.
    visibility = View.VISIBLE
    isEnabled = true
    isSelected = false
}
