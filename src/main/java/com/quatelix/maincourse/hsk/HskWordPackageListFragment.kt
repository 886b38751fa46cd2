/*
 * Fragment whose view is an HskWordPackageListView built on the host context. It is created
 * through newInstance, which stores a theme color, a course id and a word classify string in its
 * arguments bundle under fixed string keys.
 */
package com.quatelix.maincourse.hsk

import com.quatelix.maincourse.hsk.view.HskWordPackageListView
import androidx.core.os.bundleOf
import java.util.Objects
import unnamed.BaseViewFragment

/**
 * 已被改版
 */
@Deprecated("@Since V1.1.5 已被改版")
class HskWordPackageListFragment : BaseViewFragment<HskWordPackageListView>() {
    override fun createView(): HskWordPackageListView {
        // Objects.requireNonNull throws NullPointerException when mContext is null, so createView
        // must run only after the fragment has a context.
        return HskWordPackageListView(Objects.requireNonNull(mContext))
    }

    companion object {
        fun newInstance(themeColor: Int, hskCourseId: String, wordClassify: String): HskWordPackageListFragment {
            val fragment = HskWordPackageListFragment()
            val params = bundleOf(
                "themeColor" to themeColor,
                "hskCourseId" to hskCourseId,
                "wordClassify" to wordClassify
            )
            fragment.arguments = params
            return fragment
        }
    }
}
