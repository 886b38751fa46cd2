/*
 * Flattens the speaking course response into a single display list. doExtra lists each topic
 * followed by one SpeakTopicData wrapper per lesson, replaces courseInfos with that list, and
 * records the position of the first last-learned lesson. It also passes an id-to-lesson map to
 * SpeakCourseViewModel and saves the correction counts in UserRepo.
 */
package com.quatelix.maincourse.speak.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.maincourse.speak.viewmodel.SpeakCourseViewModel
import java.util.ArrayList
import java.util.LinkedHashMap

class SpeakPageData : IApiRespDoExtra {

    @SerializedName("levelInfo")
    var curLevelInfo: SpeakCourseLevelData? = null

    @SerializedName("courseInfos")
    var courseInfos: List<SpeakTopicData>? = null

    @SerializedName("nextLevelInfo")
    var nextLevelInfo: SpeakCourseLevelData? = null

    //最后学习的课程在列表中的下标（-1，表示还没有学习）
    var curLearnLessonIndex = -1

    //总纠正次数
    @SerializedName("totalNum")
    var totalCorrectCount = 0

    //剩余纠正次数
    @SerializedName("remainNum")
    var remainCorrectCount = 0

    override fun doExtra() {
        val showResultList = ArrayList<SpeakTopicData>()
        // Tracks positions in showResultList. For topic A with two lessons and topic B with one,
        // the list is A, a1, a2, B, b1, and b1 gets 4.
        var totalLessonIndex = 0
        //记录课程Id和对应课程详细数据映射起来
        var id2LessonDataMap: MutableMap<Int, SpeakTopicLessonData>? = null
        courseInfos?.let { infos ->
            infos.forEachIndexed { theIndex, theItem ->
                val isFree = theItem.isFree
                theItem.doExtra()
                theItem.localDataType = 0 //主题
                theItem.topicIndex = theIndex
                showResultList.add(theItem)

                //课程分级处理
                val allLessonList = theItem.lessonList
                val theTopicId = theItem.id
                val lessonListSize = allLessonList?.size ?: 0
                allLessonList?.forEachIndexed { theLessonIndex, theLessonItem ->
                    totalLessonIndex++

                    if (theLessonItem.isLastLearned && curLearnLessonIndex == -1) {
                        // Only the first last-learned lesson counts. If no lesson is flagged, the
                        // value stays -1.
                        curLearnLessonIndex = totalLessonIndex
                    }

                    val convertLessonData = SpeakTopicData()
                    convertLessonData.id = theTopicId //属于的topicId
                    convertLessonData.isFree = isFree
                    convertLessonData.localDataType = 1 //课程
                    convertLessonData.withALessonData = theLessonItem
                    convertLessonData.summaryH5Url = theItem.summaryH5Url

                    showResultList.add(convertLessonData)

                    // The map is created lazily, so it stays null when no topic has lessons, and
                    // null is then passed to updateLessonDataMap. A duplicate lesson id keeps the
                    // later lesson.
                    if (null == id2LessonDataMap) {
                        id2LessonDataMap = LinkedHashMap()
                    }
                    id2LessonDataMap!![theLessonItem.id] = theLessonItem
                    // Marks the last lesson of each topic.
                    if (theLessonIndex == lessonListSize - 1)
                        theLessonItem.isLastPosInList = true
                }
                // Skips the slot of the next topic so the counter keeps matching list positions.
                totalLessonIndex++
            }
        }

        //将重新计算索引的列表作为界面显示基准源
        courseInfos = showResultList
        //保存课程Id和课程数据的映射
        SpeakCourseViewModel.updateLessonDataMap(id2LessonDataMap)

        //保存纠正次数
        UserRepo.apply {
            // Saves the totals from this response.
            setTotalCorrectCount(totalCorrectCount)
            setRemainCorrectCount(remainCorrectCount)
        }
    }
}
