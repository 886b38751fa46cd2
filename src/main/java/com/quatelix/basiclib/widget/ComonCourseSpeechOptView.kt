/*
 * Runs one speech-evaluation round as a two-step control: a ready-to-read step and a reading step.
 * It sends every request to the host as an Infos action string through IActionReqListener.
 * startSpeech moves to the reading step and starts a countdown and an animation. A click on the
 * root while reading, or the countdown reaching zero, stops the shared evaluator and asks the host
 * to show loading. A 10-second fallback job then returns to the ready step unless
 * onAliEvaluateResult cancels it first. That method also forwards results to mOutEvaluateListener.
 * Set the colors before initViews, and call release when done.
 */
package com.quatelix.basiclib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.quatelix.basiclib.R.mipmap
import com.quatelix.basiclib.utils.LogUtils
import com.quatelix.languagelib.R.string
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ComonCourseSpeechOptViewBinding
import unnamed.ScopeProvider
import unnamed.DimenHelper
import unnamed.EvaluateResult
import unnamed.SpeakerClickListener
import unnamed.SpeechEvaluateCallbacks
import unnamed.ViewUtils

class ComonCourseSpeechOptView constructor(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet), View.OnClickListener, SpeakerClickListener {

    private val theToReadStep = 2//准备开始朗读
    private val theReadingStep = 3//朗读中，隐藏 actionView
    /**
     * Only switchActionStyleByStep writes this field; nextAction and onAliEvaluateResult branch on
     * it.
     */
    private var mCurStageStep = theToReadStep

    /**
     * onReqAction is the only caller, and it always passes one of the Infos constants.
     */
    interface IActionReqListener{
        fun onSpeechViewReqAction(actionType: String)
    }

    var mCurSpeechSessionId = ""
    var mCurSpeechRefText = ""

    var mActionReqListener: IActionReqListener? = null
    var mOutEvaluateListener: SpeakerClickListener? = null
    var mActionBgActiveColor:Int = 0
    var mActionForegroundActiveColor:Int = 0
    var mActionBgDefColor:Int = 0
    var mActionForegroundDefColor:Int = 0
    var mSpeechAnimPath = "assets://icons/gray_speeching_anim.pag"
    /**
     * Seconds counted down by startTimer; it is read at each start, so a change applies to the
     * next round.
     */
    var mSpeechEvaluationTimeLimit = 20
    var mVB: ComonCourseSpeechOptViewBinding

    /**
     * Inflating with attach = true makes the binding root a child of this FrameLayout, so
     * initViews sets the click listener on that child.
     */
    init {
        mVB = ComonCourseSpeechOptViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    companion object Infos{
        const val ACTION_TYPE_PLAY_EXAMPLE = "action_play_example"
        const val ACTION_SPEECH_START = "action_speech_start"
        const val ACTION_SPEECH_STOP = "action_speech_stop"
        const val ACTION_SHOW_LOADING = "action_show_loading"
        const val ACTION_DISMISS_LOADING = "action_diss_loading"
        const val ACTION_REQ_PERMISSION = "action_req_perm"
    }

    private fun onReqAction(actionType: String){
        mActionReqListener?.onSpeechViewReqAction(actionType)
    }

    /**
     * Zero counts as unset: custom colors are applied only when both default colors are nonzero,
     * and then the active colors are copied as they are, even if zero.
     */
    fun initViews(){
        this.run {
            val root = mVB.root
            root.setOnClickListener(this)
            if (mActionBgDefColor != 0 && mActionForegroundDefColor != 0){
                root.mSelectedBgColor = mActionBgActiveColor
                root.mSelectedForegroundColor = mActionForegroundActiveColor
                root.setLayerBgAndForegroundColor(mActionBgDefColor, mActionForegroundDefColor)
            }
            mVB.actionView.compoundDrawablePadding = 5 * DimenHelper.dp()
        }
    }

    /**
     * A null result shows a toast, stops with loading dismissed and no fallback, returns to ready
     * and is still forwarded. A non-null result cancels the fallback; if the view is already at
     * ready it returns without forwarding, else it only stops the animation and leaves the step
     * unchanged.
     */
    override fun onAliEvaluateResult(code: Int, errorInfo: String?, result: EvaluateResult?) {
        if (result == null){
            toastCenter(string.request_fail_retry)
            stopSpeechEvaluate("no result", false, false)
            switchActionStyleByStep(theToReadStep)
        } else {
            mJobOfCancelLoading?.cancel()
            if (theToReadStep == mCurStageStep){
                return
            }
            showOrStopSpeechAnimState(false)
        }
        mOutEvaluateListener?.onAliEvaluateResult(code, errorInfo, result)
    }

    override fun onClick(v: View?) {
        nextAction()
    }

    /**
     * In the ready step a click does nothing here; starting a round is left to callers of
     * startSpeech.
     */
    private fun nextAction(){
        if (mCurStageStep == theReadingStep){
            stopSpeechEvaluate("手动停止录音", true, true)
        }
    }

    /**
     * No detach hook in this class cancels these two app-scope jobs, so this call is what stops
     * them.
     */
    fun release(){
        stopTimer()
        mJobOfCancelLoading?.cancel()
    }

    private fun toastCenter(textResId: Int){
        ViewUtils.showToast(textResId)
    }

    fun switchActionStyleToDef(){
        switchActionStyleByStep(theToReadStep)
    }

    /**
     * The step is stored before any branch, so even an unknown value changes mCurStageStep.
     * Entering ready also asks the host to play the example, including after an error or a
     * fallback timeout.
     */
    private fun switchActionStyleByStep(targetStep: Int){
        mCurStageStep = targetStep
        if (targetStep == 1){
            with(mVB.actionView) {
                setCompoundDrawables(null, null, null, null)
                setText(string.next)
                ViewUtils.setVisible(this, true)
            }
            ViewUtils.setVisible(mVB.finishView, false)
            ViewUtils.setVisible(mVB.timeView, false)
            return
        }
        if (targetStep == theToReadStep){
            onReqAction(ACTION_TYPE_PLAY_EXAMPLE)
            with(mVB.actionView){
                setCompoundDrawablesRelativeWithIntrinsicBounds(mipmap.mic_full_black_24x24, 0, 0, 0)
                setText(string.click_reading)
                ViewUtils.setVisible(this, true)
            }
            ViewUtils.setVisible(mVB.finishView, false)
            ViewUtils.setVisible(mVB.timeView, false)

            mVB.root.isSelected = false
            return
        }
        if (targetStep == theReadingStep){
            ViewUtils.setVisible(mVB.actionView, false)//隐藏 actionView
            ViewUtils.setVisible(mVB.finishView, true)
            ViewUtils.setVisible(mVB.timeView, true)
            mVB.root.isSelected = true
            return
        }
    }

    /**
     * The host hears ACTION_SPEECH_START before the UI switches; this view does not start
     * recording itself.
     */
    fun startSpeech() {
        onReqAction(ACTION_SPEECH_START)

        switchActionStyleByStep(theReadingStep)//显示录音中
        startTimer()
        showOrStopSpeechAnimState(true)
    }

    private var mCurRecordSeconds = 0
    private var mJobOfTimer:Job? = null
    /**
     * With a limit of 20 the text shows 20' at once, then one tick per second reaches 0' after 20
     * s, and that tick stops the round. A limit of 0 stops immediately, because updateTimeCount(0)
     * runs before the job is launched.
     */
    private fun startTimer() {
        var totalSeconds = mSpeechEvaluationTimeLimit
        mCurRecordSeconds = totalSeconds
        updateTimeCount(mCurRecordSeconds)
        mJobOfTimer = ScopeProvider.appScope().launch {
            repeat(totalSeconds){
                delay(1000)
                mCurRecordSeconds--
                updateTimeCount(mCurRecordSeconds)
            }
        }
    }

    /**
     * The count is reset, but timeView keeps the last text it showed.
     */
    private fun stopTimer(){
        mJobOfTimer?.cancel()
        mCurRecordSeconds = 0
    }

    /**
     * A value of 0 or below stops the round the same way a manual stop does, with loading shown
     * and the fallback started.
     */
    internal fun updateTimeCount(leftSeconds:Int){
        mVB.timeView.run {
            text = "${leftSeconds}'"
        }
        if (leftSeconds <= 0){
            stopSpeechEvaluate("time out", true, true)
        }
    }

    private var mJobOfCancelLoading:Job? = null

    /**
     * Manual stop and timeout pass true, true: show loading and restart the fallback. A null
     * result passes false, false: dismiss loading and cancel any pending fallback. The from value
     * is only logged.
     */
    private fun stopSpeechEvaluate(from: String, isNeedDelayToCancelWait: Boolean, isShowOrCancelLoading: Boolean){
        LogUtils.info("CommonAnimSpeechOptView", "--> stopSpeechEvaluate() from = $from")
        if (isShowOrCancelLoading){
            showOrDismissLoading(true)
        } else {
            showOrDismissLoading(false)
        }
        if(isNeedDelayToCancelWait){
            delayToCancelWait()
        } else {
            mJobOfCancelLoading?.cancel()
        }
        doStopSpeechEvaluate()
    }

    /**
     * The evaluator is stopped first, then the timer and the animation, and the host gets
     * ACTION_SPEECH_STOP last.
     */
    private fun doStopSpeechEvaluate(){
        with(SpeechEvaluateCallbacks.getInstance()){
            stop()
        }

        stopTimer()
        showOrStopSpeechAnimState(false)

        onReqAction(ACTION_SPEECH_STOP)
    }

    /**
     * Cancelling first keeps at most one fallback pending; the field is set back to null once it
     * has fired.
     */
    private fun delayToCancelWait(){
        mJobOfCancelLoading?.cancel()

        mJobOfCancelLoading = ScopeProvider.appScope().launch {
            delay(10 * 1000L)
            showOrDismissLoading(false)
            mJobOfCancelLoading = null
            toastCenter(string.request_fail_retry)
            LogUtils.d("CommonAnimSpeechOptView", "--> delayToCancelWait() 兜底时间到了")
            switchActionStyleByStep(theToReadStep)//结束按钮切换成 android:text="@string/click_reading"
        }
    }

    private fun showOrDismissLoading(isToShowOrDismiss: Boolean){
        if (isToShowOrDismiss){
            onReqAction(ACTION_SHOW_LOADING)
        } else {
            onReqAction(ACTION_DISMISS_LOADING)
        }
    }


    /**
     * A path is assigned only while it is blank, so changing mSpeechAnimPath after the first play
     * has no effect. Stopping rewinds to frame 0 along with resetting the hint.
     */
    private fun showOrStopSpeechAnimState(isShowOrStopSpeech:Boolean){
        with(mVB.pagView){
            if (isShowOrStopSpeech){
                if (path.isNullOrBlank()) {
                    path = mSpeechAnimPath
                    repeatCount = -1
                }
                play()
                mVB.hintView.setText(string.click_finish)
            } else {
                pause()
                currentFrame = 0
                mVB.hintView.setText(string.click_reading)
            }
        }
    }

    fun getCurSpeechAudioUrl():String{
        return ""
    }

}
