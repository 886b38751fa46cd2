package com.quatelix.maincourse.viewmodel

import com.quatelix.maincourse.model.SubjectItem
import unnamed.StudyViewModelBase

/**
 * A course lesson's subjects (SubjectWithOptionsView and the other subject pages): wrong answers are recorded as
 * they are given; a finished subject records a first answer that was right and turns to the next subject.
 */
class SubjectStudyViewModel : StudyViewModelBase() {

    fun completeSubject(item: SubjectItem, isFirstAnswerRight: Boolean) {
        // Only a right first answer is recorded here. Wrong answers were recorded as they were
        // given.
        if (isFirstAnswerRight) recordAnswer(true, item)
        showNextSubject()
    }
}
