/*
 * Holds one learning stage of a lesson as a list item. doExtra completes the cover and video URLs
 * and formats the duration. itemType splits rows into video (1) and everything else (0) by
 * stageType.
 */
package com.quatelix.maincourse.scenecourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.TimeUtils
import unnamed.ViewUtils

open class SceneLessonStageData : IApiRespDoExtra, MultiItemEntity {
    companion object Infos {
        /**
         * 学习阶段类型 学练结合 视频演示
         */
        const val TYPE_STUDY_AND_PRACTICE = "study_and_practice"

        const val TYPE_VIDEO = "video"
    }

    @SerializedName("part")
    var learnPart: Int = 0

    @SerializedName("progress")
    var learnedProgress: Int = 0

    @SerializedName("duration")
    var timeDuration: Long = 0

    @SerializedName("coverUrl")
    var imgUrl: String = ""

    @SerializedName("videoUrl")
    var videoUrl: String = ""

    @SerializedName("unlock")
    var isUnlocked: Boolean = false

    /**
     * This field is not annotated, so Gson maps it by its own name. Only TYPE_VIDEO changes
     * itemType.
     */
    var stageType: String = ""

    @Deprecated("废弃")
    var title: String = ""

    @Deprecated("废弃")
    var subtitle: String = ""

    @Deprecated("废弃")
    var isFinished: Boolean = false

    @Deprecated("废弃")
    var titleResId: Int = 0

    @Deprecated("废弃")
    var subtitleResId: Int = 0

    var formatedTimeInfo: String = "00:00"

    override fun doExtra() {
        imgUrl = ViewUtils.completeUrl(imgUrl)
        videoUrl = ViewUtils.completeUrl(videoUrl)

        // When the duration is 0 or negative, formatedTimeInfo stays "00:00", since formatting
        // only runs for positive values.
        if (timeDuration > 0) {
            formatedTimeInfo = TimeUtils.formatDuration(timeDuration)
        }
    }

    override val itemType: Int
        get() = when(stageType) {
            TYPE_VIDEO -> 1
            else -> 0
        }
}
