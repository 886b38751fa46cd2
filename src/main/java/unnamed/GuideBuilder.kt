/*
 * Collects guide settings through chained calls that each return the same builder, then passes
 * them to a new GuideController in build. Instances come only from with, which refuses a null
 * activity.
 */
package unnamed

import android.app.Activity
import com.quatelix.basiclib.guideModule.core.GuideController
import com.quatelix.basiclib.guideModule.model.GuidePage

/** Builds a newbie guide over an activity: its pages, its label, whether it is always shown, its listener. */
class GuideBuilder private constructor(private val mActivity: Activity) {

    /**
     * build copies this list with toList, so pages added after build do not reach a controller
     * already built.
     */
    private val mPages = mutableListOf<GuidePage>()
    /**
     * build passes these starting values unchanged if the setters are never called.
     */
    private var mLabel = ""
    private var mIsAlwaysShow = false
    private var mListener: GuideListener? = null

    fun addPage(page: GuidePage) = apply { mPages.add(page) }

    fun setLabel(label: String) = apply { mLabel = label }

    fun alwaysShow(isAlwaysShow: Boolean) = apply { mIsAlwaysShow = isAlwaysShow }

    fun setGuideListener(listener: GuideListener?) = apply { mListener = listener }

    fun build(): GuideController = GuideController(mActivity, mPages.toList(), mLabel, mIsAlwaysShow, mListener)

    companion object {
        // JvmStatic lets Java call GuideBuilder.with(activity) directly; a null activity throws
        // IllegalArgumentException.
        @JvmStatic
        fun with(activity: Activity?): GuideBuilder =
            GuideBuilder(activity ?: throw IllegalArgumentException("a guide needs an activity"))
    }
}
