/*
 * View model of the graded reading study screen. startLearn fetches a lesson's subjects, runs
 * doExtra on each one and sets the current index, resuming from saved progress. moveToNextSubject
 * advances the index and saves progress. finishCourse submits completion, clears that lesson's
 * progress and records it as the last finished lesson. Progress, looked-up words and the last
 * finished id live in the companion, so every instance in the process shares them.
 */
package com.quatelix.maincourse.levelreading.viewmodel

import androidx.lifecycle.MutableLiveData
import com.drake.net.utils.scopeNetLife
import com.quatelix.basiclib.model.GainExpInfosData
import com.quatelix.maincourse.levelreading.model.LevelReadingClickWordData
import com.quatelix.maincourse.levelreading.model.LevelReadingSubjectItem
import unnamed.BaseViewModel

/**
 * 分级阅读学习页的 ViewModel：开始学习取得课程的题目，逐题前进，全部完成后提交完成。
 */
class LevelReadingStudyViewModel : BaseViewModel() {

    companion object {
        /** 最近点击查询的单词信息在缓存中的 key */
        const val clickWordKey = "clickWord"

        /** 学习页共享的缓存数据 */
        val cache: MutableMap<String, Any> = HashMap()

        /** 已查询过的单词信息，key 为 "单词-题目Id" */
        var dataMap: MutableMap<String, LevelReadingClickWordData>? = null
            private set

        /** 课程Id 到该课程做到的题目序号 */
        private var sStudyProgressInfos: MutableMap<Int, Int>? = null

        private var sLastFinishedCourseId = 0

        fun collectLevelReadingStudyProgressInfos(): MutableMap<Int, Int>? = sStudyProgressInfos

        /** 最近完成的课程Id（取后清零），没有为 0 */
        fun lastFinishedCourseId(): Int = sLastFinishedCourseId.also { sLastFinishedCourseId = 0 }
    }

    private var mCourseId = 0

    var mSubjects: List<LevelReadingSubjectItem> = emptyList()
        private set

    /** 当前题目序号；等于题目数时全部做完 */
    val mCurSubjectIndex = MutableLiveData<Int>()

    /** 开始学习课程 [courseId]：[callback] 得到 (题目, 错误信息) */
    fun startLearn(courseId: Int, callback: (List<LevelReadingSubjectItem>?, String?) -> Unit) {
        mCourseId = courseId
        scopeNetLife {
            val resp = LevelReadingStudyViewModelStartLearnInvokeSuspendInlinedPostDefaultClosure1x1(
                "/api/study-home/v1/gradedReading/startLearn", null
            ) { it.json("lessonId" to courseId) }.invoke(this)
            if (resp == null || !resp.isSuc()) {
                callback(null, resp?.msg ?: "error")
                return@scopeNetLife
            }
            // A null data list counts as empty; doExtra builds each subject's tappable spell words
            // before the screen sees them.
            val subjects = resp.data.orEmpty().onEach { it.doExtra() }
            mSubjects = subjects
            // The callback runs before the index is set, so the screen learns of success before
            // the first subject is shown.
            callback(subjects, null)
            val progress = sStudyProgressInfos?.get(courseId) ?: 0
            // Saved progress resumes the lesson; for example, progress 3 of 8 subjects starts at
            // index 3, while progress at or past the end, such as 8 of 8, restarts at 0.
            mCurSubjectIndex.value = if (progress < subjects.size) progress else 0
        }.catch { callback(null, it.message ?: "error") }
    }

    /** 前进到下一题 */
    fun moveToNextSubject() {
        // Starts from 0 when no index has been set. The saved value can equal the subject count,
        // which startLearn later treats as a restart.
        val next = (mCurSubjectIndex.value ?: 0) + 1
        val progressInfos = sStudyProgressInfos ?: HashMap<Int, Int>().also { sStudyProgressInfos = it }
        progressInfos[mCourseId] = next
        mCurSubjectIndex.value = next
    }

    /** 提交课程完成；[callback] 得到 (获得的经验信息, 错误信息) */
    fun finishCourse(callback: (GainExpInfosData?, String?) -> Unit) {
        val courseId = mCourseId
        scopeNetLife {
            val resp = LevelReadingStudyViewModelFinishCourseInvokeSuspendInlinedPostDefaultClosure1x1(
                "/api/study-home/v1/gradedReading/finish", null
            ) { it.json("lessonId" to courseId) }.invoke(this)
            if (resp == null || !resp.isSuc()) {
                callback(null, resp?.msg ?: "error")
                return@scopeNetLife
            }
            // Progress is cleared only after a successful submit.
            sStudyProgressInfos?.remove(courseId)
            sLastFinishedCourseId = courseId
            callback(resp.data, null)
        }.catch { callback(null, it.message ?: "error") }
    }

    /** 查询点击的单词 [word]（题目 [sentenceId] 中），查到的存入 [dataMap] */
    fun requestClickWord(lessonId: Int, sentenceId: Int, word: String, pinyin: String, callback: (LevelReadingClickWordData?) -> Unit) {
        scopeNetLife {
            LevelReadingStudyViewModelClickWordClosure({ data ->
                if (data != null) {
                    val map = dataMap ?: HashMap<String, LevelReadingClickWordData>().also { dataMap = it }
                    // The key joins the word and the sentence id with a dash; for example, a word
                    // in sentence 12 gives "word-12".
                    map[String.format("%s-%s", word, sentenceId)] = data
                }
                callback(data)
            }, lessonId, sentenceId, word, pinyin).invoke(this)
        }.catch { callback(null) }
    }

    /** 收藏（或取消收藏）单词；[callback] 得到是否成功 */
    fun favoriteWordOrNot(theData: LevelReadingClickWordData, callback: (Boolean) -> Unit) {
        // Any exception from the request reports false to the callback, the same as a failed
        // toggle.
        scopeNetLife {
            LevelReadingStudyViewModelFavoriteWordOrNotClosure(callback, theData.belongLessonId, theData.belongSentenceId, theData.zhName).invoke(this)
        }.catch { callback(false) }
    }
}
