package unnamed

import androidx.recyclerview.widget.RecyclerView

/** the app's list defaults: no change animations, no over-scroll glow */
fun RecyclerView.applyDefaultConfig() {
    // Null turns off add, remove, move and change animations alike.
    itemAnimator = null
    overScrollMode = RecyclerView.OVER_SCROLL_NEVER
}
