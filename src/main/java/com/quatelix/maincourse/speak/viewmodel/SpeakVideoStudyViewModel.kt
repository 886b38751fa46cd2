package com.quatelix.maincourse.speak.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.basiclib.model.GainExpInfosData
import com.quatelix.maincourse.speak.model.SpeakVideoData
import unnamed.BaseViewModel

/**
 * A speak lesson's video part (SpeakVideoStudyView): the video and its subtitles, whether star exercises (the
 * lesson's next part) follow, and the report of the part learned, which answers the XP gained.
 */
class SpeakVideoStudyViewModel : BaseViewModel() {

    private val mLoadingState = MutableLiveData<Boolean>()

    private var mVideoData: SpeakVideoData? = null

    private var mGainExpInfos: GainExpInfosData? = null

    fun loadingState(): LiveData<Boolean> = mLoadingState

    fun setStudyData(data: SpeakVideoData?) {
        mVideoData = data
    }

    fun getVideoData(): SpeakVideoData? = mVideoData

    /**
     * This is 0 when no video data has been set.
     */
    fun getCurLessonId(): Int = mVideoData?.belongLessonId ?: 0

    fun getGainExpInfos(): GainExpInfosData? = mGainExpInfos

    /** whether the lesson has a part after the video (its star exercises) */
    fun hasStarExercises(): Boolean =
        SpeakCourseViewModel.getLayerPartData(getCurLessonId(), mVideoData?.curStudyPartData?.partType ?: 0, true) != null

    /** (index of the subtitle shown at [positionMs] or -1, that subtitle's start) */
    fun findSubtitleIndex(positionMs: Long): Pair<Int, Long> {
        val subtitles = mVideoData?.videoSubtitles.orEmpty()
        // Both ends of a subtitle's range are inclusive, and indexOfFirst takes the first match. A
        // position on the boundary shared by two subtitles therefore goes to the earlier one.
        val index = subtitles.indexOfFirst { positionMs in it.startTs..it.endTs }
        // With no match the index is -1, getOrNull(-1) is null, and the pair becomes (-1, -1).
        return index to (subtitles.getOrNull(index)?.startTs ?: -1L)
    }

    /** reports the video part learned; the XP gained follows in [getGainExpInfos] */
    fun reportLearnFinish() {
        // Without video data nothing is reported, and the loading state is left as it was.
        val data = mVideoData ?: return
        mLoadingState.value = true
        scopeNetLife {
            val resp = Post<BaseApiRespBean<GainExpInfosData>>("/api/study-home/v1/speak/finishPart") {
                json("lessonId" to data.belongLessonId, "partType" to (data.curStudyPartData?.partType ?: 0))
            }.await()
            // This is set before loading turns false, so an observer of the loading state already
            // finds the XP here.
            mGainExpInfos = resp.data
            mLoadingState.value = false
        }.catch { mLoadingState.value = false }
    }
}
