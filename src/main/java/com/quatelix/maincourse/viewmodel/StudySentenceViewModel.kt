/*
 * Holds one round of sentence study: the sentences in play, the subjects loaded for a sentence and
 * one score per sentence id. recordSpeechScore stores the scores and marks each sentence learned;
 * getStudyResult and getFinalAverageScore read them in the order of the sentence list;
 * submitStudyRecords sends them and empties the map for the next round. The lesson given to
 * setLessonInfo supplies lessonId to both requests; if none was set, null is sent.
 */
package com.quatelix.maincourse.viewmodel

import androidx.lifecycle.ViewModel
import com.drake.net.utils.scopeNetLife
import com.quatelix.maincourse.model.SentenceData
import com.quatelix.maincourse.model.SubjectItem
import com.quatelix.maincourse.model.SubjectLessonData

/** Studying a lesson's chosen sentences: each sentence's subjects, the speech scores got, the result. */
class StudySentenceViewModel : ViewModel() {

    private var mCourseStudyViewModel: CourseStudyViewModel? = null
    private var mLessonInfo: SubjectLessonData? = null
    private var mSentenceDatasInStudying: List<SentenceData> = emptyList()
    private var mSubjectItems: List<SubjectItem> = emptyList()
    /** sentence id -> speech score, in the order studied */
    private val mStudyRecords = LinkedHashMap<String, Int>()

    fun setCourseStudyViewModel(vm: CourseStudyViewModel) { mCourseStudyViewModel = vm }

    fun setLessonInfo(info: SubjectLessonData?) { mLessonInfo = info }

    fun setSentenceDatasInStudying(list: List<SentenceData>) { mSentenceDatasInStudying = list }

    fun getSentenceDatasInStudying(): List<SentenceData> = mSentenceDatasInStudying

    fun getSubjectItems(): List<SubjectItem> = mSubjectItems

    fun getStudyRecords(): Map<String, Int> = mStudyRecords

    fun recordSpeechScore(sentence: SentenceData, score: Int) {
        // A second score for the same sentence replaces the first one but keeps the sentence's
        // original place in the insertion order.
        mStudyRecords[sentence.id] = score
        sentence.isLearned = true
    }

    /** the sentences studied with their scores */
    fun getStudyResult(): List<Pair<SentenceData, Int>> =
        mSentenceDatasInStudying.mapNotNull { s -> mStudyRecords[s.id]?.let { s to it } }

    /**
     * Mean of the round's scores, with Math.round taking halves upward: 80 and 85 give 82.5, which
     * becomes 83. With no scores, average() is NaN, which is reported as 0.
     */
    fun getFinalAverageScore(): Int = getStudyResult().map { it.second }.average().let { if (it.isNaN()) 0 else Math.round(it).toInt() }

    /** loads the subjects of the sentence [dataId]; [callback] gets (the subjects, the failure) */
    fun loadStudyLessonData(studyType: String, dataId: String, callback: (List<SubjectItem>?, String?) -> Unit) {
        scopeNetLife {
            val resp = StudySentenceViewModelGetSubjectItemsRespInvokeSuspendInlinedPostDefaultClosure1x1(
                "/api/study-home/v1/learn/listQuestion", null
            ) { json("studyType" to studyType, "id" to dataId, "lessonId" to mLessonInfo?.lessonId) }.invoke(this)
            // A missing answer or missing data leaves an empty subject list, which replaces the
            // previous one.
            mSubjectItems = resp?.data?.subjects ?: emptyList()
            callback(mSubjectItems, if (resp?.data == null) resp?.msg ?: "no data" else null)
        }.catch { callback(null, it.toString()) }
    }

    /** reports the scores of the previous round, then starts a new one */
    fun submitStudyRecords() {
        // The records are copied before the map is cleared, so any score recorded while the upload
        // runs belongs to the next round.
        val records = mStudyRecords.map { mapOf("id" to it.key, "score" to it.value) }
        mStudyRecords.clear()
        scopeNetLife {
            StudySentenceViewModelQuerySpeechScoreRankInvokeSuspendInlinedPostDefaultClosure1x1(
                "/api/study-home/v1/learn/saveSentenceScore", null
            ) { json("lessonId" to mLessonInfo?.lessonId, "records" to records) }.invoke(this)
        }
    }
}
