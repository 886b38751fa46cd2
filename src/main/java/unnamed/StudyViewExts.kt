package unnamed

import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ProgressBar
import java.util.WeakHashMap

/** the height that keeps the ratio [ratioW]:[ratioH] at [width] */
fun clampSize(width: Int, ratioW: Int, ratioH: Int): Int = width * ratioH / ratioW

/** moves the bar to [to], from [from] (from where it is when negative) */
fun ProgressBar.setProgress(from: Int, to: Int) {
    // A negative from starts the animation at the bar's current progress, e.g. from -1 at progress
    // 40 to 80 animates 40 to 80.
    ViewUtils.animateProgress(this, if (from < 0) progress else from, to)
}

/** shows (or hides) the view, made visible just before its next drawing */
fun View.visibleWhenPreDraw(isVisible: Boolean) {
    if (!isVisible) {
        visibility = View.GONE
        return
    }
    // INVISIBLE still takes part in layout, so the view is measured and placed before the first
    // frame that shows it.
    visibility = View.INVISIBLE
    viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // Removed before anything else so the listener runs for one draw only.
            viewTreeObserver.removeOnPreDrawListener(this)
            visibility = View.VISIBLE
            return true
        }
    })
}

/**
 * Weak keys: a view no longer referenced elsewhere drops out of the map.
 */
private val sLastClickUptimes = WeakHashMap<View, Long>()

/** true for a click to handle: a view not clicked in the last 500 ms (of the device's uptime clock) */
fun View?.clicked(): Boolean {
    this ?: return false
    val now = SystemClock.uptimeMillis()
    val last = sLastClickUptimes[this]
    // Clicks at 1000 and 1400 ms: the second is dropped; 1600 passes, since a dropped click does
    // not reset the time.
    if (last != null && now - last < 500L) return false
    sLastClickUptimes[this] = now
    return true
}
