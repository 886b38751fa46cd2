package com.garnora.pinyincourse.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.garnora.pinyincourse.model.PinYinCourseData
import com.garnora.pinyincourse.subjects.PinYinSubjectData
import com.quatelix.basiclib.api.entity.BaseApiListRespBean

/** The pinyin course's study page state shared by its subject views: which subject is shown. */
class PinYinCourseStudyViewModel : ViewModel() {

    /** the index of the subject shown; a subject view that is done moves it on */
    val mCurSubjectIndex = MutableLiveData<Int>().apply { value = 0 }

    /** the subjects of the course being studied */
    var mSubjects: List<PinYinSubjectData> = emptyList()

    fun nextSubject() {
        // A null value counts as 0. There is no upper bound: an index past the last subject is how
        // the page learns the course is done.
        mCurSubjectIndex.value = (mCurSubjectIndex.value ?: 0) + 1
    }

    /** the pinyin courses; [callback] gets (courses, null) or (null, error message) */
    fun loadCourses(callback: (List<PinYinCourseData>?, String?) -> Unit) {
        scopeNetLife {
            val resp = Post<BaseApiListRespBean<PinYinCourseData>>(PATH_COURSES) { json() }.await()
            // Success without data gives an empty list, not null. A failure without a message
            // gives "error".
            if (resp.isSuc()) callback(resp.data.orEmpty(), null) else callback(null, resp.msg ?: "error")
        }.catch { callback(null, it.message ?: "error") }
    }

    /** the subjects of the course [courseId], shown from the first; [callback] gets the error message or null */
    fun loadSubjects(courseId: String, callback: (String?) -> Unit) {
        scopeNetLife {
            val resp = Post<BaseApiListRespBean<PinYinSubjectData>>(PATH_SUBJECTS) { json("id" to courseId) }.await()
            // On failure mSubjects and the index stay as they were.
            if (!resp.isSuc()) return@scopeNetLife callback(resp.msg ?: "error")
            // The list is set before the callback, because the observer is added in the callback
            // and must see the new list.
            mSubjects = resp.data.orEmpty()
            callback(null)
            // Reset after the callback, so a reload starts again from the first subject.
            mCurSubjectIndex.value = 0
        }.catch { callback(it.message ?: "error") }
    }

    companion object {
        const val PATH_COURSES = "/api/study-home/v1/pinyin/courseList"
        const val PATH_SUBJECTS = "/api/study-home/v1/pinyin/courseExercises"
    }
}
