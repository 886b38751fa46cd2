package com.garnora.aicourses.model

import com.google.gson.annotations.SerializedName

/** A course of the AI tutor page's tabs (bilingual study or scene dialogue): the chat it opens. */
class AiCourseData {
    /**
     * The chat page passes this id as the "courseId" extra of the chat it creates.
     */
    @SerializedName("courseId")
    var courseId: String = ""

    @SerializedName("title")
    var title: String = ""

    @SerializedName("desc")
    var desc: String = ""
}

/** A Chinese level the AI tutor can talk at. */
class AiChineseLevelData {
    /**
     * The same JSON key as the config's current level, curChineseLevelId.
     */
    @SerializedName("levelId")
    var levelId: String = ""

    @SerializedName("levelName")
    var levelName: String = ""

    @SerializedName("levelDesc")
    var levelDesc: String = ""
}

/** An AI tutor to choose. */
class AiTutorData {
    /**
     * The same JSON key as the config's current tutor, curAiTutorId.
     */
    @SerializedName("tutorId")
    var tutorId: String = ""

    @SerializedName("tutorDesc")
    var tutorDesc: String = ""

    @SerializedName("avatar")
    var avatarUrl: String = ""
}
