package com.quatelix.maincourse.speak.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.quatelix.basiclib.LingoPopApplication
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import unnamed.R
import com.quatelix.maincourse.model.SubjectItem
import com.quatelix.maincourse.speak.model.SpeakPracticeStudyData
import com.quatelix.maincourse.speak.model.SpeechDialogCorrectData
import unnamed.StudyViewModelBase

/**
 * The speak course's practice as its subject pages see it (SpeakSubjectSpeechDialogView, ...ListenAndReadView,
 * ...ReadSentencesView): the subjects in turn and their answers (StudyViewModelBase), the practice's data with
 * its correction counts, the run of right answers, and the dialogue check of a spoken answer.
 */
class SpeakStudyViewModel : StudyViewModelBase() {

    private var mPracticeStudyData: SpeakPracticeStudyData? = null

    /** right answers in a row (0 after a wrong one) */
    var mComboCount = 0
        private set

    /** the subjects reported as faulty by the learner */
    val mReportedSubjects = mutableListOf<SubjectItem>()

    /** the subject the learner wants to give feedback on */
    val mFeedbackSubject = MutableLiveData<SubjectItem?>()

    /** where the practice belongs: level, course (topic) and lesson */
    var mLevel = 0
    var mCourseId = 0
    var mLessonId = 0

    /** whether the subjects' words are shown with their pinyin */
    var mIsShowPinyin = true

    fun getLevel(): Int = mLevel

    fun getCourseId(): Int = mCourseId

    fun getLessonId(): Int = mLessonId

    fun isShowPinyin(): Boolean = mIsShowPinyin

    fun getPracticeStudyData(): SpeakPracticeStudyData? = mPracticeStudyData

    /** pronunciation corrections of the practice: the total (-1: no limit) and those left */
    fun getCorrectionTotalCount(): Int = mPracticeStudyData?.totalCorrectCount ?: -1

    /**
     * 0 when no practice data is set.
     */
    fun getCorrectionLeftCount(): Int = mPracticeStudyData?.remainCorrectCount ?: 0

    /** the tappable words of the subjects are gathered only while the practice asks for it (it never does here) */
    fun isNeedCollectClickWords(): Boolean = false

    fun collectClickWords(container: View) {}

    /** asks the room for the feedback page of [item] ([isFromResult]: from the result pop) */
    fun showFeedback(isFromResult: Boolean, item: SubjectItem?) {
        mFeedbackSubject.value = item
    }

    fun setPracticeStudyData(data: SpeakPracticeStudyData?) {
        mPracticeStudyData = data
        // The subjects are replaced entirely. Null data or null subjects leave the list empty.
        mSubjects.clear()
        data?.basicSubjects?.let { mSubjects.addAll(it) }
    }

    fun getErrorCorrectionTitle(): String = LingoPopApplication.instance.getString(R.string.speak_error_correction_tag)

    fun getNewTitle(): String = LingoPopApplication.instance.getString(R.string.speak_new_tag)

    fun updateCombo(isRight: Boolean) {
        // For example, right, right, wrong, right leaves 1.
        mComboCount = if (isRight) mComboCount + 1 else 0
    }

    /** the learner flags [item] as faulty ([isFromResult]: from the result pop) */
    fun reportSubject(isFromResult: Boolean, item: SubjectItem?) {
        // Not deduplicated: reporting the same item twice lists it twice.
        item?.isReportState = true
        item?.let { mReportedSubjects.add(it) }
    }

    /**
     * Asks the backend whether [speechText] answers [question] as [answer] does; [callback] gets the check (with the
     * tries total and left, -1 total for no limit) and the audio url given with it, or null on failure.
     */
    fun checkSpeechDialog(question: String, answer: String, speechText: String, callback: (SpeechDialogCorrectData?, String?) -> Unit) {
        scopeNetLife {
            val resp = Post<BaseApiRespBean<SpeechDialogCorrectData>>("/api/study-home/v1/speak/checkSpeechDialog") {
                json("question" to question, "answer" to answer, "text" to speechText)
            }.await()
            // The second argument is always null here, on success and on failure.
            callback(resp.data, null)
        }.catch { callback(null, null) }
    }
}
