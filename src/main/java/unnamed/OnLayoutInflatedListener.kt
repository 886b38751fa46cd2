package unnamed

import android.view.View
import com.quatelix.basiclib.guideModule.core.GuideController

/** Told the view of a newbie-guide page once it is inflated (to place it by the view it points at). */
interface OnLayoutInflatedListener {
    /**
     * [view] may be null, so an implementation checks it before placing anything by it.
     */
    fun onLayoutInflated(view: View?, controller: GuideController)
}
