package com.quatelix.maincourse.hsk3.viewmodel

import androidx.lifecycle.MutableLiveData
import com.quatelix.maincourse.model.SubjectItem
import unnamed.StudyViewModelBase

/**
 * The HSK3 study room's subjects (as StudyViewModelBase) with what the HSK3 subject pages add: a written word's
 * result, and the learner's feedback on a subject (the room opens its feedback page for [mFeedbackSubject]).
 */
class Hsk3StudyViewModel : StudyViewModelBase() {

    /** the subject the learner wants to give feedback on */
    val mFeedbackSubject = MutableLiveData<SubjectItem?>()

    /** the shown subject's word was written right (or skipped / wrong) */
    fun submitWriteResult(isRight: Boolean) {
        recordAnswer(isRight, curSubject())
    }

    /** asks the room for the feedback page of [item] ([isFromResult]: from the result pop) */
    fun showFeedback(isFromResult: Boolean, item: SubjectItem?) {
        mFeedbackSubject.value = item
    }
}
