/*
 * Drives a one-button record-and-evaluate flow. In step 2 (to read), a tap checks the RECORD_AUDIO
 * permission and starts evaluating mCurSpeechRefText; in step 3 (reading), a tap stops it. It
 * works through the SpeechEvaluateCallbacks singleton and asks the host to do things (play the
 * example, request permission, show or dismiss loading, react to start and stop) by sending string
 * actions to IActionReqListener. Two main-thread coroutine jobs run beside this: a countdown that
 * stops recording at zero, and a 10-second fallback that dismisses loading and returns to step 2
 * if no result arrives. Results are checked against the current session id before they are passed
 * on to mOutISpeechEvaluateListener. The host calls initViews to wire clicks and release to cancel
 * the jobs and restore the singleton.
 */
package com.quatelix.basiclib.widget

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ToastUtils
import com.quatelix.basiclib.R.mipmap
import com.quatelix.basiclib.record.SpeechEvaluateResultData
import com.quatelix.basiclib.utils.LogUtils
import com.quatelix.languagelib.R.string
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.CommonAnimSpeechOptBinding
import unnamed.SpeechEvaluateCallbacks
import unnamed.SpeechEvaluateCallbacks.SpeechEvaluateListener
import unnamed.StringUtils
import unnamed.ViewUtils

class CommonAnimSpeechOptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs), View.OnClickListener, SpeechEvaluateListener{
    /**
     * Action strings passed to mActionReqListener through onReqAction; the host decides what each
     * one does.
     */
    companion object Infos {
        const val ACTION_TYPE_PLAY_EXAMPLE = "action_play_example"
        const val ACTION_REQ_PERMISSION = "action_req_perm"
        const val ACTION_SPEECH_START = "action_speech_start"
        const val ACTION_SPEECH_STOP = "action_speech_stop"
        const val ACTION_SHOW_LOADING = "action_show_loading"
        const val ACTION_DISMISS_LOADING = "action_diss_loading"
    }
    var mVB: CommonAnimSpeechOptBinding =
        CommonAnimSpeechOptBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Used only when the animation view has no path yet, so it must be set before the first
     * recording.
     */
    var mSpeechAnimPath = "assets://icons/gray_speeching_anim.pag"

    /**
     * Stage values kept in mCurStageStep; switchActionStyleByStep also has a branch for step 1.
     */
    private val theToReadStep = 2
    private val theReadingStep = 3
    private var mCurStageStep = theToReadStep
    private var mJobOfCancelLoading: Job? = null
    private var mJobOfTimer: Job? = null
    private val mForegroundColorAtStep3: Int by lazy {
        defaultForegroundColorAtStep3()
    }
    private val mBgColorAtStep3: Int by lazy {
        defaultBgColorAtStep3()
    }
    private val mBgColorAtStep1: Int by lazy {
        defaultBgColorAtStep1()
    }
    private val mForegroundColorAtStep1: Int by lazy {
        defaultForegroundColorAtStep1()
    }
    private var mActionBgColorAtStep2 = 0xFFE39336.toInt()
    private var mActionForegroundColorAtStep2 = 0xFFF7A84D.toInt()
    var mCurSpeechRefText: String = ""
    /**
     * Set from startEvaluate's return value; results carrying any other id are dropped.
     */
    var mCurSpeechSessionId: String = ""
    /**
     * Countdown length in seconds, read each time a recording starts.
     */
    var mSpeechEvaluationTimeLimit = 20
    var mOutISpeechEvaluateListener:SpeechEvaluateListener? = null
    var mActionReqListener: IActionReqListener? = null
    /**
     * Looked up from the singleton on every read, for whichever session is current.
     */
    val curSpeechAudioUrl: String
        get() {
            return SpeechEvaluateCallbacks.getInstance().getAudioUrl(mCurSpeechSessionId)
        }

    private fun defaultForegroundColorAtStep3(): Int {
        return 0xFF41312F.toInt()
    }

    private fun defaultBgColorAtStep3(): Int {
        return 0x33000000
    }

    private fun defaultBgColorAtStep1(): Int {
        return 0xFF469349.toInt()
    }

    private fun defaultForegroundColorAtStep1(): Int {
        return 0xFF6CCE70.toInt()
    }

    /**
     * Cancels any earlier fallback so only one is pending. It is cancelled when a result arrives
     * and by release; if neither happens within 10 seconds, it dismisses loading, shows a retry
     * toast and returns to step 2.
     */
    private fun delayToCancelWait() {
        mJobOfCancelLoading?.cancel()
        mJobOfCancelLoading = CoroutineScope(Dispatchers.Main).launch {
            delay(10 * 1000L)
            showOrDismissLoading(false)
            mJobOfCancelLoading = null
            toastCenter(string.request_fail_retry)
            LogUtils.info("CommonAnimSpeechOptView", "--> delayToCancelWait() 兜底时间到了")
            switchActionStyleByStep(theToReadStep)
        }
    }

    private fun nextAction() {
        if (mCurStageStep == theToReadStep) {
            // If the singleton still reports an evaluation in progress, the tap stops it instead
            // of starting a new one.
            if (SpeechEvaluateCallbacks.getInstance().isEvaluating()) {
                stopSpeechEvaluate("手动停止录音")
                return
            }
            val permResult = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.RECORD_AUDIO
            )
            if (permResult == PackageManager.PERMISSION_GRANTED) {
                startSpeech()
            } else {
                // Permission is left to the host and nothing starts here; startSpeech is public so
                // the host can start recording later.
                onReqAction(ACTION_REQ_PERMISSION)
            }
        } else if (mCurStageStep == theReadingStep) {
            stopSpeechEvaluate("手动停止录音")
        }
    }

    private fun onReqAction(actionType: String) {
        mActionReqListener?.onSpeechViewReqAction(actionType)
    }

    private fun showOrDismissLoading(isToShowOrDismiss: Boolean) {
        onReqAction(if (isToShowOrDismiss) ACTION_SHOW_LOADING else ACTION_DISMISS_LOADING)
    }

    private fun showOrStopSpeechAnimState(isShowOrStopSpeech: Boolean) {
        val pagImageView = mVB.pagImageView
        if(isShowOrStopSpeech) {
            val path = pagImageView.path
            // The path and repeat count are set only the first time, and later plays reuse them.
            if(path == null || StringUtils.isEmpty(path)) {
                pagImageView.setPath(mSpeechAnimPath)
                pagImageView.setRepeatCount(-1)
            }
            pagImageView.play()
            mVB.hintText?.setText(string.click_finish)
        } else {
            pagImageView?.pause()
            // Rewinds to the first frame so the next play starts from the beginning.
            pagImageView?.setCurrentFrame(0)
            mVB.hintText?.setText(string.click_reading)
        }
    }

    private var mCurRecordSeconds = 0
    /**
     * 开始录音倒计时
     */
    private fun startTimer() {
        // Example: with a limit of 20, 20' shows at once, then 19' to 0' at one-second steps. At
        // 0, updateTimeCount stops the evaluation; the loop runs exactly limit times.
        val timeLineMax: Int = this.mSpeechEvaluationTimeLimit
        mCurRecordSeconds = timeLineMax
        updateTimeCount(mCurRecordSeconds)
         mJobOfTimer = CoroutineScope(Dispatchers.Main).launch {
            for (i in 0 until timeLineMax) {
                delay(1 * 1000L)
                mCurRecordSeconds --
                updateTimeCount(mCurRecordSeconds)
            }
        }
    }

    /**
     * By default, loading is shown and the fallback is armed, because the result comes later
     * through onSpeechEvaluateResult; the no-result path turns both off. The stage step is not
     * changed here.
     */
    private fun stopSpeechEvaluate(from: String, isNeedDelayToCancelWait: Boolean = true, isShowOrCancelLoading: Boolean = true) {
        LogUtils.d("CommonAnimSpeechOptView", "--> stopSpeechEvaluate() from = $from")
        showOrDismissLoading(isShowOrCancelLoading)
        if (isNeedDelayToCancelWait) {
            delayToCancelWait()
        } else {
            mJobOfCancelLoading?.cancel()
        }
        SpeechEvaluateCallbacks.getInstance().stop()
        stopTimer()
        showOrStopSpeechAnimState(false)
        onReqAction(ACTION_SPEECH_STOP)
    }

    private fun stopTimer() {
        mJobOfTimer?.cancel()
        // Cancelling also stops any pending countdown tick from calling stopSpeechEvaluate again.
        mCurRecordSeconds = 0
    }

    /**
     * Step 1 shows a next button with no icon. Step 2 asks the host to play the example and shows
     * the mic button. Step 3 hides the action button and shows the finish button and timer. Any
     * other value only records the step.
     */
    private fun switchActionStyleByStep(targetStep: Int) {
        mCurStageStep = targetStep
        if (targetStep == 1) {
            val actionTextView = mVB.actionButton
            actionTextView.setCompoundDrawables(null, null, null, null)
            actionTextView.setText(string.next)
            ViewUtils.setVisible(actionTextView, true)

            ViewUtils.setVisible(mVB.finishButton, false)
            ViewUtils.setVisible(mVB.timerText, false)
        } else if (targetStep == theToReadStep) {
            onReqAction(ACTION_TYPE_PLAY_EXAMPLE)
            val actionTextView = mVB.actionButton
            actionTextView.setCompoundDrawablesWithIntrinsicBounds(mipmap.mic_black, 0, 0, 0)
            actionTextView.setText(string.click_reading)
            ViewUtils.setVisible(actionTextView, true)

            ViewUtils.setVisible(mVB.finishButton, false)
            ViewUtils.setVisible(mVB.timerText, false)
        } else if (targetStep == theReadingStep) {
            ViewUtils.setVisible(mVB.actionButton, false)

            ViewUtils.setVisible(mVB.finishButton, true)
            ViewUtils.setVisible(mVB.timerText, true)
        }
    }

    fun startSpeech() {
        // The host is told first, then the UI switches to step 3 so the next tap means stop. The
        // timer and animation start before evaluation begins, with this view as the listener.
        onReqAction(ACTION_SPEECH_START)
        switchActionStyleByStep(theReadingStep)
        startTimer()
        showOrStopSpeechAnimState(true)
        mCurSpeechSessionId = SpeechEvaluateCallbacks.getInstance().setListener(this).startEvaluate(mCurSpeechRefText, true)
    }

    private fun toastCenter(textResId: Int) {
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(textResId)
    }

    fun initViews() {
        mVB.root.setOnClickListener(this)
        // release sets this back to true.
        SpeechEvaluateCallbacks.getInstance().setEnabled(false)
    }

    fun switchActionStyleToDef() {
        switchActionStyleByStep(theToReadStep)
    }

    interface IActionReqListener {
        fun onSpeechViewReqAction(actionType: String)
    }

    /**
     * Every click, whichever view is passed, advances the flow by the current step.
     */
    override fun onClick(v: View?) {
        nextAction()
    }

    fun release() {
        stopTimer()
        mJobOfCancelLoading?.cancel()
        val speechEvaluateCallbacks = SpeechEvaluateCallbacks.getInstance()
        // The timer and fallback are cancelled above so neither fires after the singleton is reset
        // and re-enabled.
        speechEvaluateCallbacks.reset()
        speechEvaluateCallbacks.setEnabled(true)
    }

    override fun onSpeechEvaluateResult(theSessionId: String, evaluateResult: SpeechEvaluateResultData?) {
        // Results from any other session, such as one started earlier, are ignored.
        if (theSessionId == mCurSpeechSessionId) {
            // A null result shows a toast, stops without loading or fallback, returns to step 2
            // and is still passed on.
            if (evaluateResult == null) {
                toastCenter(string.request_fail_retry)
                stopSpeechEvaluate("no result", false, false)
                switchActionStyleByStep(theToReadStep)
            } else {
                mJobOfCancelLoading?.cancel()
                // A non-null result that arrives while in step 2 is dropped; in step 3 the
                // animation is stopped and the result passed on.
                if (theToReadStep == mCurStageStep) {
                    return
                }
                showOrStopSpeechAnimState(false)
            }
            mOutISpeechEvaluateListener?.onSpeechEvaluateResult(theSessionId, evaluateResult)
        }
    }

    internal fun updateTimeCount(leftSeconds: Int) {
        // Shown as seconds followed by an apostrophe, such as 12'; a value of 0 or less ends the
        // recording.
        mVB.timerText?.setText("$leftSeconds'")
        if (leftSeconds <= 0) {
            stopSpeechEvaluate("time out")
        }
    }

}
