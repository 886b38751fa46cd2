package com.quatelix.maincourse.model

/** The course home: the theme courses (data), the banners above them and the user's free-trial time left. */
class MainCourseThemeListData : WithTrialInfoListData<CourseThemeData>() {

    var bannerDatas: List<BannerData>? = null

    override fun doExtra() {
        // The base processing runs first. A null banner list is skipped.
        super.doExtra()
        bannerDatas?.forEach { it.doExtra() }
    }
}
