package unnamed

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/** Scrolls a list smoothly until the target item is at the top. */
class PositionSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    /**
     * SNAP_TO_START aligns the target's start with the list's start, on either axis.
     */
    override fun getVerticalSnapPreference(): Int = SNAP_TO_START

    override fun getHorizontalSnapPreference(): Int = SNAP_TO_START
}
