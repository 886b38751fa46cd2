package com.quatelix.maincourse.hsk3.viewmodel

import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.quatelix.basiclib.LingoPopApplication
import com.quatelix.basiclib.api.entity.BaseApiRespBean
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.widget.FlowArrangeSpellWordContainer
import com.quatelix.maincourse.hsk3.data.Hsk3SubjectItemData
import com.quatelix.maincourse.model.SubjectItem
import com.quatelix.maincourse.scenecourse.model.ClickWordMapRangeIndex
import com.quatelix.maincourse.speak.model.SpeakPracticeWordData
import unnamed.SpellWordData
import unnamed.StudyViewModelBase

/**
 * The HSK3 study room's subjects (as StudyViewModelBase) with what the HSK3 subject pages add: a written word's
 * result, and the learner's feedback on a subject (the room opens its feedback page for [mFeedbackSubject]).
 * The room loads a level's subjects ([loadSubjects]); each subject left is reported with its result and the time
 * it took ([submitUseLessDuration]).
 */
class Hsk3StudyViewModel : StudyViewModelBase() {

    /** the subject the learner wants to give feedback on */
    val mFeedbackSubject = MutableLiveData<SubjectItem?>()

    /** the course studied (for the study events): level name, unit, course and site ids */
    var mLevelName = ""
    var mUnitId = ""
    var mCourseId = ""
    var mSiteId = ""

    /** whether the pinyin is shown over the words */
    var isSpellVisible = true

    /** whether a subject's words to look up are marked in its text */
    val shouldPostClickWords = true

    /** right answers in a row */
    var mComboCount = 0
        /**
         * Only markComboShown changes the count, so it follows the subjects the learner sees.
         */
        private set

    /**
     * The moment the shown subject appeared, in elapsedRealtime milliseconds;
     * submitUseLessDuration measures the time spent from it.
     */
    private var mSubjectShownAt = 0L

    /** the title prefix of a subject done wrongly before */
    val errorCorrectionTitle: String get() = LingoPopApplication.instance.getString(unnamed.R.string.hsk3_fix_mistake)

    /** the title prefix of a new subject */
    val newSubjectTitle: String get() = LingoPopApplication.instance.getString(unnamed.R.string.hsk3_new_subject)

    fun getCourseLevelName(): String = mLevelName

    fun getCourseUnitId(): String = mUnitId

    fun getCourseId(): String = mCourseId

    fun getCourseSiteId(): String = mSiteId

    /** the corrections the user may make (-1: no limit, for VIP members) */
    fun getPronCorrectFrToConsumeCount(): Int = if (UserRepo.getInstance().isVip()) -1 else UserRepo.getCorrectLimit()

    fun getPronCorrectLeftCount(): Int = UserRepo.getRemainCorrectCount()

    /** the shown subject was answered ([isAnswered]) or passed over: the combo grows or starts again */
    fun markComboShown(isAnswered: Boolean) {
        // For example, from 3 the count goes to 4 when answered and back to 0 when passed over.
        mComboCount = if (isAnswered) mComboCount + 1 else 0
    }

    /** the shown subject's word was written right (or skipped / wrong) */
    fun submitWriteResult(isRight: Boolean) {
        recordAnswer(isRight, curSubject())
    }

    /** asks the room for the feedback page of [item] ([isFromResult]: from the result pop) */
    fun showFeedback(isFromResult: Boolean, item: SubjectItem?) {
        mFeedbackSubject.value = item
    }

    /** makes the subject's words to look up ([Hsk3SubjectItemData.clickWords]) tappable in [container] */
    fun bindSpellContainer(container: FlowArrangeSpellWordContainer) {
        // There is nothing to mark when the subject has no words to look up or the container holds
        // no data.
        val words = (curSubject() as? Hsk3SubjectItemData)?.clickWords ?: return
        val datas: List<SpellWordData> = container.mDatas ?: return
        // Each search starts after the last match, so the words are found in order and a repeated
        // word marks its next occurrence.
        var from = 0
        words.forEach { word ->
            val text = datas.joinToString("") { it.wordText }
            // A word missing from the text is skipped and leaves the search start where it was.
            val start = text.indexOf(word, from).takeIf { it >= 0 } ?: return@forEach
            var pos = 0
            // A spell word is marked when its first character falls inside the match, and each
            // gets a range of its own position. For example, with spell words 我, 们, 好 and the word
            // 我们, positions 0 and 1 are marked and 2 is not. A spell word already marked keeps its
            // earlier word.
            datas.forEachIndexed { i, d ->
                if (pos >= start && pos < start + word.length && d.indexInfo == null) {
                    d.indexInfo = ClickWordMapRangeIndex().apply { theClickWord = word; startIndex = i; endIndex = i }
                }
                pos += d.wordText.length
            }
            from = start + word.length
        }
        container.mDatas = datas
    }

    /** loads the subjects of level [levelId]; [callback] gets null or the error */
    fun loadSubjects(levelId: String, callback: (String?) -> Unit) {
        scopeNetLife {
            // The level's exercises are posted by levelId.
            val resp = Post<BaseApiRespBean<List<SpeakPracticeWordData>>>("/api/study-home/v1/hsk3/unitExercises") {
                json("levelId" to levelId)
            }.await()
            // doExtra runs before each item's subject is read. Items with no subject are dropped,
            // and the list is null when the response has no data.
            val items = resp.data?.mapNotNull { it.doExtra(); it.hskSubjectItem }
            // On failure the subjects already loaded stay as they were.
            if (!resp.isSuc() || items == null) {
                callback(resp.msg ?: "error")
                return@scopeNetLife
            }
            // The subjects are replaced only after a successful answer.
            mSubjects.clear()
            mSubjects.addAll(items)
            callback(null)
        }.catch { callback(it.message ?: "error") }
    }

    override fun showNextSubject() {
        // Starts the clock that submitUseLessDuration reads.
        mSubjectShownAt = SystemClock.elapsedRealtime()
        super.showNextSubject()
    }

    /** the learner leaves [item]: its answer (if not yet recorded), its progress and its time are reported */
    fun submitUseLessDuration(isRight: Boolean, item: SubjectItem?) {
        item ?: return
        // This is an identity check, so an answer already recorded for this very item (by
        // submitWriteResult, for example) is not recorded twice.
        if (mAnswers.none { it.first === item }) recordAnswer(isRight, item)
        // The item's progress is added once, however often it is left.
        if (!item.isConsumedProgress) {
            item.isConsumedProgress = true
            addStudyProgress(item.takeUpStudyProgress)
        }
        // Whole seconds, rounded down: 2500 ms gives 2.
        val seconds = (SystemClock.elapsedRealtime() - mSubjectShownAt) / 1000
        // The response is not read and no result goes back to the caller.
        scopeNetLife {
            Post<BaseApiRespBean<Any>>("/api/study-home/v1/hsk3/submitExercise") {
                json("id" to item.belongSourceId, "type" to item.serverType, "isRight" to isRight,
                    "duration" to seconds, "levelId" to mCourseId)
            }.await()
        }
    }
}
