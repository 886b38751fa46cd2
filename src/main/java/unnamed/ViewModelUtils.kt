package unnamed

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

object ViewModelUtils {
    /** the activity's (shared) view model of the class */
    @JvmStatic
    fun <VM : ViewModel> getViewModel(activity: FragmentActivity, modelClass: Class<VM>): VM =
        ViewModelProvider(activity, ViewModelProvider.NewInstanceFactory()).get(modelClass)
}
