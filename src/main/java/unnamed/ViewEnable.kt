package unnamed

import android.view.View

/** Enables or disables the view (it ignores clicks while disabled). */
fun View.setViewEnable(isEnable: Boolean) {
    // Child views keep their own enabled state; only this view changes.
    isEnabled = isEnable
}
