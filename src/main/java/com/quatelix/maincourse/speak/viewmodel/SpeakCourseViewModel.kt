package com.quatelix.maincourse.speak.viewmodel

import com.quatelix.maincourse.speak.model.SpeakTopicLessonData
import unnamed.BaseViewModel

/**
 * 口语课程首页的 ViewModel。
 */
class SpeakCourseViewModel : BaseViewModel() {

    companion object {
        /** 课程Id -> 课程详细数据 */
        private var lessonDataMap: MutableMap<Int, SpeakTopicLessonData>? = null

        fun updateLessonDataMap(map: MutableMap<Int, SpeakTopicLessonData>?) {
            lessonDataMap = map
        }
    }
}
