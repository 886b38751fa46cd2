/*
 * Holds one course entry mapped from JSON through Gson: lesson type, sm and ym lists, lesson
 * counts and resource directories. The companion keeps audio and video directories shared by the
 * whole process. doExtra copies this entry's directories there, and PinyinStructData and
 * PinYinToneExampleData read them when building media URLs, so a course must be processed before
 * those objects for its directories to apply.
 */
package com.garnora.pinyincourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra

class PinYinCourseData : IApiRespDoExtra {

    companion object Infos {

        const val TYPE_DEF = 0
        const val TYPE_TONE = 1
        const val TYPE_SMYM = 2
        const val TYPE_YW = 3
        const val TYPE_SOFT_VOICE = 4
        const val TYPE_TEST = 5

        const val TYPE_WHAT_PINYIN = 10
        const val TYPE_PINYIN_TABLE = 11

        /**
         * Shared by every instance, so each doExtra call overwrites them and the last course
         * processed wins.
         */
        var sAudioCosDir = ""
        var sVideoCosDir = ""

    }

    @SerializedName("lessonType")
    var courseType: Int = TYPE_DEF

    @SerializedName("smList")
    var smList: List<String>? = null

    @SerializedName("ymList")
    var ymList: List<String>? = null

    @SerializedName("totalNum")
    var totalLessonCount = 0

    @SerializedName("learnedNum")
    var learnedLessonCount = 0

    @SerializedName("lastLearn")
    var isLearning = false

    var titleTextRes: Int = 0

    var subtitleTextRes: Int = 0

    var smYmStrInfos: CharSequence = ""

    var courseIndexIconRes: Int = 0

    /**
     * 课程 id
     */
    @SerializedName("id")
    var id = ""
    
    @SerializedName("audioDir")
    var audioDir = ""
    @SerializedName("videoDir")
    var videoDir = ""

    /**
     * 保存音频、视频资源目录，供其他数据类拼接资源地址
     */
    override fun doExtra() {
        // An empty audioDir or videoDir is copied as well, which makes the readers fall back to
        // their fixed default directories.
        sAudioCosDir = audioDir
        sVideoCosDir = videoDir
    }

}
