/*
 * Lesson detail model parsed from JSON and marked deprecated. doExtra completes the image and
 * video URLs and formats the video duration. It also turns the learn state and part into a
 * practice percentage. When the server sends no stages, it builds a two-stage list (video, then
 * study and practice) from those derived values, so the formatting and percentage steps must come
 * first, which doExtra keeps.
 */
package com.quatelix.maincourse.scenecourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.TimeUtils
import unnamed.ViewUtils

/**
 * 场景课: 课程课详情信息
 */
@Deprecated("@since V290: 废弃")
class SceneLessonDetailsData : IApiRespDoExtra{

    @SerializedName("lessonId")
    var lessonId: String = ""

    @SerializedName("sectionId")
    var belongCourseId: String = ""

    @SerializedName("zhName")
    var title: String = ""
    @SerializedName("tranName")
    var subtitle: String = ""
    @SerializedName("intro")
    var lessonIntro: String = ""
    @SerializedName("tranIntro")
    var lessonIntroTrans: String = ""
    @SerializedName("coverUrl")
    var imgUrl: String = ""
    @SerializedName("color")
    var bgColor: String = ""
    //--------------视频
    @SerializedName("videoCoverUrl")
    var videoCoverUrl: String = ""
    @SerializedName("videoUrl")
    var videoDataUrl: String = ""
    /**
     * Not mapped to JSON. doExtra sets it to the formatted duration, or to "00:00" when
     * videoDuration is zero or below.
     */
    var videoFormatTime: String = ""
    @SerializedName("videoLong")
    var videoDuration: Long = 0
    @SerializedName("videoProgress")
    var videoLearnedProgress: Int = 0
    //--------------学习部分
    @SerializedName("learnState")
    var curLearnState: Int = 0
    @SerializedName("part")
    var curLearnPart: Int = 0
    /**
     * Derived in doExtra from curLearnState and curLearnPart, so it is always 0, 33, 66 or 100.
     */
    var practiceLearnProgress: Int = 0
    /**
     * 是否全部环节(学习章节和练习部分)已完成
     */
    var isAllStageFinished = true

    //--------------课程部分
    /**
     * 课程部分信息
     */
    @SerializedName("itemInfos")
    var lessonStages: List<SceneLessonStageData>? = null


    /**
     * 故事、音频文件oss目录
     */
    @SerializedName("audioDir")
    var audioOssDir = ""

    /**
     * 是否有权限
     */
    @SerializedName("hasAccess")
    var isHasAccessRight: Boolean = true
    /**
     * 是否总结完毕
     */
    @SerializedName("summaryState")
    var isSummaryFinishedState = false
    /**
     * 单词数量
     */
    @SerializedName("emphasisWordNum")
    var importWordCount = 0
    /**
     * 句式数量
     */
    @SerializedName("emphasisSentenceNum")
    var importSentenceCount = 0
    /**
     * 语法/补充词数量
     */
    @SerializedName("assistWordNum")
    var assistWordCount = 0

    override fun doExtra() {
        // Both URLs are completed before stage building reads videoDataUrl.
        imgUrl = ViewUtils.completeUrl(imgUrl)
        videoDataUrl = ViewUtils.completeUrl(videoDataUrl)
        if (videoDuration > 0) {
            videoFormatTime = TimeUtils.formatDuration(videoDuration)
        } else {
            videoFormatTime = "00:00"
        }
        // State 2 gives 100 whatever the part is. Otherwise part 3 gives 66, part 2 gives 33, and
        // any other part, for example 1, gives 0.
        if (curLearnState == 2) {
            // 学习完成
            practiceLearnProgress = 100
        } else {
            // 学习未完成
            practiceLearnProgress = when(curLearnPart) {
                3 -> {
                    66
                }
                2 -> {
                    33
                }
                else -> {
                    0
                }
            }

        }


        // Stages are built only when the list is null or empty. A server list is kept untouched,
        // and isAllStageFinished then stays at its default true.
        if (lessonStages == null || lessonStages!!.isEmpty()) {
            // 服务端没有返回阶段信息时，自己组装
            val stage1 = SceneLessonStageData().apply {
                stageType = "video"
                videoUrl = videoDataUrl
                formatedTimeInfo = videoFormatTime
                learnedProgress = videoLearnedProgress
                // A video at 80 percent marks the lesson unfinished. At 100 the flag is left as it
                // was.
                if (videoLearnedProgress < 100) {
                    this@SceneLessonDetailsData.isAllStageFinished = false
                }
                // The stage's doExtra runs after its fields are copied in, so it processes these
                // values.
                doExtra()
            }
            val stage2 = SceneLessonStageData().apply {
                stageType = "study_and_practice"
                learnedProgress = practiceLearnProgress
                // Either stage below 100 is enough to clear isAllStageFinished, because neither
                // stage sets it back to true.
                if (practiceLearnProgress < 100) {
                    this@SceneLessonDetailsData.isAllStageFinished = false
                }
                doExtra()
            }
            // The video stage always comes first and the study and practice stage second.
            lessonStages = listOf(stage1, stage2)
        }
    }


}
