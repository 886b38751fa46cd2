package com.quatelix.maincourse.hsk.model

import com.quatelix.basiclib.api.entity.IApiRespDoExtra

/**
 * Mutable holder for a snapshot of current HSK study progress, its counts, display colors and
 * feature flags, each starting from the default set here; its doExtra response hook leaves every
 * field unchanged.
 */
class HSKStudyBringInfosData : IApiRespDoExtra {
    var curHskLevelId: String = ""
    var curCourseLearnedWordCount: Int = 0
    var curCourseTotalWordCount: Int = 0
    var curCourseBelongName: String = ""
    var curCourseBelongIndex: Int = 1
    var curHskLearnedCoursesCount: Int = 0
    var curHskTotalCoursesCount: Int = 0
    var curHskCourseCoverUrl: String = ""
    var lightBgColor: Int = 0
    var tintColor: Int = 0
    var isEnableErrorSubjects: Boolean = false

    var isCourseFinished = false


    override fun doExtra() {
    }
}
