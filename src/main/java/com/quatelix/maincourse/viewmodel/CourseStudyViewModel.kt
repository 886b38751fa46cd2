/*
 * loadLessonStudyData remembers the lesson, posts its id to the lesson-detail endpoint and
 * publishes the answer's data through a LiveData that the study pages observe; the callback only
 * reports success or the failure text.
 */
package com.quatelix.maincourse.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.maincourse.model.LessonStudyData
import com.quatelix.maincourse.model.SubjectLessonData

/** A lesson's study data (video, words, sentences), shared by the lesson's study pages. */
class CourseStudyViewModel : ViewModel() {

    private var mLessonInfo: SubjectLessonData? = null
    private val mLessonStudyData = MutableLiveData<LessonStudyData>()

    fun getLessonInfo(): SubjectLessonData? = mLessonInfo

    fun getLessonStudyData(): LiveData<LessonStudyData> = mLessonStudyData

    /** loads [lesson]'s study data; [callback] gets the failure, if any */
    fun loadLessonStudyData(lesson: SubjectLessonData, callback: (errorInfo: String?) -> Unit) {
        // Set before the request, so getLessonInfo names this lesson even when the load fails.
        mLessonInfo = lesson
        scopeNetLife {
            val resp = Post<BaseApiRespBean<LessonStudyData>>("/api/study-home/v1/learn/lessonDetail") {
                json("id" to lesson.lessonId)
            }.await()
            // A response without data leaves the earlier LiveData value in place; the callback
            // then gets the server's msg, or "no data" when msg is null, and gets null on success.
            resp.data?.let { mLessonStudyData.value = it }
            callback(if (resp.data == null) resp.msg ?: "no data" else null)
        }.catch { callback(it.toString()) }
    }
}
