package unnamed

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** The activity-scoped view model of the given class (made on first use). */
object ViewModelUtils {
    /**
     * Scoped to the activity, so its fragments get this same instance back.
     */
    @JvmStatic
    fun <VM : ViewModel> getViewModel(activity: FragmentActivity, viewModelClass: Class<VM>): VM =
        ViewModelProvider(activity).get(viewModelClass)
}
