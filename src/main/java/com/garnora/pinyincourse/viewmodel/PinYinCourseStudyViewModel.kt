package com.garnora.pinyincourse.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The pinyin course's study page state shared by its subject views: which subject is shown. */
class PinYinCourseStudyViewModel : ViewModel() {

    /** the index of the subject shown; a subject view that is done moves it on */
    val mCurSubjectIndex = MutableLiveData<Int>().apply { value = 0 }

    fun nextSubject() {
        mCurSubjectIndex.value = (mCurSubjectIndex.value ?: 0) + 1
    }
}
