package com.quatelix.maincourse.hsk.viewmodel

import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.maincourse.hsk.model.HskCourseDetailsData
import com.quatelix.maincourse.hsk.model.HskWordsCourseData
import unnamed.BaseViewModel

/** The HSK word-course pages' requests: a level's word courses, and one course's words (learned and not). */
class HskViewModel : BaseViewModel() {

    /** the level [hskCourseId] with its word courses, for [page]; [callback] gets (page, details, error message) */
    fun loadHskCourseDetails(page: Int, hskCourseId: String, callback: (Int, HskCourseDetailsData?, String?) -> Unit) {
        scopeNetLife {
            val resp = Post<BaseApiRespBean<HskCourseDetailsData>>(PATH_LEVEL_DETAILS) {
                json("id" to hskCourseId, "pageNum" to page)
            }.await()
            val details = resp.data
            // Each course gets the level's id before the success check, so it is set whenever data
            // came back.
            details?.wordsPackageCourses?.forEach { it?.belongHskLevelId = details.id }
            // On failure the details are dropped even if data came back. The page is passed back
            // in every callback so the caller can match the response.
            if (resp.isSuc()) callback(page, details, null) else callback(page, null, resp.msg ?: "error")
        }.catch { callback(page, null, it.message ?: "error") }
    }

    /** the word course [courseId]; [callback] gets (course, null) or (null, error message) */
    fun loadWordsCourse(courseId: String, callback: (HskWordsCourseData?, String?) -> Unit) {
        scopeNetLife {
            val resp = postHskWordsCourseDatas(PATH_WORDS_COURSE) { json("id" to courseId) }
            // resp may be null, and a null resp gives "error".
            if (resp?.isSuc() == true) callback(resp.data, null) else callback(null, resp?.msg ?: "error")
        }.catch { callback(null, it.message ?: "error") }
    }

    companion object {
        const val PATH_LEVEL_DETAILS = "/api/study-home/v1/hsk/levelDetail"
        const val PATH_WORDS_COURSE = "/api/study-home/v1/hsk/chapterDetail"
    }
}
