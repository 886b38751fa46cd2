/*
 * Runs one listen-then-read speaking question: it shows a subject's spelled text and translation,
 * plays its audio, and records and scores the learner's reading of it. The host binds the view
 * through initViews and gets the answer area from provideAnswerOptView; until that area exists,
 * the record-area methods do nothing. Taps on the action button are routed by nextAction according
 * to mCurStageStep, which moves between the to-read and reading steps. Starting a recording stores
 * a session id, runs a 20-second countdown and arms a 10-second loading fallback when recording
 * stops. Results come back through onSpeechEvaluateResult, are matched against that session id,
 * and appear in a reusable popup with buttons to replay the recording, go to the next question or
 * try again.
 */
package com.quatelix.maincourse.scenecourse.subjects

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextSwitcher
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.record.SpeechEvaluateResultData
import com.quatelix.basiclib.utils.EventMap
import com.quatelix.basiclib.widget.LocalPagImageView
import com.quatelix.languagelib.R as LanguageR
import com.quatelix.maincourse.R
import com.quatelix.maincourse.hsk.pop.HskSpeechResultInfosPop
import com.quatelix.maincourse.scenecourse.model.ScenePracticeSubject
import com.quatelix.maincourse.scenecourse.viewmodel.ScenePracticeViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ViewUtils
import unnamed.AppCoroutineScope
import androidx.core.content.ContextCompat
import unnamed.DimenHelper
import unnamed.ListenThenReadBinding
import unnamed.PermissionResultListener
import unnamed.PermissionRouter
import unnamed.QuestionViewProvider
import unnamed.RecordBinding
import unnamed.SpeechEvaluateCallbacks
import unnamed.setVisible

/**
 *
 * 类介绍：练习视图 - 看后跟读
 */
class SceneQuestionListenThenReadView(context: Context)
    : BaseViewDelegate(context), QuestionViewProvider, PermissionResultListener,
    SpeechEvaluateCallbacks.SpeechEvaluateListener {

    /**
     * Assigned only in initViews(true); any click or subject rendering before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mVB: ListenThenReadBinding
    /**
     * Resolved through getViewModelOfOwner the first time it is used, then cached for the life of
     * this view.
     */
    private val mViewModel: ScenePracticeViewModel by lazy { obtainViewModel(this) }

    /**
     * Set by the host; while it is null, toReqMicPerm does nothing and recording cannot start
     * without the permission.
     */
    var mPermissionRouter: PermissionRouter? = null

    /**
     * Computed in provideQuestionRenderView and sent to the view model each time a subject is
     * shown.
     */
    private var mSubjectContentHeight = 0
    private val theToReadStep = 2// 待跟读状态
    private val theReadingStep = 3// 跟读中状态
    /**
     * Written only by switchActionStyleByStep, so the click routing and the visible record area
     * stay in step.
     */
    private var mCurStageStep = theToReadStep// 记录当前的阶段步骤

    //////////////////////////////////// 跟读答案区
    private var mRecordVB: RecordBinding? = null
    /**
     * Starts at the limit when the timer starts, drops by one each second and is zeroed by
     * stopTimer.
     */
    private var mCurRecordSeconds: Int = 0// 正在录制的时长，单位：秒
    private val mSpeechEvaluationTimeLimit = 20// 录制语音评测的时长，单位：秒
    /**
     * Returned by startEvaluate; results carrying any other id are dropped, and the same id is
     * used to fetch the recorded audio URL.
     */
    private var mCurSpeechSessionId = ""// 记录当前单词评测会话 id
    private val mSpeechAnimPath: String by lazy { defaultSpeechAnimPath() }

    /**
     * Word mode uses this size; sentence mode uses a third of it for the word line.
     */
    private val mWordTextSize: Float by lazy { defaultWordTextSize() }// 题目，提示文字大小
    private val mSpellTextSizeInSentence: Float by lazy { defaultSpellTextSizeInSentence() }
    private val mWordMarginTop: Int by lazy { defaultWordMarginTop() }
    private val mWordMarginTopInSentence: Int by lazy { defaultWordMarginTopInSentence() }

    private var mJobOfTimer: Job? = null// 记录一秒执行一次的倒计时计划
    private var mJobOfCancelLoading: Job? = null// 记录弹窗取消计划

    /**
     * Built on the first play and reused; its isRunning state also serves as the "question audio
     * is playing" flag in onClick.
     */
    private var mPlayTipsAnim: AnimationDrawable? = null// 视图上的播放题目音频提示动画

    /**
     * Its "timeDuration" entry holds the start timestamp while recording and the elapsed
     * milliseconds once reported.
     */
    private val mEventMap: EventMap by lazy { createEventMap() }

    private var mCurSubject: ScenePracticeSubject? = null

    private var mSpeechResultPop: HskSpeechResultInfosPop? = null

    /** 转圈等待指定秒后，取消 */
    private fun delayToCancelWait() {
        // Cancelling first keeps at most one fallback pending.
        mJobOfCancelLoading?.cancel()
        // If no result cancels this within 10 s, loading is closed, a retry toast is shown and the
        // step goes back to to-read. This job is cancelled by handleEvaluateResult,
        // showSpeechResult, enterNextSubject and onHostFinish.
        mJobOfCancelLoading = AppCoroutineScope.mainScope.launch {
            delay(10 * 1000)
            dismissLoading()
            mJobOfCancelLoading = null
            toastCenter(LanguageR.string.request_fail_retry)
            e("--> delayToCancelWait() 兜底时间到了")

            switchActionStyleByStep(theToReadStep)
        }
    }

    /** 开始语音评测 */
    private fun doStartSpeech() {
        // The step is switched before the engine starts, so the countdown and recording layout are
        // visible from the first tick.
        switchActionStyleByStep(theReadingStep)
        playOrStopSpeakWord(false)

        startTimer()
        enableOtherBtns(false)

        showOrStopSpeechAnimState(true)

        // With no current subject, an empty string is evaluated.
        val toEvaluateAsrText: String = mCurSubject?.text ?: ""
        val strategyModel = SpeechEvaluateCallbacks.getInstance()
        // setListener(this) routes this session's result to onSpeechEvaluateResult.
        mCurSpeechSessionId = strategyModel.setListener(this).startEvaluate(toEvaluateAsrText, true)

        // Stores the start timestamp that reportSpeechEvent(false) later turns into a duration.
        reportSpeechEvent(true)
    }

    /** 启用或禁用其他按钮 */
    private fun enableOtherBtns(isEnable: Boolean) {
        // The speaker and next buttons are disabled while recording and enabled again by
        // stopSpeechEvaluate or a non-null result.
        mVB.ivSpeaker.isEnabled = isEnable
        mRecordVB?.tvBtnNext?.isEnabled = isEnable
    }

    /** 记录学习进度，进下一个题目 */
    private fun enterNextSubject() {
        // Progress is saved only when a subject is set; the view model advances to the next
        // subject either way.
        mCurSubject?.run { mViewModel.updateStudyProgress(takeUpStudyProgress) }
        mViewModel.toNextSubject()
        // Stops a pending fallback from firing its toast and step reset over the next subject.
        mJobOfCancelLoading?.cancel()
    }

    private fun getCurSpeechAudioUrl(): String {
        val strategyModel = SpeechEvaluateCallbacks.getInstance()
        return strategyModel.getAudioUrl(mCurSpeechSessionId)
    }

    /** 处理结果返回 pop 上的按钮点击事件 */
    private fun handleClickInPop(v: View?) {
        when (v?.id) {
            R.id.flUserSpeaker -> {// 音频播放，准备播放
                val theAudioUrl: String = getCurSpeechAudioUrl()
                // A blank URL means no recording is available, so nothing plays; the TTS
                // completion callback clears the popup's play state.
                if (theAudioUrl.isNotBlank()) {
                    updatePlayRecordState(true)
                    mViewModel.playTts(theAudioUrl) { _, _, _ -> updatePlayRecordState(false) }
                }
            }

            R.id.tvBtnAction -> {// 下一题，点击立即执行
                if (ViewUtils.isValidClick(v)) {
                    mSpeechResultPop?.dismiss()
                    mViewModel.stopTts()
                    enterNextSubject()
                }
            }

            R.id.tvBtnRecord -> {// 重新作答，点击立即执行
                if (ViewUtils.isValidClick(v)) {
                    mSpeechResultPop?.dismiss()
                    // Only resets the step and the buttons; recording starts again only when the
                    // action button is tapped.
                    switchActionStyleByStep(theToReadStep)
                }
            }
        }
    }

    /** 处理回调评测结果 */
    private fun handleEvaluateResult(theSessionId: String, result: SpeechEvaluateResultData?) {
        // Drops results that arrive while the host is hidden or that belong to an earlier session,
        // for example one stopped before a retry.
        if (mIsHostHidden || theSessionId != mCurSpeechSessionId) {
            return
        }

        mJobOfCancelLoading?.cancel()

        // A null result closes loading without arming a new fallback and returns to the to-read
        // step.
        if (result == null) {
            toastCenter(LanguageR.string.request_fail_retry)
            stopSpeechEvaluate("no result", false, false)

            switchActionStyleByStep(theToReadStep)
        } else {
            // A result that arrives after the fallback or a retry has already reset the step is
            // dropped, and no duration is reported. After a normal manual stop the step is still
            // reading, because stopSpeechEvaluate does not change it, so the result is shown.
            if (theToReadStep == mCurStageStep) {
                return
            }
            updatePlayRecordState(false)
            stopTimer()
            enableOtherBtns(true)

            // 展示语音评测结果
            showOrStopSpeechAnimState(false)
            // The step stays at reading; either the popup's retry button or the next subject's
            // showPracticeSubject moves it back to to-read.
            showSpeechResult(result)
        }
        // Reached for both null and shown results, so each of these ends one timed session.
        reportSpeechEvent(false)
    }

    private fun nextAction() {
        if (theToReadStep == mCurStageStep) {// 待跟读阶段
            val strategyModel = SpeechEvaluateCallbacks.getInstance()
            // An evaluation can still be running while the step reads to-read, for example after
            // the popup's retry; in that case the tap stops it instead of starting a new one.
            if (strategyModel.isEvaluating()) {
                stopSpeechEvaluate("正在录音，手动停止录音")
            } else if (isHasPermission(Manifest.permission.RECORD_AUDIO)) {
                doStartSpeech()
            } else {
                toReqMicPerm()
            }
        } else if (theReadingStep == mCurStageStep) {// 跟读中阶段
            stopSpeechEvaluate("手动停止录音")
        }
    }

    /** 播放或者暂停播放音频 */
    private fun playOrStopSpeakWord(isToPlayOrToStop: Boolean) {
        // The speaker animation starts first; the TTS callback stops it when playback ends and
        // shows a toast when its third argument is true.
        showOrStopSpeakerAnim(isToPlayOrToStop)
        if (isToPlayOrToStop) {
            mViewModel.playTts(mCurSubject?.textAudioUrl.orEmpty()) { _, _, displayEmptyUrlError ->
                showOrStopSpeakerAnim(false)
                if (displayEmptyUrlError) {
                    toastCenter(LanguageR.string.playback_failed_check_network)
                }
            }
        } else {
            mViewModel.stopTts()
        }
    }

    /**
     * The popup and its styling are created once and reused; isNeedSetupNewResult is true only on
     * the call that builds it.
     */
    private fun popShowSpeechResult(result: SpeechEvaluateResultData?) {
        if (result == null) return

        var isNeedSetupNewResult = false
        var pop = mSpeechResultPop
        if (pop == null) {
            pop = HskSpeechResultInfosPop(mContext)
            isNeedSetupNewResult = true

            val popVB = pop.mVB
            popVB.tvTitle.setVisible(false)

            val realContentView: View = popVB.layoutContent
            // Gives the content 4 dp margins on each side and no top margin.
            val margin: Int = DimenHelper.dp() * 4

            val lp = realContentView.layoutParams as ViewGroup.MarginLayoutParams
            lp.marginStart = margin
            lp.marginEnd = margin
            lp.topMargin = 0
            realContentView.layoutParams = lp

            popVB.selectorTabs.run {
                setTextColor(0xFF180705.toInt())
                setLayerBgAndForegroundColor(0xFF180705.toInt(), Color.WHITE)
            }

            // Popup button clicks reach handleClickInPop.
            pop.mOutsideClickListener = object : View.OnClickListener {
                override fun onClick(v: View?) {
                    handleClickInPop(v)
                }
            }

            mSpeechResultPop = pop
        }
        pop.showResult(result, isNeedSetupNewResult)
    }

    /** 追踪语音评测时长上报事件 */
    private fun reportSpeechEvent(isStartOrReport: Boolean) {
        val timeDuration: Long = System.currentTimeMillis()
        if (isStartOrReport) {// 开始评测时
            mEventMap["timeDuration"] = timeDuration
            return
        }

        // The stored value is the start time, so elapsed time is now minus start; for example, a
        // start of 1000 and an end of 4500 report 3500 ms.
        val originStart = mEventMap.get("timeDuration") as Long
        if (originStart > 1L) {// 结束评测时
            mEventMap["timeDuration"] = timeDuration - originStart
            mEventMap.trackMe()
        }
    }

    /**
     * Three frames, each shown for 120 ms. Stopping swaps in a static image, so the animation is
     * set on the image again each time it starts.
     */
    private fun showOrStopSpeakerAnim(isToShowOrStop: Boolean) {
        if (isToShowOrStop) {
            if (mPlayTipsAnim == null) {
                mPlayTipsAnim = AnimationDrawable().apply {
                    val speakerPlayTipsAnimLevels = intArrayOf(
                        R.mipmap.speaker_white_level0, R.mipmap.speaker_white_level1,
                        R.mipmap.speaker_white_level2
                    )

                    speakerPlayTipsAnimLevels.forEach { drawableId ->
                        addFrame(ContextCompat.getDrawable(mContext, drawableId)!!, 120)
                    }
                }
            }
            mVB.ivSpeaker.setImageDrawable(mPlayTipsAnim)
            mPlayTipsAnim?.start()
        } else {
            mVB.ivSpeaker.setImageResource(R.mipmap.speaker_white_level2)
            mPlayTipsAnim?.stop()
        }
    }

    private fun showOrStopSpeechAnimState(isShowOrStopSpeech: Boolean) {
        // Does nothing until provideAnswerOptView has created the record binding.
        val theRecordVB = mRecordVB ?: return

        val pagView: LocalPagImageView = theRecordVB.pagSpeech
        if (isShowOrStopSpeech) {
            // The animation path and repeat count are set only the first time it plays.
            if (pagView.path.isNullOrBlank()) {
                pagView.run {
                    path = mSpeechAnimPath
                    repeatCount = -1
                }
            }
            pagView.play()
            theRecordVB.tvSpeechTip.setText(LanguageR.string.click_finish)// 结束跟读
        } else {
            pagView.run {
                pause()
                // Rewinds to the first frame so the next recording starts from the beginning of
                // the animation.
                setCurrentFrame(0)
            }
            theRecordVB.tvSpeechTip.setText(LanguageR.string.click_reading)// 点击跟读
        }
    }

    /** 展示单词评测结果 */
    private fun showSpeechResult(result: SpeechEvaluateResultData) {
        mJobOfCancelLoading?.cancel()
        dismissLoading()
        popShowSpeechResult(result)
    }

    /** 开始倒计时 */
    private fun startTimer() {
        // For the 20 s limit, the display shows "20'" at once, then "19'" through "0'" at
        // one-second steps.
        val countdownSec: Int = mSpeechEvaluationTimeLimit
        mCurRecordSeconds = countdownSec
        updateTimeCount(countdownSec)

        // At zero, updateTimeCount calls stopSpeechEvaluate, whose stopTimer cancels this job as
        // its loop ends.
        mJobOfTimer = AppCoroutineScope.mainScope.launch {
            // 每秒递减一次剩余秒数，并刷新倒计时显示
            var leftSeconds = countdownSec
            while (leftSeconds > 0) {
                delay(1000)
                leftSeconds--
                mCurRecordSeconds = leftSeconds
                updateTimeCount(leftSeconds)
            }
        }
    }

    /**
     * 停止语音评测
     *
     * @param from 日志打印用入参
     * @param isNeedDelayToCancelWait 是否在兜底时间后取消等待
     * @param isShowOrCancelLoading 显示或者取消 loading
     */
    private fun stopSpeechEvaluate(
        from: String, isNeedDelayToCancelWait: Boolean = true, isShowOrCancelLoading: Boolean = true) {
        // By default it shows loading and arms the 10-second fallback; the null-result path passes
        // false for both, so loading closes and no fallback is armed.
        i("--> stopSpeechEvaluate() from = $from")

        if (isShowOrCancelLoading) {
            showLoading()
        } else {
            dismissLoading()
        }

        if (isNeedDelayToCancelWait) {
            delayToCancelWait()
        }

        val strategyModel = SpeechEvaluateCallbacks.getInstance()
        // Stopping the engine makes it deliver the result later through onSpeechEvaluateResult.
        strategyModel.stop()

        stopTimer()

        showOrStopSpeechAnimState(false)
        enableOtherBtns(true)
    }

    private fun stopTimer() {
        mJobOfTimer?.cancel()
        mCurRecordSeconds = 0
    }

    private fun switchActionStyleByStep(targetStep: Int) {
        mCurStageStep = targetStep

        // The step is recorded even without a record binding, so nextAction still routes taps
        // correctly.
        val theRecordVB = mRecordVB ?: return
        if (targetStep == theToReadStep) {
            theRecordVB.tvBtnRead.apply {
                setCompoundDrawablesWithIntrinsicBounds(com.quatelix.basiclib.R.mipmap.mic_black, 0, 0, 0)
                setVisible(true)
                setText(LanguageR.string.click_reading)
            }

            theRecordVB.layoutRecording.setVisible(false)
            theRecordVB.tsCountdown.setVisible(false)
        } else if (targetStep == theReadingStep) {
            theRecordVB.tvBtnRead.setVisible(false)

            theRecordVB.layoutRecording.setVisible(true)
            theRecordVB.tsCountdown.setVisible(true)
        }
    }

    private fun toReqMicPerm() {
        mPermissionRouter?.onPermissionRouteReq(Manifest.permission.RECORD_AUDIO)
    }

    /** 更新播放录音状态 */
    private fun updatePlayRecordState(isToPlayOrToStop: Boolean) {
        mSpeechResultPop?.updatePlayState(isToPlayOrToStop)
    }

    /**
     * 更新倒计时时间显示
     *
     * @param leftSeconds 剩余的倒计时时间，单位：秒
     */
    private fun updateTimeCount(leftSeconds: Int) {
        // Shows the seconds followed by an apostrophe, for example "7'".
        val tvTime: TextSwitcher = mRecordVB?.tsCountdown ?: return
        tvTime.setText("$leftSeconds'")
        // Reaching zero ends the recording in the same way as a manual stop, with loading and the
        // fallback.
        if (leftSeconds <= 0) {
            stopSpeechEvaluate("time out", true)
        }
    }

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            // The answer-area listeners are added later in provideAnswerOptView, once that binding
            // exists.
            mVB = ListenThenReadBinding.bind(rootView).apply {
                ivSpeaker.setOnClickListener(this@SceneQuestionListenThenReadView)
            }
        }
    }

    override fun isPageHasNavigationBar(): Boolean = false

    override fun onClick(v: View?) {
        when (v?.id) {
            // Plays when the speaker animation is not running and stops playback when it is.
            mVB.ivSpeaker.id -> playOrStopSpeakWord(!(mPlayTipsAnim?.isRunning ?: false))

            mRecordVB?.tvBtnNext?.id -> {// 下一题
                if (ViewUtils.isValidClick(v)) {
                    playOrStopSpeakWord(false)
                    enterNextSubject()
                }
            }

            // Stops the question audio before recording starts or stops.
            mRecordVB?.layoutAction?.id -> {// 您的页面语音评测操作按钮
                playOrStopSpeakWord(false)
                nextAction()
            }
        }
    }

    override fun onHiddenChanged(isHidden: Boolean) {
        // Only the question audio is stopped when the view is hidden.
        if (isHidden) {
            playOrStopSpeakWord(false)
        }
    }

    /**
     * Stops playback, the timer and the fallback, and resets the shared evaluation engine so no
     * session outlives the host.
     */
    override fun onHostFinish() {
        super.onHostFinish()
        playOrStopSpeakWord(false)

        stopTimer()
        mJobOfCancelLoading?.cancel()

        val strategyModel = SpeechEvaluateCallbacks.getInstance()
        strategyModel.reset()
    }

    override fun onPermissonHandleResult(isCanceled: Boolean, leftPermissions: MutableList<String>?) {
        // Starts recording when the request was not cancelled and the list of remaining
        // permissions is null or empty.
        if (!isCanceled && (leftPermissions?.isEmpty() != false)) {
            doStartSpeech()
        }
    }

    override fun onSpeechEvaluateResult(theSessionId: String, evaluateResult: SpeechEvaluateResultData?) {
        handleEvaluateResult(theSessionId, evaluateResult)
    }

    override fun provideAnswerOptView(theContainerView: View, isToAttach: Boolean): View? {
        var theRecordVB = mRecordVB
        // Inflates the record area once, on the first attach; later calls, including detach calls,
        // return the same root, and the result is null if it was never attached.
        if (isToAttach && theRecordVB == null) {
            theRecordVB = RecordBinding.inflate(fetchLayoutInflater(), mVB.root, false).also {
                mRecordVB = it
                it.layoutAction.setOnClickListener(this)
                it.tvBtnNext.setOnClickListener(this)
            }
        }
        return theRecordVB?.root
    }

    override fun provideQuestionRenderView(theContainerView: View, isToAttach: Boolean): View {
        if (isToAttach) {
            // Multiplies before dividing in integers: a container measured at 754 px gives 516,
            // and one at 1508 gives 1032.
            mSubjectContentHeight = theContainerView.measuredHeight * 516 / 754// 按比例计算题目内容区高度
        }
        return rootView
    }

    override fun provideVLayoutRes(): Int = R.layout.scene_question_listen_then_read_view

    override fun showPracticeSubject(theSubject: ScenePracticeSubject?) {
        // A null subject is still stored, so an evaluation started afterwards uses empty text.
        mCurSubject = theSubject
        if (theSubject == null) return

        mVB.tvTranslate.text = theSubject.translateText

        // text 存在字， 并且动态设置 text, spell, wordMarginTop 等字号大小

        val isSentence: Boolean = 2 == theSubject.subjectType.toInt()

        val spellSize: Float
        val wordSize: Float
        val wordTopM: Int

        // For a sentence, the spell line uses the 13 sp size and the word line a third of the
        // 60-unit size. For a single word, the word line is 60 units and the spell line a third of
        // that.
        if (isSentence) {
            spellSize = mSpellTextSizeInSentence
            wordSize = mWordTextSize / 3
            wordTopM = mWordMarginTopInSentence
        } else {
            wordSize = mWordTextSize
            spellSize = wordSize / 3
            wordTopM = mWordMarginTop
        }

        mVB.spellView.run {
            setSpellAndWordTextSize(spellSize, wordSize, false)
            // Only single words are typeset centred.
            setNeedTypesetCenter(!isSentence, false)

            setNewWordData(theSubject.spellWords)

            val lp = layoutParams as LinearLayout.LayoutParams
            lp.topMargin = wordTopM
            layoutParams = lp
        }

        val tvTranslateLp = mVB.tvTranslate.layoutParams as LinearLayout.LayoutParams
        // The translation is centred for words and aligned to the start for sentences.
        tvTranslateLp.gravity = Gravity.CENTER_HORIZONTAL
        if (isSentence) {
            tvTranslateLp.gravity = Gravity.START
        }
        mVB.tvTranslate.layoutParams = tvTranslateLp

        mViewModel.updateContentHeight(true, mSubjectContentHeight)
        // Each new subject plays its audio automatically and returns the record area to the
        // to-read step.
        playOrStopSpeakWord(true)

        switchActionStyleByStep(theToReadStep)
    }

    companion object {
        private fun createEventMap(): EventMap {
            // The builder call sets the event name and the "course" source; reportSpeechEvent adds
            // "timeDuration" before tracking.
            return EventMap.Builder.create("action").withEventName("speech_record_end")
                .with("source", "course")
        }

        private fun defaultSpeechAnimPath() = "assets://icons/gray_speeching_anim.pag"
        private fun defaultSpellTextSizeInSentence() = DimenHelper.sp() * 13f
        private fun defaultWordTextSize() = DimenHelper.density() * 60f

        private fun defaultWordMarginTop() = DimenHelper.dp() * 82
        private fun defaultWordMarginTopInSentence() = DimenHelper.dp() * 36

        /**
         * Called lazily from mViewModel on first access.
         */
        private fun obtainViewModel(v: SceneQuestionListenThenReadView) = v.getViewModelOfOwner(ScenePracticeViewModel::class.java)
    }
}
