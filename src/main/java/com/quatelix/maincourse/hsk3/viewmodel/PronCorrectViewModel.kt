package com.quatelix.maincourse.hsk3.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import com.quatelix.alievaluate.AliEvaluateCoreType
import com.quatelix.alievaluate.AliEvaluateRequest
import com.quatelix.basiclib.bizviewmodel.AliEvaluateViewModel
import java.util.UUID
import unnamed.AliEvaluateResultListener
import unnamed.SpellWordData

/**
 * Speech scoring of a subject page and its pronunciation-correction quota: records the learner reading the
 * subject through [AliEvaluateViewModel] (the scoring engine) and tells the listener the result; keeps how many
 * corrections the user may make ([getCorrectLimit], -1 for no limit) and how many are left.
 */
class PronCorrectViewModel : ViewModel() {

    /**
     * Owned by this view model: onCleared removes its listener and cancels any recording.
     */
    private val mEvaluator = AliEvaluateViewModel()

    private var mCoreType = AliEvaluateCoreType.CN_SENT_SCORE

    /**
     * Stays 0 until setCorrectLimit; -1 means no limit.
     */
    private var mCorrectLimit = 0

    private var mRemainCorrectCount = 0

    /**
     * Empty until the first recording starts.
     */
    private var mRequestId = ""

    /** the text the subject's words come from (the sentence of a word) */
    var mContextText = ""
        private set

    var mSpellWords: List<SpellWordData>? = null
        private set

    /** the kind of scoring, as the position of [AliEvaluateCoreType] (3: a Chinese word) */
    fun setEvaluateType(type: Int) {
        // An index outside the enum falls back to sentence scoring.
        mCoreType = AliEvaluateCoreType.values().getOrElse(type) { AliEvaluateCoreType.CN_SENT_SCORE }
    }

    fun initEngine(context: Context) {
        mEvaluator.init(context)
    }

    fun reInitEngine() {
        mEvaluator.reInit()
    }

    /** "suc" when the engine is ready, "fail" when it could not start, "" before [initEngine] */
    fun getInitState(): String = mEvaluator.getInitState()

    fun setEvaluateListener(listener: AliEvaluateResultListener?) {
        mEvaluator.setResultListener(listener)
    }

    fun createAudioSavePath(): String = mEvaluator.createAudioSavePath()

    /** starts recording [refText] read aloud; false when the engine can't start */
    fun startEvaluate(refText: String, config: (AliEvaluateRequest) -> Unit): Boolean {
        val isStarted = mEvaluator.startEvaluate(refText) { request ->
            request.coreType = mCoreType
            config(request)
        }
        if (isStarted) {
            // A new id is made only when recording really started; a failed start keeps the
            // previous id.
            mRequestId = UUID.randomUUID().toString()
        }
        return isStarted
    }

    fun isEvaluating(): Boolean = mEvaluator.isRecording()

    fun stopEvaluate() {
        mEvaluator.stopEvaluate()
    }

    fun cancelEvaluate() {
        mEvaluator.cancelEvaluate()
    }

    /** the id of the last recording started */
    fun getRequestId(): String = mRequestId

    /** a word scored below this is read wrongly */
    fun getPassScore(): Int = PASS_SCORE

    fun setContextText(text: String?) {
        // Null is stored as empty, so buildPageItems falls back to the scored words' text.
        mContextText = text ?: ""
    }

    fun setSpellWords(words: List<SpellWordData>?) {
        mSpellWords = words
    }

    fun setCorrectLimit(limit: Int) {
        mCorrectLimit = limit
    }

    fun getCorrectLimit(): Int = mCorrectLimit

    fun setRemainCorrectCount(count: Int) {
        mRemainCorrectCount = count
    }

    fun getRemainCorrectCount(): Int = mRemainCorrectCount

    override fun onCleared() {
        // The listener is removed before cancelling, so this view model no longer holds the page's
        // listener once cleared.
        mEvaluator.setResultListener(null)
        mEvaluator.cancelEvaluate()
    }

    companion object {
        /**
         * A word scoring 59 is wrong; 60 passes.
         */
        const val PASS_SCORE = 60
    }
}
