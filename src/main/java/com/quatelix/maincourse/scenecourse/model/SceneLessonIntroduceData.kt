/*
 * Holds a parsed lesson introduction. doExtra finishes each keyword's audio URL and runs each
 * grammar item's own doExtra with its comment handling turned off.
 */
package com.quatelix.maincourse.scenecourse.model

import com.google.gson.annotations.SerializedName
import com.quatelix.basiclib.api.entity.IApiRespDoExtra
import com.quatelix.basiclib.utils.AudioUrlUtils
import com.quatelix.maincourse.model.KeywordInfo
import unnamed.ResourceConfig

/**
 * 课程引介
 */
class SceneLessonIntroduceData : IApiRespDoExtra {

    //课程名
    @SerializedName("transLessonName")
    var title: String = ""

    //课程引介文本
    @SerializedName("introduce")
    var subtitle: String = ""

    @SerializedName("words")
    var wordsList: List<KeywordInfo>? = null

    @SerializedName("grammarInfos")
    var grammarInfos: List<SceneGrammarData>? = null

    override fun doExtra() {
        wordsList?.forEach {
            it.isNeedChineseWordList = false
            // The URL is built from zhName before it.doExtra() so that call sees it. Whatever
            // value doExtra leaves is then passed through resolveUrl.
            it.audioUrl = AudioUrlUtils.buildTextAudioUrl(it.zhName)
            it.doExtra()
            it.audioUrl = ResourceConfig.resolveUrl(it.audioUrl)
        }

        grammarInfos?.forEach {
            // The flag is cleared before the call so doExtra sees it.
            it.isCommentDoExtra = false
            it.doExtra()
        }
    }
}
