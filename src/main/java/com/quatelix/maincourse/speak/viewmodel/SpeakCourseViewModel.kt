package com.quatelix.maincourse.speak.viewmodel

import com.quatelix.maincourse.speak.model.SpeakLessonPartData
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

        /** the learner's speak level (0 until one is chosen) */
        var curLevel = 0

        /**
         * The lesson part to study next: with [isIntraPartType], the part after [partType] in lesson [lessonId];
         * else the part [partType] of lesson [lessonId]. Null when there is none.
         */
        fun getLayerPartData(lessonId: Int, partType: Int, isIntraPartType: Boolean): SpeakLessonPartData? {
            val parts = lessonDataMap?.get(lessonId)?.partInfos ?: return null
            if (!isIntraPartType) return parts.firstOrNull { it.partType == partType }
            val index = parts.indexOfFirst { it.partType == partType }
            // The part listed after the match. For example, part types [1, 2, 3] with 2 give 3,
            // and with 3 give null.
            return if (index < 0) null else parts.getOrNull(index + 1)
        }
    }
}
