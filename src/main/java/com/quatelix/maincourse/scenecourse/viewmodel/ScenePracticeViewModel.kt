package com.quatelix.maincourse.scenecourse.viewmodel

import androidx.lifecycle.MutableLiveData
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.quatelix.basiclib.LingoPopApplication
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.basiclib.model.GainExpInfosData
import com.quatelix.basiclib.widget.audio.AudioPlayer
import com.quatelix.maincourse.scenecourse.model.ScenePracticeListData
import com.quatelix.maincourse.scenecourse.model.ScenePracticeSubject
import com.quatelix.maincourse.viewmodel.LessonStudyRepoReportSceneStageFinishClosure
import unnamed.BaseViewModel

/**
 * A scene lesson's practice, shared by its host and the question views: the subjects in turn, the study progress
 * (of 10000) and the height the answer part asks for.
 */
class ScenePracticeViewModel : BaseViewModel() {
    /** the subject shown; null once the last one is done */
    val curSubject = MutableLiveData<ScenePracticeSubject?>()
    val studyProgress = MutableLiveData<Int>().apply { value = 0 }
    /** (absolute, value): an answer part height, or an offset to the current one */
    val contentHeight = MutableLiveData<Pair<Boolean, Int>>()
    private var mSubjects: List<ScenePracticeSubject> = emptyList()
    private var mCurIndex = -1
    private var mTtsListener: AudioPlayer.AudioPlayerListener? = null

    /** loads the practice of [lessonId]; [callback] gets the data or the error */
    fun loadPractice(lessonId: String, callback: (ScenePracticeListData?, String?) -> Unit) {
        scopeNetLife {
            val resp = Post<BaseApiRespBean<ScenePracticeListData>>("/api/study-home/v1/scene/practice") {
                json("lessonId" to lessonId)
            }.await()
            val data = resp.data
            // All groups' subjects in one list, in order. Null groups or subject lists add
            // nothing.
            mSubjects = data?.practiceList.orEmpty().flatMap { it.practiceSubjects.orEmpty() }
            // Reset so that the first toNextSubject shows index 0.
            mCurIndex = -1
            studyProgress.value = 0
            // On failure the message may still be null.
            callback(data, if (data == null) resp.msg else null)
        }.catch { callback(null, "$it") }
    }

    fun updateStudyProgress(takeUpProgress: Int) {
        // Adds to the current progress. For example, two calls of 2500 give 5000 of 10000.
        studyProgress.value = (studyProgress.value ?: 0) + takeUpProgress
    }

    /** shows the next subject, or null after the last */
    fun toNextSubject() {
        // The index keeps growing past the end, and every call after the last subject yields null.
        mCurIndex++
        curSubject.value = mSubjects.getOrNull(mCurIndex)
    }

    fun updateContentHeight(isAbsolute: Boolean, value: Int) {
        contentHeight.value = isAbsolute to value
    }

    /** plays [url]; [callback] (error, url, network failure) when it ends or fails */
    fun playTts(url: String, callback: (String?, String?, Boolean) -> Unit) {
        val player = AudioPlayer.getInstance(LingoPopApplication.instance)
        // The previous play's listener goes first, so only the latest url's callback can fire.
        mTtsListener?.let { player.removeListener(it) }
        mTtsListener = object : AudioPlayer.AudioPlayerListener {
            override fun onAudioPlayerStart() {}
            override fun onAudioPlayerStop() {
                // Removes itself so the callback fires once per play.
                player.removeListener(this)
                callback(null, url, false)
            }
            override fun onAudioPlayerError() {
                player.removeListener(this)
                // A play error is always reported as a network failure.
                callback("play failed", url, true)
            }
        }.also { player.addListener(it) }
        player.play(url)
    }

    fun stopTts() {
        val player = AudioPlayer.getInstance(LingoPopApplication.instance)
        mTtsListener?.let { player.removeListener(it) }
        // The listener is removed before stopping, so a stop does not reach the callback.
        mTtsListener = null
        player.stop()
    }

    /** reports the practice part [part] of [lessonId] finished; [callback] gets the experience gained */
    fun reportPracticeFinish(lessonId: String, part: Int, callback: (GainExpInfosData?) -> Unit) {
        scopeNetLife {
            // -1 progress for a practice part, unlike the video report.
            LessonStudyRepoReportSceneStageFinishClosure(callback, lessonId, 1, 1, part, -1).invoke(this)
        }.catch { callback(null) }
    }

    override fun onCleared() {
        // The audio player is a shared instance that outlives this view model, so its listener
        // must be taken off.
        mTtsListener?.let { AudioPlayer.getInstance(LingoPopApplication.instance).removeListener(it) }
        super.onCleared()
    }
}
