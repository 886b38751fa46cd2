/*
 * A graded reading lesson parsed by Gson, with the JSON keys id, unlocked and finished renamed.
 */
package com.quatelix.maincourse.levelreading.model

import com.google.gson.annotations.SerializedName

/**
 * 分级阅读单元中的一节课程。
 */
class LevelReadingCourseData {

    @SerializedName(value = "id")
    var courseId: Int = 0

    var title: String = ""

    var coverUrl: String = ""

    @SerializedName(value = "unlocked")
    var isUnlocked: Boolean = false

    @SerializedName(value = "finished")
    var isFinished: Boolean = false

    /** 所属单元（加载时填入） */
    var belongUnitId: Int = 0

    /**
     * Gson skips transient fields, so these are only set in code.
     */
    @Transient
    var belongUnitInfo: LevelReadingUnitInfoData? = null

    /** 接下来高亮提示进入学习 */
    @Transient
    var willHintToStudy: Boolean = false
}
