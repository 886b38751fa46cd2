package unnamed

import android.view.View

/**
 * Whether a touch on [view] gives the usual feedback (click sound, haptic). About's title turns it off and still
 * takes its clicks (its listener is set right after): its taps are hidden, not refused.
 */
fun setViewEnabled(view: View, isEnabled: Boolean) {
    // isEnabled is not touched, so the view still takes clicks.
    view.isSoundEffectsEnabled = isEnabled
    view.isHapticFeedbackEnabled = isEnabled
}
