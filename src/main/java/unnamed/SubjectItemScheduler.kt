/*
 * Steps through the sentences now in study, one at a time, in views inflated into container at
 * construction. showSentence fills the texts for mCurIndex. The record button starts or stops the
 * speech engine, with this object as its listener. Each scored result is recorded in the view
 * model, and then either the next sentence's lesson data loads before advancing, or the host shows
 * the over page.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.quatelix.basiclib.record.SpeechEvaluateResultData
import com.quatelix.maincourse.model.SentenceData
import com.quatelix.maincourse.model.SubjectItem
import com.quatelix.maincourse.ui.StudyReadingView
import com.quatelix.maincourse.viewmodel.StudySentenceViewModel

/**
 * Leads the study of the chosen sentences in [container]: each sentence's listen-and-read subject is shown,
 * the user reads it aloud and the speech engine scores it; after the last one the host shows the over page.
 */
class SubjectItemScheduler(
    private val context: Context,
    private val viewModel: StudySentenceViewModel,
    private val lifecycleOwner: LifecycleOwner?,
    private val container: FrameLayout,
    private val host: StudyReadingView,
) : SpeechEvaluateCallbacks.SpeechEvaluateListener {

    /** the subject's views (study_sentence_subject) */
    private inner class Views(root: android.view.View) {
        val tvChinese: TextView = root.findViewById(R.id.tvChinese)
        val tvTranslate: TextView = root.findViewById(R.id.tvTranslate)
        val tvProgress: TextView = root.findViewById(R.id.tvProgress)
        val tvScore: TextView = root.findViewById(R.id.tvScore)
        val btnRecord: TextView = root.findViewById(R.id.btnRecord)
    }

    /**
     * With attachToRoot true, LayoutInflater.inflate returns container itself, so the Views
     * lookups search the whole container.
     */
    private val mVB = Views(LayoutInflater.from(context).inflate(R.layout.study_sentence_subject, container, true))
    /**
     * Index into getSentenceDatasInStudying(); restart and the init block set it back to 0.
     */
    private var mCurIndex = 0
    /**
     * Holds the id returned by the latest startEvaluate; results that carry any other id are
     * dropped.
     */
    private var mSessionId = ""

    /**
     * Runs after mVB and the fields above are set, because Kotlin runs property initializers and
     * init blocks in declaration order.
     */
    init {
        mVB.btnRecord.setOnClickListener { startOrStopReading() }
        showSentence(0)
    }

    /** starts again with the sentences now in study */
    fun restart() = showSentence(0)

    private fun curSentence(): SentenceData? = viewModel.getSentenceDatasInStudying().getOrNull(mCurIndex)

    private fun showSentence(index: Int) {
        mCurIndex = index
        // mCurIndex is already updated even when no sentence exists at that index; the views then
        // keep their old content.
        val sentence = curSentence() ?: return
        val subject = viewModel.getSubjectItems().firstOrNull { it.subjectType == SubjectItem.TYPE_LISTEN_AND_READ }
        // The texts come from the first listen-and-read subject item; a null or blank value falls
        // back to the sentence's subTitle here and its title below.
        mVB.tvChinese.text = subject?.wordChinese?.ifBlank { null } ?: sentence.subTitle
        mVB.tvTranslate.text = subject?.wordTranslate?.ifBlank { null } ?: sentence.title
        // One-based position: index 0 of five sentences shows 1/5.
        mVB.tvProgress.text = String.format("%d/%d", index + 1, viewModel.getSentenceDatasInStudying().size)
        mVB.tvScore.text = ""
        mVB.btnRecord.isEnabled = true
    }

    private fun startOrStopReading() {
        val engine = SpeechEvaluateCallbacks.getInstance()
        if (engine.isEvaluating()) {
            engine.stop()
        } else {
            mSessionId = engine.setListener(this).startEvaluate(mVB.tvChinese.text.toString(), false)
        }
    }

    override fun onSpeechEvaluateResult(theSessionId: String, evaluateResult: SpeechEvaluateResultData?) {
        // Handled on the container's UI thread. A stale session, an index past the end or a
        // missing total score leaves everything unchanged.
        container.post {
            if (theSessionId != mSessionId) return@post
            val sentence = curSentence() ?: return@post
            val score = evaluateResult?.totalScore ?: return@post
            viewModel.recordSpeechScore(sentence, score)
            mVB.tvScore.text = score.toString()
            val next = viewModel.getSentenceDatasInStudying().getOrNull(mCurIndex + 1)
            if (next == null) {
                host.showStudyOverPage()
            } else {
                // Stays disabled until showSentence runs for the next sentence, once its lesson
                // data has loaded.
                mVB.btnRecord.isEnabled = false
                // The lambda reads mCurIndex when it runs and moves one past the index that is
                // current at that moment.
                viewModel.loadStudyLessonData(studyType = "2", dataId = next.id) { _, _ -> showSentence(mCurIndex + 1) }
            }
        }
    }

    fun onHiddenChanged(isHidden: Boolean) {
        if (isHidden) SpeechEvaluateCallbacks.getInstance().stop()
    }

    /**
     * Always reports the permission result as not handled.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean = false
}
