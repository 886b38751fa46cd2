/*
 * Turns a parsed practice part into the final list of practice subjects. doExtra completes the
 * shared video URL and parses each raw JSON question string into a ScenePracticeSubject that
 * carries that URL. It then puts one extra subject at the front as the course guide and splits
 * 10000 progress units evenly across all entries. It must run after the JSON fields are filled,
 * and only once, because it clears the raw list it reads.
 */
package com.quatelix.maincourse.scenecourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import unnamed.JsonUtils
import unnamed.ViewUtils

/**
 * 场景课程练习数据
 */
class ScenePracticePartInfoData : IApiRespDoExtra {

    @SerializedName("questionTypes")
    var questionJsonList: List<String>? = null

    var practiceSubjects: List<ScenePracticeSubject>? = null

    /**
     * 练习类型
     */
    @SerializedName("partType")
    var partType = 1

    /**
     * 练习场景视频地址
     */
    @SerializedName("videoUrl")
    var videoUrl: String = ""

    override fun doExtra() {
        videoUrl = ViewUtils.completeUrl(videoUrl)
        // If questionJsonList is null, practiceSubjects ends up null and the guide entry is never
        // added.
        practiceSubjects = questionJsonList?.map {
            JsonUtils.fromJson(it, ScenePracticeSubject::class.java)!!.apply {
                this.videoUrl = this@ScenePracticePartInfoData.videoUrl
                doExtra()
            }
        }
        questionJsonList = null

        //插入一个假的 表示课程讲解
        val courseGuide = ScenePracticeSubject().apply {
            videoUrl = this@ScenePracticePartInfoData.videoUrl
            doExtra()
        }
        val mutableList = practiceSubjects?.toMutableList()
        mutableList?.add(0, courseGuide)

        // Integer division: 3 questions plus the guide gives 10000 / 4 = 2500 each, while 2 plus
        // the guide gives 3333 each, which sums to 9999.
        val takeUpStudyProgress = mutableList?.size?.let {
            if (it > 0) 10000 / it else 0
        } ?: 0
        mutableList?.onEach {
            it.takeUpStudyProgress = takeUpStudyProgress
        }
        practiceSubjects = mutableList
    }
}
