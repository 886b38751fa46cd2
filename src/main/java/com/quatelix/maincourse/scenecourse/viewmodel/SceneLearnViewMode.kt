package com.quatelix.maincourse.scenecourse.viewmodel

import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.basiclib.model.GainExpInfosData
import com.quatelix.maincourse.scenecourse.model.SceneVideoData
import com.quatelix.maincourse.scenecourse.model.SceneVideoSubtitleData
import com.quatelix.maincourse.viewmodel.LessonStudyRepoReportSceneStageFinishClosure
import unnamed.BaseViewModel

/**
 * A scene lesson's video study (video page and intensive reading): the lesson's video with its subtitles, the
 * subtitle at a play position, and the learn state reported with the experience it gained.
 */
class SceneLearnViewMode : BaseViewModel() {
    private var mLessonId = ""
    private var mVideoData: SceneVideoData? = null
    private var mErrCode = 0
    private var mGainExpInfos: GainExpInfosData? = null

    fun setLessonId(lessonId: String) {
        mLessonId = lessonId
    }

    fun getVideoData(): SceneVideoData? = mVideoData

    /** the backend's error code of the last load (30023: the free trial is over) */
    fun getErrCode(): Int = mErrCode

    fun getGainExpInfos(): GainExpInfosData? = mGainExpInfos

    /** loads the lesson's video; [callback] gets the data, or the error message */
    fun loadVideoData(callback: (SceneVideoData?, String?) -> Unit) {
        scopeNetLife {
            val resp = Post<BaseApiRespBean<SceneVideoData>>("/api/study-home/v1/scene/video") {
                json("lessonId" to mLessonId)
            }.await()
            // Code and data are kept even when the load fails. A request that throws leaves the
            // earlier values.
            mErrCode = resp.code
            mVideoData = resp.data
            // Without data the message is resp.msg, or the code as text when msg is null or blank.
            // For example, code 30023 with a blank msg gives "30023".
            callback(resp.data, if (resp.data == null) (resp.msg ?: "$mErrCode").ifBlank { "$mErrCode" } else null)
        }.catch { callback(null, "$it") }
    }

    /** the index of the subtitle played at [playPos] ms (-1: between subtitles) and that subtitle */
    fun findSubtitleAt(playPos: Long): Pair<Int, SceneVideoSubtitleData?> {
        // With no video loaded the result is (-1, null).
        val subtitles = mVideoData?.videoSubtitles ?: return -1 to null
        // Both ends are inclusive, so at a shared boundary ms the earlier subtitle wins. No match
        // gives -1, and getOrNull(-1) gives null.
        val index = subtitles.indexOfFirst { playPos in it.startTs..it.endTs }
        return index to subtitles.getOrNull(index)
    }

    /** reports how far ([progress] of 100) the lesson's video was learned; the experience gained is kept */
    fun reportLearnState(progress: Int) {
        scopeNetLife {
            // A report that returns no experience keeps the previously gained one.
            LessonStudyRepoReportSceneStageFinishClosure({ mGainExpInfos = it ?: mGainExpInfos }, mLessonId, 1, 0, 0, progress)
                .invoke(this)
        }
    }
}
