package unnamed

import android.view.View

/** A subject view that shows one subject item of type [T]; the host also hands it the permission results. */
interface SubjectItemShowable<T> : PermHandleCallback {
    fun provideSubjectContentView(): View?

    /** shows the item; true when the view handled it */
    fun showSubjectItem(theSubjectItem: T): Boolean

    /**
     * No-op by default; a view overrides only the actions it uses.
     */
    fun onDoAction(action: String?, data: Any?) {}

    fun onSubjectHidden(isHidden: Boolean) {}

    /**
     * By default a permission result is ignored.
     */
    override fun onPermissonHandleResult(isCanceled: Boolean, leftPermissions: MutableList<String>?) {}
}
