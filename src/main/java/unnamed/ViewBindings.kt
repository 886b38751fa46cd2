package unnamed

import android.view.View
import android.view.ViewGroup

object ViewBindings {
    /** the view with the id among rootView's children (and their descendants), or null */
    @JvmStatic
    fun <T : View> findChildViewById(rootView: View, id: Int): T? {
        if (rootView !is ViewGroup) {
            return null
        }
        // Searches the children only: the root's own id is never matched, even if it equals id.
        for (i in 0 until rootView.childCount) {
            val found = rootView.getChildAt(i).findViewById<T>(id)
            if (found != null) {
                return found
            }
        }
        return null
    }
}
