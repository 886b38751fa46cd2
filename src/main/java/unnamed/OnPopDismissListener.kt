package unnamed

import com.lxj.xpopup.core.BasePopupView

/** Told when a pop goes away. */
interface OnPopDismissListener {
    /**
     * The dismissed pop itself is passed, so one listener can serve several pops.
     */
    fun onPopDismiss(thePopView: BasePopupView)
}
