/*
 * Groups a lesson's video, vocabulary and reading parts. doExtra forwards the call to each part
 * that is present, so one call post-processes all the nested data.
 */
package com.quatelix.maincourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

class LessonStudyData : IApiRespDoExtra {

    companion object Configs {

        const val STAGE_STUDY_VIDEO = "Video"

        const val STAGE_STUDY_VOCABULARY = "Word"

        const val STAGE_STUDY_READING = "Reading"
    }

    @SerializedName("video")
    var videoData: VideoStudyData? = null

    @SerializedName("vocabulary")
    var vocabularyList: List<VocabularyData>? = null

    @SerializedName("reading")
    var sentenceDatas: List<SentenceData>? = null

    var trialTime: Long = 0

    override fun doExtra() {
        videoData?.doExtra()
        vocabularyList?.forEach { it.doExtra() }
        sentenceDatas?.forEach { it.doExtra() }
    }

    /**
     * Returns an empty string when there is no video or when its id is null.
     */
    fun getVideoId() = videoData?.id ?: ""
}
