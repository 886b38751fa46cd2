package unnamed

import androidx.lifecycle.MutableLiveData
import com.quatelix.maincourse.model.SubjectItem

/**
 * A study room's subjects as the subject pages see them: the room's colours, the study progress the subjects add,
 * each subject's answer, and the turn to the next subject, which the room watches ([mCurSubjectIndex]).
 */
abstract class StudyViewModelBase : BaseViewModel() {

    var mThemeColors: ThemeColorProvider = ThemeColorProvider.ofLevel(null)

    /** the subjects studied, in order */
    val mSubjects = mutableListOf<SubjectItem>()

    /** the subject shown (mSubjects.size once all are done) */
    val mCurSubjectIndex = MutableLiveData<Int>().apply { value = -1 }

    /** progress of the whole study, in the subjects' own units */
    var mStudyProgress = 0
        private set

    /** answers given, in order: (subject, right or not) */
    val mAnswers = mutableListOf<Pair<SubjectItem?, Boolean>>()

    fun themeColors(): ThemeColorProvider = mThemeColors

    fun addStudyProgress(progress: Int) {
        mStudyProgress += progress
    }

    fun recordAnswer(isRight: Boolean, item: SubjectItem?) {
        mAnswers.add(item to isRight)
    }

    /**
     * Null both before the first subject (-1) and after the last (index == size).
     */
    fun curSubject(): SubjectItem? = mSubjects.getOrNull(mCurSubjectIndex.value ?: -1)

    /** shows the next subject (or ends the study after the last) */
    open fun showNextSubject() {
        // With 3 subjects: -1 → 0, 2 → 3, and 3 stays 3. An empty list goes straight to 0, which
        // equals the size.
        mCurSubjectIndex.value = ((mCurSubjectIndex.value ?: -1) + 1).coerceAtMost(mSubjects.size)
    }
}
