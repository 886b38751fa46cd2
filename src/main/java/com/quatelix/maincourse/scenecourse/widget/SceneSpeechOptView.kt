package com.quatelix.maincourse.scenecourse.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import unnamed.R
import unnamed.SpeechEvaluateCallbacks
import com.quatelix.basiclib.record.SpeechEvaluateResultData

/**
 * The speech input under a text read aloud: records and scores the reading of the text (SpeechEvaluateCallbacks);
 * Done ends the recording, the cancel button drops it. States told to the listener: 1 canceled, 2 recording,
 * 4 scored (the score and the recording's path then kept).
 */
class SceneSpeechOptView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), SpeechEvaluateCallbacks.SpeechEvaluateListener {

    interface OnActionDoListener {
        /** a button was touched; true when the listener did all there is to do */
        fun doAction(theView: View): Boolean

        fun onSpeechStateChanged(curState: Int)
    }

    private var mActionDoListener: OnActionDoListener? = null
    private var mSessionId = ""
    private var mResultScore = 0
    private var mResultAudioPath = ""

    fun setMActionDoListener(listener: OnActionDoListener?) {
        mActionDoListener = listener
    }

    fun initSpeechView() {
        // Inflates once. Later calls keep the existing views and click handling.
        if (childCount > 0) return
        LayoutInflater.from(context).inflate(R.layout.scene_speech_opt_view, this, true)
        val onClick = OnClickListener { v ->
            if (mActionDoListener?.doAction(v) == true) return@OnClickListener
            // Done stops the recording, and its score arrives in onSpeechEvaluateResult. Cancel
            // drops it without telling the listener.
            if (v.id == R.id.tvBtnRecord) SpeechEvaluateCallbacks.getInstance().stop() else cancelSpeech(false)
        }
        findViewById<View>(R.id.ivCancel).setOnClickListener(onClick)
        findViewById<View>(R.id.tvBtnRecord).setOnClickListener(onClick)
    }

    /** starts recording the reading of [refText] */
    fun startSpeech(refText: String) {
        // Cleared so a score from an earlier recording is not read as this one's.
        mResultScore = 0
        mResultAudioPath = ""
        // The session id lets results of older sessions be ignored.
        mSessionId = SpeechEvaluateCallbacks.getInstance().setListener(this).startEvaluate(refText, true)
        mActionDoListener?.onSpeechStateChanged(2)
    }

    /** drops the recording; the listener hears of it when [isNotify] */
    fun cancelSpeech(isNotify: Boolean) {
        val engine = SpeechEvaluateCallbacks.getInstance()
        // Cleared first so a late result of the dropped session no longer matches.
        mSessionId = ""
        engine.setListener(null)
        if (engine.isEvaluating()) engine.stop()
        if (isNotify) mActionDoListener?.onSpeechStateChanged(1)
    }

    /** the path of the last scored recording ("" when none); [isRemote]: the uploaded copy's address (none here) */
    fun getResultAudioPath(isRemote: Boolean): String = mResultAudioPath

    fun getResultScore(): Int = mResultScore

    override fun onSpeechEvaluateResult(theSessionId: String, evaluateResult: SpeechEvaluateResultData?) {
        // Results of any other session are ignored.
        if (theSessionId != mSessionId) return
        if (evaluateResult == null) {
            // A missing result counts as a cancel and reports state 1.
            cancelSpeech(true)
            return
        }
        mResultScore = evaluateResult.totalScore
        mResultAudioPath = SpeechEvaluateCallbacks.getInstance().getAudioUrl(theSessionId)
        mActionDoListener?.onSpeechStateChanged(4)
    }
}
