package com.quatelix.maincourse.hsk.viewmodel

import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.quatelix.basiclib.api.entity.BaseApiListRespBean
import com.quatelix.maincourse.hsk.model.HSKStudyBringInfosData
import com.quatelix.maincourse.hsk.model.HskServerSubjectItemData
import com.quatelix.maincourse.model.SubjectItem
import com.quatelix.maincourse.viewmodel.LessonStudyRepo
import unnamed.StudyViewModelBase
import unnamed.ThemeColorProvider

/**
 * The HSK word study room (HskNewStudyView): the subjects of the words chosen, the subjects answered wrongly,
 * and the words reported learned.
 */
class HskStudyViewModel : StudyViewModelBase() {

    /**
     * Sent as courseId in the subjects request, so set it before loadSubjects.
     */
    var mCourseId = ""

    var mBringInfos: HSKStudyBringInfosData? = null
        set(value) {
            field = value
            // Theme colours follow the level of the bring infos. Setting null keeps the last
            // colours.
            if (value != null) mThemeColors = ThemeColorProvider.ofLevel(value.curHskLevelId)
        }

    /** the subjects answered wrongly */
    val mWrongSubjects = mutableListOf<SubjectItem>()

    /** the words reported learned */
    val mLearnedWordIds = LinkedHashSet<String>()

    /** asks the subjects of the words [wordIds] of the level [hskLevelId]; [callback] gets null or the error */
    fun loadSubjects(hskLevelId: String, wordIds: List<String>, callback: (String?) -> Unit) {
        scopeNetLife {
            val resp = Post<BaseApiListRespBean<HskServerSubjectItemData>>(PATH_WORD_SUBJECTS) {
                json("levelId" to hskLevelId, "courseId" to mCourseId, "wordIds" to wordIds)
            }.await()
            // Items with no subjectItem or a blank subjectType are dropped. If none remain, the
            // load fails even when the request succeeded.
            val subjects = resp.data?.mapNotNull { it.subjectItem?.takeIf { item -> item.subjectType.isNotBlank() } }
            if (resp.isSuc() && !subjects.isNullOrEmpty()) {
                // The old subjects are replaced only on success; a failed load keeps them.
                mSubjects.clear()
                mSubjects.addAll(subjects)
                callback(null)
            } else {
                callback(resp.msg ?: "error")
            }
        }.catch { callback(it.message ?: "error") }
    }

    /**
     * No check for repeats, so the same item can be added more than once.
     */
    fun recordWrongSubject(item: SubjectItem) {
        mWrongSubjects.add(item)
    }

    /** reports the word [wordId] learned, once */
    fun reportWordLearned(wordId: String) {
        // add is false for a word already in the set, so each word is counted and reported once
        // per view model. Blank ids are skipped.
        if (wordId.isBlank() || !mLearnedWordIds.add(wordId)) return
        val repo = LessonStudyRepo.getInstance()
        repo.setLearnedWordCount(repo.getLearnedWordCount() + 1)
        repo.reportHskWordStudyFinish(wordId, TYPE_WORD)
    }

    /** after the last subject every word studied counts as learned */
    override fun showNextSubject() {
        super.showNextSubject()
        // The index equals the size only after stepping past the last subject. Example: with 5
        // subjects, index 5.
        if (mCurSubjectIndex.value == mSubjects.size) {
            // Subjects sharing a word report it once, because reportWordLearned skips repeats.
            mSubjects.forEach { reportWordLearned(it.belongSourceId) }
            LessonStudyRepo.getInstance().setNeedHintNotify(true)
        }
    }

    companion object {
        const val PATH_WORD_SUBJECTS = "/api/study-home/v1/hsk/wordExercises"
        const val TYPE_WORD = 1
    }
}
