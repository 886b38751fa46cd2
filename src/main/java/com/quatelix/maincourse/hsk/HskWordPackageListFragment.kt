package com.quatelix.maincourse.hsk

import com.quatelix.maincourse.hsk.view.HskWordPackageListView
import java.util.Objects
import unnamed.BaseViewFragment
import unnamed.BundleUtils
import unnamed.Pair2

/**
 * 已被改版
 */
@Deprecated("@Since V1.1.5 已被改版")
class HskWordPackageListFragment : BaseViewFragment<HskWordPackageListView>() {
    override fun createView(): HskWordPackageListView {
        return HskWordPackageListView(Objects.requireNonNull(mContext))
    }

    companion object {
        fun newInstance(themeColor: Int, hskCourseId: String, wordClassify: String): HskWordPackageListFragment {
            val fragment = HskWordPackageListFragment()
            val params = BundleUtils.bundleOf(
                Pair2.of("themeColor", themeColor),
                Pair2.of("hskCourseId", hskCourseId),
                Pair2.of("wordClassify", wordClassify)
            )
            fragment.arguments = params
            return fragment
        }
    }
}
