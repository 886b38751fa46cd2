package unnamed

import androidx.lifecycle.ViewModel
import com.quatelix.basiclib.utils.LogUtils

/** The app's view models' common base. */
open class BaseViewModel : ViewModel() {

    /** Logs [msg] under the view model's class name. */
    fun log(msg: String) {
        // The simple name of the runtime class, so each subclass logs under its own name.
        LogUtils.log(javaClass.simpleName, msg)
    }
}
