/*
 * Holds the counts and labels shown for an HSK word-study session; assigning curBringInfosData
 * fills most of them from that one object. newWordCount has to be set before that assignment,
 * because the setter reads it to decide whether the current word course was finished just now or
 * had been finished before.
 */
package com.quatelix.maincourse.hsk.model

class HskStatisticsData {
    //新词数量
    var newWordCount = 0

    //复习词数量
    var reviewWordCount = 0

    //学习过的词
    var learnedWordCount = 0

    //当前课程标题
    var hskWordsCourseTitle = ""

    //当前课程的模块图片地址
    var hskWordsCourseImgUrl = ""

    //HSK 总课程数量
    var hskTotalCourseCount = 0

    //HSK 学习过的课程数量
    var hskLearnedCourseCount = 0

    //具体的当前学习课程数据
    var curBringInfosData: HSKStudyBringInfosData? = null
        set(value) {
            // The backing field is written first, so the non-null asserts below read the value
            // just passed in. A null assignment clears only this field and leaves every derived
            // field as it was.
            field = value
            value?.also {
                // The title joins index and name with a dot, e.g. index 3 and name X give "3.X".
                hskWordsCourseTitle = String.format(
                    "%s.%s",
                    curBringInfosData!!.curCourseBelongIndex,
                    curBringInfosData!!.curCourseBelongName
                )
                hskWordsCourseImgUrl = curBringInfosData!!.curHskCourseCoverUrl
                hskTotalCourseCount = curBringInfosData!!.curHskTotalCoursesCount
                hskLearnedCourseCount = curBringInfosData!!.curHskLearnedCoursesCount
                hskLevelId = curBringInfosData!!.curHskLevelId
                // Ids "4" to "9" are relabelled in pairs, e.g. "7" becomes "5(2)"; any other id
                // keeps its raw value.
                when (hskLevelId) {
                    "4" -> {
                        hskLevelId = "4(1)"
                    }
                    "5" -> {
                        hskLevelId = "4(2)"
                    }
                    "6" -> {
                        hskLevelId = "5(1)"
                    }
                    "7" -> {
                        hskLevelId = "5(2)"
                    }
                    "8" -> {
                        hskLevelId = "6(1)"
                    }
                    "9" -> {
                        hskLevelId = "6(2)"
                    }
                }
                val hskTotalCourseWordCount =
                    curBringInfosData!!.curCourseTotalWordCount
                val hskLearnedCourseWordCount =
                    curBringInfosData!!.curCourseLearnedWordCount
                // With new words this round, learned 18 plus new 2 against total 20 marks the
                // course as just finished and counts it once more. That count is recopied above on
                // every assignment, so reassigning does not add it twice.
                if (newWordCount > 0) {
                    if (hskLearnedCourseWordCount + newWordCount >= hskTotalCourseWordCount) {
                        isCurWordCourseFinished = true
                        hskLearnedCourseCount++
                    }
                } else {
                    // Without new words only stored progress is compared, so 20 of 20 learned
                    // means the course was finished before this session.
                    isCurWordCourseAlreadyFinished = (
                            hskLearnedCourseWordCount >= hskTotalCourseWordCount)
                }
            }
        }

    //当前学习关卡id
    var hskLevelId = ""

    //是否学完当前HSK词课, 刚才
    var isCurWordCourseFinished = false

    //是否学完当前HSK词课,之前, 已经学完
    var isCurWordCourseAlreadyFinished = false

    //待学习的考点词
    var mCurStudyWords:List<HskWordData>? = null
}
