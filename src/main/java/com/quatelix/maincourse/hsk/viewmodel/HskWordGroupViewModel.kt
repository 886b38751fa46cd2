/*
 * Holds the HSK word-group study room's state: the course id, the bring-infos that also choose the
 * theme colours, and the last loaded group exercises. loadGroupSubjects fills the base's subject
 * list from the course's basic exercises, flattened across groups, and reports through a callback.
 * Once the subject index passes the last subject, showNextSubject adds the distinct words studied
 * to the repo's learned count and reports the course finished.
 */
package com.quatelix.maincourse.hsk.viewmodel

import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.maincourse.hsk.model.HSKStudyBringInfosData
import com.quatelix.maincourse.hsk.model.HskWordGroupSubjectsData
import com.quatelix.maincourse.viewmodel.LessonStudyRepo
import unnamed.StudyViewModelBase
import unnamed.ThemeColorProvider

/** The HSK word-group study room (HskWordGroupStudyView): a course's basic exercises, group by group. */
class HskWordGroupViewModel : StudyViewModelBase() {

    var mCourseId = ""

    var mBringInfos: HSKStudyBringInfosData? = null
        set(value) {
            field = value
            // Setting null keeps the previous theme colours; a non-null value takes the colours of
            // its current level.
            if (value != null) mThemeColors = ThemeColorProvider.ofLevel(value.curHskLevelId)
        }

    var mGroupSubjects: HskWordGroupSubjectsData? = null
        private set

    /** asks the exercises of the course [courseId]; [callback] gets null or the error */
    fun loadGroupSubjects(hskLevelId: String, courseId: String, callback: (String?) -> Unit) {
        // Set before the request, so the finish report names this course even if loading fails.
        mCourseId = courseId
        scopeNetLife {
            val resp = Post<BaseApiRespBean<HskWordGroupSubjectsData>>(PATH_GROUP_SUBJECTS) {
                json("levelId" to hskLevelId, "id" to courseId)
            }.await()
            val data = resp.data
            // Groups are flattened in order, and exercises without a subjectItem are dropped; for
            // example, groups [[a,b],[c]] give subjects a, b, c.
            val subjects = data?.basicsExercises?.flatten()?.mapNotNull { it.subjectItem }
            // An empty result counts as failure: the old subjects and mGroupSubjects stay, and the
            // callback gets the server's msg or "error".
            if (resp.isSuc() && !subjects.isNullOrEmpty()) {
                mGroupSubjects = data
                mSubjects.clear()
                mSubjects.addAll(subjects)
                callback(null)
            } else {
                callback(resp.msg ?: "error")
            }
        }.catch { callback(it.message ?: "error") }
    }

    /** after the last subject the course's words count as learned */
    override fun showNextSubject() {
        super.showNextSubject()
        // True when the index equals the subject count, one past the last valid index.
        if (mCurSubjectIndex.value == mSubjects.size) {
            val repo = LessonStudyRepo.getInstance()
            // Blank source ids are dropped and repeats count once; for example, ids w1, w1, w2 and
            // a blank one add 2.
            val words = mSubjects.map { it.belongSourceId }.filter { it.isNotBlank() }.distinct()
            repo.setLearnedWordCount(repo.getLearnedWordCount() + words.size)
            // One course-level report (type 2), unlike the per-word reports of type 1 in
            // HskStudyViewModel.
            repo.reportHskWordStudyFinish(mCourseId, TYPE_COURSE)
            repo.setNeedHintNotify(true)
        }
    }

    companion object {
        const val PATH_GROUP_SUBJECTS = "/api/study-home/v1/hsk/wordGroupExercises"
        const val TYPE_COURSE = 2
    }
}
