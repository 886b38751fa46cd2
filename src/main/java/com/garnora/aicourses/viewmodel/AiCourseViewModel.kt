package com.garnora.aicourses.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.garnora.aicourses.AiCourseConfigStore
import com.garnora.aicourses.model.AiChineseLevelData
import com.garnora.aicourses.model.AiConfigData
import com.garnora.aicourses.model.AiCourseData
import com.garnora.aicourses.model.AiTutorData
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import unnamed.BaseViewModel

/** The AI tutor page's config (tutor, level, switches): loaded from the server, kept in the shared store. */
class AiCourseViewModel : BaseViewModel() {

    private val mAiConfigLiveData = MutableLiveData<AiConfigData?>()

    /** the config loaded (null when loading failed) */
    fun getAiConfigLiveData(): LiveData<AiConfigData?> = mAiConfigLiveData

    fun loadAiConfig() {
        scopeNetLife {
            val resp = Post<BaseApiRespBean<AiConfigData>>("/api/study-home/v1/ai/getConfig").await()
            // Data counts only when the server reports success; a success with null data is
            // treated like a failure.
            val data = resp.data.takeIf { resp.isSuc() }
            if (data != null) {
                // Only a loaded config replaces the store's; a failed load leaves the store's
                // earlier config as it was.
                AiCourseConfigStore.Companion().getInstance().setConfig(data)
            }
            // Observers get null on failure, the same as when the request throws.
            mAiConfigLiveData.value = data
        }.catch { mAiConfigLiveData.value = null }
    }

    /** the courses of a tab ([type] "1": bilingual study, "2": scene dialogues) at the user's level; [result] gets (courses, error) */
    fun loadCourses(type: String, result: (List<AiCourseData>?, String?) -> Unit) =
        postList<AiCourseData>("/api/study-home/v1/ai/courseList", result) { json("type" to type) }

    /** the Chinese levels to choose from */
    fun loadLevels(result: (List<AiChineseLevelData>?, String?) -> Unit) =
        postList<AiChineseLevelData>("/api/study-home/v1/ai/levelList", result) {}

    /** the tutors to choose from */
    fun loadTutors(result: (List<AiTutorData>?, String?) -> Unit) =
        postList<AiTutorData>("/api/study-home/v1/ai/tutorList", result) {}

    /**
     * The function is reified so that the list's element type T is known when the answer is
     * parsed; reified needs inline, and inline needs crossinline lambdas.
     */
    private inline fun <reified T> postList(path: String, crossinline result: (List<T>?, String?) -> Unit,
                                            crossinline body: com.drake.net.request.BodyRequest.() -> Unit) {
        scopeNetLife {
            val resp = Post<BaseApiRespBean<List<T>>>(path) { body() }.await()
            // A success with no data gives an empty list, so callers see an empty list rather than
            // an error.
            if (resp.isSuc()) result(resp.data ?: emptyList(), null) else result(null, resp.msg ?: "error")
        }.catch { result(null, it.message ?: "error") }
    }

    /** saves the chosen tutor or level (null: unchanged) and keeps it in the shared store, showing [shownText]
     * (the tutor's description or the level's name) on the AI page; [result] gets the error (null when saved) */
    fun saveTutorOrLevel(tutorId: String?, levelId: String?, shownText: String, result: (String?) -> Unit) {
        scopeNetLife {
            val resp = Post<BaseApiRespBean<String>>("/api/study-home/v1/ai/saveTutorAndLevel") {
                // Only the ids given are sent: tutorId "7" with a null levelId gives
                // {"tutorId":"7"}; two nulls give an empty object.
                json(listOfNotNull(tutorId?.let { "tutorId" to it }, levelId?.let { "levelId" to it }).toMap())
            }.await()
            if (resp.isSuc()) {
                val store = AiCourseConfigStore.Companion().getInstance()
                // A non-null tutorId means the text is the tutor's description, otherwise the
                // level's name; if both ids are given, only the tutor text is set. With no config
                // in the store, only the ids are updated.
                store.getConfig()?.let { if (tutorId != null) it.aiTutorDesc = shownText else it.userLevelInfo = shownText }
                store.updateTutorAndLevel(tutorId, levelId)
                result(null)
            } else result(resp.msg ?: "error")
        }.catch { result(it.message ?: "error") }
    }
}
