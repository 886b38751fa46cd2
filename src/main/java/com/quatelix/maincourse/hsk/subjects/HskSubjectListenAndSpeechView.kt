/*
 * Drives one listen-and-read question: it shows a word's characters with pinyin, plays its audio
 * at normal or slow speed, records the learner reading it aloud through a pronunciation-evaluation
 * view model, then colours each character by score and opens a result pop. A click on the action
 * button while at the read step checks the engine, asks for microphone permission if needed, and
 * starts recording (the reading step, with a 20-second countdown). A stop, a timeout or another
 * click stops recording and shows loading; the evaluation callback then shows the result, or a
 * 10-second fallback job resets the step. From the result pop the learner can replay their
 * recording, record again, go to the next question, or open pronunciation correction, which is
 * gated by a correction quota or a VIP purchase pop. Progress and answers go to either the HSK
 * study view model or the word-group view model, chosen by isInHskV2Mode.
 */
package com.quatelix.maincourse.hsk.subjects

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import com.quatelix.alievaluate.AliEvaluateRequest
import com.quatelix.basiclib.R as BasicR
import com.quatelix.basiclib.bizpop.AliEvaluatedResultPop
import com.quatelix.basiclib.bizpop.CommonVipPurchaseCasePop
import com.quatelix.basiclib.bizviewmodel.CommonBizViewModel
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.utils.LogUtils as BuildEnv
import com.quatelix.basiclib.utils.EventMap
import com.quatelix.basiclib.widget.audio.AudioPlayer
import com.quatelix.languagelib.R as LanguageR
import com.quatelix.maincourse.R
import com.quatelix.maincourse.hsk.model.HskSubjectItem
import com.quatelix.maincourse.hsk.viewmodel.HskStudyViewModel
import com.quatelix.maincourse.hsk.viewmodel.HskWordGroupViewModel
import com.quatelix.maincourse.hsk3.pop.PronCorrectContainerPop
import com.quatelix.maincourse.hsk3.viewmodel.PronCorrectViewModel
import com.quatelix.maincourse.model.SubjectItem
import com.quatelix.maincourse.scenecourse.model.ClickWordMapRangeIndex
import com.lxj.xpopup.core.BasePopupView
import kotlin.time.Duration.Companion.milliseconds
import unnamed.ViewUtils
import unnamed.AliEvaluateResultListener
import unnamed.ScopeProvider as AppScopes
import kotlinx.coroutines.Job
import unnamed.EvaluateResult
import unnamed.EvaluateWordResult
import unnamed.HskStudyReport
import unnamed.ListenAndSpeechBinding
import unnamed.PermissionResultListener as PermissionResultHandler
import unnamed.PermissionRouter
import unnamed.PinYinProcessor
import unnamed.OnPopDismissListener as PopDismissListener
import unnamed.ThemeManager as ShapeStyles
import unnamed.SpellWordData
import unnamed.StudyViewModelBase as SubjectFlowViewModel
import unnamed.ThemeColorProvider as SubjectThemeColors
import unnamed.SubjectView as SubjectViewContract
import unnamed.DimenHelper as UiDimens
import unnamed.VipPopConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.setViewEnable as setEnableState
import unnamed.setVisible as setShowState
import unnamed.setVisible

/**
 * Besides being the question view, it receives audio-player events, evaluation results, permission
 * results and pop dismissals. The host must set isInHskV2Mode before initViews runs, because the
 * theme colours and the skip button's visibility are read there once.
 */
@SuppressLint("SetTextI18n")
class HskSubjectListenAndSpeechView(context: Context) : BaseViewDelegate(context),
    AudioPlayer.AudioPlayerListener, SubjectViewContract, PermissionResultHandler, AliEvaluateResultListener,
    PopDismissListener {

    /**
     * Receives answers and progress, and provides the theme colours, when isInHskV2Mode is false.
     */
    private val mViewModel: HskStudyViewModel by lazy { getViewModelOfOwner(HskStudyViewModel::class.java) }

    /**
     * Used in place of mViewModel when isInHskV2Mode is true, both for theme colours and in
     * turnNextSubject.
     */
    private val mWordGroupViewModel: HskWordGroupViewModel by lazy { getViewModelOfOwner(HskWordGroupViewModel::class.java) }

    /**
     * Bound only in initViews with isInitState true, so every method that touches views assumes
     * that call has already happened.
     */
    private lateinit var mVB: ListenAndSpeechBinding

    /**
     * Set by showSubjectData. It supplies the word audio URL and the study-progress data used in
     * turnNextSubject.
     */
    private var mCurSubjectItem: HskSubjectItem? = null

    /**
     * Source id of the current subject. It is sent as "wordsId" on every action-button click
     * event.
     */
    private var mCurBelongWordId = ""

    /** 本题作答结果 **/
    private var mIsUserAnswerRight = false

    /** 是否在hsk v2的模式下，默认是hsk v1模式 **/
    var isInHskV2Mode = false

    /** 进入第二步时的按钮背景色 **/
    private var mActionBgColorAtStep2 = 0

    /** 进入第二步时的按钮字色 **/
    private var mActionForegroundColorAtStep2 = 0

    /** 进入第三步时的按钮背景色 **/
    private val mBgColorAtStep3: Int by lazy { defaultBgColorAtStep3() }

    /** 正确的时候板书文字色 **/
    private val mRightColor: Int by lazy { defaultRightColor() }

    /** 错误的时候板书文字色 **/
    private val mWrongColor: Int by lazy { defaultWrongColor() }

    /** 当前条目的显示单词文本 **/
    private var mWholeEvaluatedText = ""

    /**
     * Created on first use with evaluate type 3. In initViews its engine is started and given the
     * correction limit and remaining count from UserRepo.
     */
    private val mEvaluateVM: PronCorrectViewModel by lazy { initEvaluateVM() }

    /** 当前评测的结果 **/
    private var mCurEvaluateResult: EvaluateResult? = null

    /** 结果对话框 **/
    private var mSpeechResultPop: AliEvaluatedResultPop? = null

    /**
     * Path of the PAG animation. It is assigned to the speech animation view only the first time
     * recording starts.
     */
    private val mSpeechAnimPath: String by lazy { defaultSpeechAnimPath() }

    /**
     * Idle stage: the action button shows "click to read" and the word audio is played
     * automatically.
     */
    private val theToReadStep = 2

    /**
     * Recording stage: the action button takes the step-3 colours and shows the reading state and
     * the countdown.
     */
    private val theReadingStep = 3

    /**
     * Holds either theToReadStep or theReadingStep. It changes only in switchActionStyleByStep,
     * and nextAction and onAliEvaluateResult branch on it.
     */
    private var mCurStageStep: Int = 2

    /**
     * Seconds left in the countdown: 20 when recording starts, one less each second, and 0 after
     * stopTimer.
     */
    private var mCurRecordSeconds = 0

    /**
     * Recording limit in seconds. When the countdown reaches 0, updateTimeCount stops the
     * evaluation with "time out".
     */
    private val mSpeechEvaluationTimeLimit = 20

    /** 音频播放 **/
    private val mAudioPlayer: AudioPlayer by lazy { initAudioPlayer() }

    /**
     * Shared analytics map. It gets "ts" when recording stops, and "timeDuration", "requestId" and
     * "hasResult" when a result arrives.
     */
    private val mSpeechEvent: EventMap by lazy { createSpeechEventMap() }

    /**
     * Base click-event map. Each use sets a new event name on it before tracking.
     */
    private val mClickEvent: EventMap by lazy { createClickEventMap() }

    /**
     * Audio file of the latest recording. It is cleared when a new recording starts and set only
     * once startEvaluate succeeds. The pop's speaker button plays it.
     */
    private var mCurRecordAudioPath = ""

    /** 延迟取消loading + 超时监听 **/
    private var mJobOfCancelLoading: Job? = null

    /**
     * Countdown coroutine started by startTimer. It runs in the app-wide scope, so stopTimer has
     * to cancel it explicitly.
     */
    private var mJobOfTimer: Job? = null

    /**
     * Converts each character to pinyin, and tells whether an evaluated word contains Chinese.
     */
    private val mPinYinProcessor: PinYinProcessor by lazy { createPinYinProcessor() }

    /**
     * Becomes true only when the lazy mAudioPlayer is first created. The stop, pause and
     * remove-listener paths check it so that they do not create the player just to stop it.
     */
    private var mIsInitPlayer = false

    /**
     * Set by the host. It is asked for RECORD_AUDIO, and the result comes back through
     * onPermissonHandleResult.
     */
    var mPermissionRouter: PermissionRouter? = null

    /** 发音校正次数不足时的会员购买弹框 **/
    private var mPurchaseVipPop: CommonVipPurchaseCasePop? = null

    /**
     * Passed into the VIP purchase pop when that pop is created.
     */
    private val mVipBizViewModel: CommonBizViewModel by lazy { createVipBizViewModel() }

    /** 发音校正容器 **/
    private var mPronCorrectContainerPop: PronCorrectContainerPop? = null


    /**
     * Layout inflated by the base delegate. initViews binds it as ListenAndSpeechBinding.
     */
    override fun provideVLayoutRes(): Int {
        return R.layout.hsk_subject_listen_and_read_view
    }

    override fun isPageHasNavigationBar(): Boolean {
        return false
    }

    /**
     * All setup happens only on the first, initial call. Later calls with isInitState false do
     * nothing here.
     */
    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            mVB = ListenAndSpeechBinding.bind(rootView)
            val performAction = mVB.skipContainer
            // The action button, both play icons and the skip container all route to onClick.
            bindOnClickListener(arrayOf<View>(mVB.actionContainer, mVB.ivWordPlay, mVB.ivSlowPlay, performAction))
            var actionInfo: SubjectThemeColors
            if (isInHskV2Mode) {
                // In V2 mode the skip container is hidden and the theme comes from the word-group
                // view model.
                performAction.setShowState(false)
                actionInfo = mWordGroupViewModel.themeColors()
            } else {
                actionInfo = mViewModel.themeColors()
            }
            val actionTextColor = actionInfo.foregroundColor()
            // The step-2 colours are copied now so that switchActionStyleByStep can restore them
            // whenever the view returns to the read step.
            mActionBgColorAtStep2 = actionInfo.backgroundColor()
            mActionForegroundColorAtStep2 = actionTextColor
            mVB.speakerAnimView.mTag = "in HskSubjectListenAndSpeechView"

            // Card background: rounded corners, filled and outlined with the theme's card colours.
            val bgShape = ShapeStyles.newDrawableBuilder()
                .corners(UiDimens.cornerRadiusPx())
                .solidColor(actionInfo.cardColor())
                .stroke(actionInfo.cardStrokeColor(), UiDimens.dp())
            bgShape.applyTo(mVB.bgView)
            // Debug builds get a hidden shortcut that moves on without answering, through the
            // normal turnNextSubject path.
            if (BuildEnv.isDebug()) {
                // 跳过题目
                mVB.debugSkipView.setOnClickListener { turnNextSubject() }
            }

            // The engine starts here, but its state can still be other than "suc" when the user
            // first taps. onClick checks that and re-initialises it after a "fail".
            mEvaluateVM.run {
                initEngine(mContext.applicationContext)
                setCorrectLimit(UserRepo.getCorrectLimit())
                setRemainCorrectCount(UserRepo.getRemainCorrectCount())
            }
        }
    }

    /**
     * Resets the answer flag and moves to the read step, which also auto-plays the word audio. It
     * then fills the word container and builds the text to evaluate. The listener is added again
     * here because turnNextSubject removes it. Always returns true.
     */
    override fun showSubjectData(theSubjectItem: SubjectItem): Boolean {
        mIsUserAnswerRight = false
        val subjectItem = theSubjectItem as HskSubjectItem
        mCurSubjectItem = subjectItem

        switchActionStyleByStep(theToReadStep)
        mAudioPlayer.addListener(this)
        mCurBelongWordId = subjectItem.belongSourceId
        val spellDatas = subjectItem.spellWordDatas
        val container = mVB.spellWordContainer
        container.mDatas = spellDatas
        // Pinyin and index ranges are written into the data objects that the container already
        // holds, and then the container builds the combined text from them.
        buildWordsPinYinAsEnglishWord(spellDatas)
        val wordsWithPinyin = container.getWholeCnWordsWithPinyin()
        mWholeEvaluatedText = wordsWithPinyin

        // The evaluation view model needs the surrounding sentence and the word list for later
        // correction pages.
        mEvaluateVM.run {
            setContextText(subjectItem.inContextText)
            setSpellWords(spellDatas)
        }

        return true
    }

    override fun theSubjectContentView(): View {
        return rootView
    }

    /**
     * Fills spellText with lower-case pinyin for every word except "@" entries. Every word gets
     * the same range object covering all words: with 3 words, each one shares startIndex 0 and
     * endIndex 2. For a null list the range is 0..-1 and nothing is assigned.
     */
    private fun buildWordsPinYinAsEnglishWord(spellWordDatas: List<SpellWordData>?) {
        val pinYinProcessor = mPinYinProcessor
        val wordCount = spellWordDatas?.size ?: 0
        val wordRange = ClickWordMapRangeIndex().apply {
            startIndex = 0
            endIndex = wordCount - 1
        }
        spellWordDatas?.forEach { theFlowWordData ->
            theFlowWordData.wordText.let { spellWord ->
                if (spellWord != "@") {
                    theFlowWordData.spellText = pinYinProcessor.toPinYin(spellWord).lowercase()
                }
            }
            theFlowWordData.indexInfo = wordRange
        }
    }

    /**
     * For the action button, the evaluation engine must report "suc" before nextAction runs.
     * Otherwise the user sees a retry toast, and a "fail" state triggers reInitEngine so that a
     * later tap can succeed.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == mVB.actionContainer.id) {
            val engineState = mEvaluateVM.getInitState()
            if (engineState == "suc") {
                nextAction()
                return
            }
            toastCenter(LanguageR.string.evaluate_preparing_retry)
            if ("fail" == engineState) {
                mEvaluateVM.reInitEngine()
            }
            return
        }
        if (id == mVB.skipContainer.id) {
            // Repeated fast taps are filtered so that progress and the "jump_voice" event are not
            // recorded twice.
            if (ViewUtils.isValidClick(v)) {
                turnNextSubject()
                EventMap.Builder.create("click")
                    .withEventName("click_words_question")
                    .with("type", "jump_voice")
                    .trackMe()
            }
        } else if (id == mVB.ivSlowPlay.id) {
            playWordAudio(true)
        } else if (id == mVB.ivWordPlay.id) {
            playWordAudio()
        }
    }

    /**
     * Cancels the pending loading fallback so that it cannot reset the next question. Progress is
     * added only once per item, guarded by isConsumedProgress, but recordAnswer runs on every
     * call. The player listener is removed before the next subject shows, and showSubjectData adds
     * it back.
     */
    private fun turnNextSubject() {
        mJobOfCancelLoading?.cancel()

        // Sends progress and answers to the view model that matches the current mode.
        val viewModel: SubjectFlowViewModel = if (isInHskV2Mode) mWordGroupViewModel else mViewModel

        mCurSubjectItem?.let { theSubjectItem ->
            if (!theSubjectItem.isConsumedProgress) {
                theSubjectItem.isConsumedProgress = true
                viewModel.addStudyProgress(theSubjectItem.takeUpStudyProgress)
            }
            viewModel.recordAnswer(mIsUserAnswerRight, theSubjectItem)
        }
        if (mIsInitPlayer) {
            mAudioPlayer.removeListener(this)
        }
        viewModel.showNextSubject()
    }

    override fun onAudioPlayerStart() {
        // no imp
    }

    override fun onAudioPlayerStop() {
        audioPlayEnd()
    }

    override fun onAudioPlayerError() {
        audioPlayEnd()
    }

    /**
     * Stop and error end playback the same way: the player's URL is cleared, the speaker icons are
     * reset and the pop's play state is set to stopped.
     */
    private fun audioPlayEnd() {
        mAudioPlayer.resetMediaUrl()
        srcAudioSpeakerAnim(false)
        updatePlayRecordState(false)
    }

    /**
     * Code -1 and callbacks arriving while the host is hidden are ignored. A null result cancels
     * the evaluation quietly, returns to the read step and reports hasResult false. A non-null
     * result is dropped if the view is already back at the read step, for example after the
     * 10-second fallback. Otherwise it is shown and reported as hasResult true.
     */
    override fun onAliEvaluateResult(code: Int, errorInfo: String?, result: EvaluateResult?) {
        if (code == -1 || mIsHostHidden) {
            return
        }
        mJobOfCancelLoading?.cancel()
        val pr = if (result == null) {
            toastCenter(LanguageR.string.request_fail_retry)
            // Cancels rather than stops: loading is dismissed, no new fallback job is started, and
            // the stop event is not reset.
            stopSpeechEvaluate("no result", false, false, true)
            switchActionStyleByStep(theToReadStep)
            false
        } else {
            if (theToReadStep == mCurStageStep) {
                return
            }
            updatePlayRecordState(false)
            showOrStopSpeechAnimState(false)
            showSpeechResult(result)
            true
        }
        reportSpeechEvent(false, pr)
    }

    /**
     * If recording is still running, it is cancelled without loading or a fallback job, since the
     * page is closing. The countdown and fallback jobs are cancelled too, because they are not
     * tied to this view.
     */
    override fun onHostFinish() {
        super.onHostFinish()
        if (theReadingStep == mCurStageStep) {
            stopSpeechEvaluate("host finish", false, false, true)
        }
        stopTimer()
        mJobOfCancelLoading?.cancel()
        if (mIsInitPlayer) {
            mAudioPlayer.removeListener(this)
        }
    }

    /**
     * Only pauses the player if it already exists, and resets the speaker icons to idle.
     */
    override fun onPause() {
        super.onPause()
        if (mIsInitPlayer) {
            mAudioPlayer.pause()
            srcAudioSpeakerAnim(false)
        }
    }

    private fun stopPlayAudio() {
        if (mIsInitPlayer) {
            mAudioPlayer.stopAndResetMediaUrl()
        }
        srcAudioSpeakerAnim(false)
        mSpeechResultPop?.updatePlayState(false)
    }

    private fun stopPlayWordAudio() {
        if (mIsInitPlayer) {
            mAudioPlayer.stop()
            srcAudioSpeakerAnim(false)
        }
    }

    /**
     * Records the new stage and restyles the action area. Entering the read step always starts the
     * word audio at normal speed, so a new question, a re-record or the fallback reset each replay
     * the word.
     */
    private fun switchActionStyleByStep(targetStep: Int) {
        mCurStageStep = targetStep
        if (targetStep == theToReadStep) {
            playWordAudio()

            mVB.run {
                actionContainer.setLayerBgAndForegroundColor(
                    mActionBgColorAtStep2, mActionForegroundColorAtStep2
                )
                tvActionRead.setCompoundDrawablesWithIntrinsicBounds(
                    BasicR.mipmap.mic_full_black_24x24, 0, 0, 0
                )
                tvActionRead.visibility = View.VISIBLE
                tvActionRead.setText(LanguageR.string.click_reading)
                readingStateView.visibility = View.GONE
                tvTimeCount.visibility = View.GONE
            }
        } else if (targetStep == theReadingStep) {
            mVB.run {
                actionContainer.setLayerBgAndForegroundColor(
                    mBgColorAtStep3, Color.WHITE
                )
                tvActionRead.visibility = View.GONE
                readingStateView.visibility = View.VISIBLE
                tvTimeCount.visibility = View.VISIBLE
            }
        }
    }

    /**
     * At the read step, a tap either stops a running evaluation or starts a new one, asking for
     * the microphone first if needed. At the reading step, a tap stops recording and counts a
     * mastered word in the study report. The click event is sent in both cases with the matching
     * name.
     */
    private fun nextAction() {
        val clickEvent = mClickEvent.with("wordsId", mCurBelongWordId)
        if (mCurStageStep == theToReadStep) {
            clickEvent.withEventName("click_words_voicetest_readbutton") // 词语发音测评点击按钮
            if (mEvaluateVM.isEvaluating()) {
                stopSpeechEvaluate("手动停止录音")
            } else {
                if (isHasPermission(Manifest.permission.RECORD_AUDIO)) {
                    doStartSpeech()
                } else {
                    toReqMicPerm()
                }
            }
        } else if (mCurStageStep == theReadingStep) {
            stopSpeechEvaluate("手动停止录音")
            clickEvent.withEventName("click_words_voicetest_cpmpletebutton") // 词语发音测评点击完成录音
            HskStudyReport.perfectMasterWordNum()
        }
        clickEvent.trackMe()
    }

    /**
     * The previous result and the correction pop's cached data are cleared first, so correction
     * cannot show stale data. UI changes happen only if startEvaluate returns true. After that the
     * answer is marked right, and any skip recorded afterwards still counts as right.
     */
    private fun doStartSpeech() {
        // 重新进入评测时回收上一次的评测数据
        setCorrectPageViewData(null)
        mCurEvaluateResult = null
        mCurRecordAudioPath = ""

        val evaluateVM = mEvaluateVM
        evaluateVM.setEvaluateListener(this)
        val outputAudioAbsPath = evaluateVM.createAudioSavePath()
        // The lambda configures the request: it saves audio to the new path and turns on voice
        // activity detection.
        if (evaluateVM.startEvaluate(mWholeEvaluatedText) {
                configureEvaluateRequest(outputAudioAbsPath, it)
            }) {
            mCurRecordAudioPath = outputAudioAbsPath
            mIsUserAnswerRight = true
            switchActionStyleByStep(theReadingStep)
            stopAudioPlayerInstance(false)
            startTimer()

            enableOtherBtns(false)
            showOrStopSpeechAnimState(true)
        }
    }

    /**
     * The animation path is loaded only once, looping forever (-1). Stopping pauses the animation
     * and rewinds it to frame 0 so the next start begins fresh.
     */
    private fun showOrStopSpeechAnimState(isShowOrStopSpeech: Boolean) {
        mVB.pagSpeechAnim.run {
            if (isShowOrStopSpeech) {
                if (path.isNullOrBlank()) {
                    setPath(mSpeechAnimPath)
                    setRepeatCount(-1)
                }
                play()
                mVB.tvSpeechState.setText(LanguageR.string.click_finish)
            } else {
                pause()
                setCurrentFrame(0)
                mVB.tvSpeechState.setText(LanguageR.string.click_reading)
            }
        }
    }

    /**
     * Disables both play buttons while recording. The skip container receives the opposite of
     * isEnable for visibility and isEnable itself for enabled.
     */
    private fun enableOtherBtns(isEnable: Boolean) {
        mVB.ivWordPlay.setEnableState(isEnable)
        mVB.ivSlowPlay.setEnableState(isEnable)
        mVB.skipContainer.run {
            setVisible(!isEnable)
            setEnabled(isEnable)
        }
    }

    /**
     * Shows "20'" at once. Then, once a second, it decrements and updates the label. The 20th tick
     * shows "0'" and updateTimeCount stops the evaluation.
     */
    private fun startTimer() {
        val timeLimit = mSpeechEvaluationTimeLimit
        mCurRecordSeconds = timeLimit
        updateTimeCount(timeLimit)

        mJobOfTimer = AppScopes.appScope().launch {
            // 每秒倒计时一次
            var leftSeconds = timeLimit
            while (leftSeconds > 0) {
                delay(1000.milliseconds)
                leftSeconds--
                mCurRecordSeconds = leftSeconds
                updateTimeCount(leftSeconds)
            }
        }
    }

    /**
     * The label uses the apostrophe as a seconds mark. Reaching 0 is the only place where a
     * timeout stops the evaluation.
     */
    private fun updateTimeCount(leftSeconds: Int) {
        mVB.tvTimeCount.text = "$leftSeconds'"
        if (leftSeconds <= 0) {
            stopSpeechEvaluate("time out")
        }
    }

    /**
     * Fallback if no evaluation result arrives within 10 seconds of stopping: loading is
     * dismissed, a retry toast is shown and the view returns to the read step. Any earlier
     * fallback is cancelled first, so only one runs at a time.
     */
    private fun delayToCancelWait() {
        mJobOfCancelLoading?.cancel()
        mJobOfCancelLoading = scopeLaunch {
            delay(10000.milliseconds)
            this@HskSubjectListenAndSpeechView.apply {
                dismissLoading()
                mJobOfCancelLoading = null
                toastCenter(LanguageR.string.request_fail_retry)
                e(msg = "--> delayToCancelWait() 兜底时间到了")
                switchActionStyleByStep(theToReadStep)
            }
        }
    }

    /**
     * The defaults cover a user or timeout stop: show loading, start the 10-second fallback, stamp
     * the stop time and ask the engine to stop and evaluate. With isJustCancelEvaluate true, the
     * engine cancels instead and no stop time is stamped. Every path ends the countdown, stops the
     * animation and re-enables the other buttons.
     */
    private fun stopSpeechEvaluate(
        from: String,
        isNeedDelayToCancelWait: Boolean = true,
        isShowOrCancelLoading: Boolean = true,
        isJustCancelEvaluate: Boolean = false
    ) {
        i(msg = "--> stopSpeechEvaluate() from = $from")
        if (isShowOrCancelLoading) {
            showLoading()
        } else {
            dismissLoading()
        }
        if (isNeedDelayToCancelWait) {
            delayToCancelWait()
        }
        if (isJustCancelEvaluate) {
            mEvaluateVM.cancelEvaluate()
        } else {
            // "ts" marks the moment recording stopped. The later report measures from here to the
            // arrival of the result.
            reportSpeechEvent(true, false)
            mEvaluateVM.stopEvaluate()
        }
        stopTimer()
        showOrStopSpeechAnimState(false)
        enableOtherBtns(true)
    }

    private fun stopTimer() {
        mJobOfTimer?.cancel()
        mCurRecordSeconds = 0
    }

    private fun stopAudioPlayerInstance(isNeedReset: Boolean) {
        if (isNeedReset) {
            updatePlayRecordState(false)
        }
    }

    /**
     * Handles taps inside the result pop. The speaker toggles playback of the user's recording at
     * normal speed. The action button moves to the next question. Record dismisses the pop and
     * goes back to the read step. Any other view opens pronunciation correction. Taps that move on
     * or change state are filtered by isValidClick.
     */
    private fun handleClickInPop(v: View?) {
        when (v?.id) {
            R.id.flUserSpeaker -> {
                srcAudioSpeakerAnim(false)
                val url = curSpeechAudioUrl
                if (url.isNotBlank()) {
                    val player = mAudioPlayer
                    // It counts as playing only if the player is on this same URL and actually
                    // playing. In that case the tap stops playback, and otherwise the recording
                    // starts from the beginning.
                    val isPlaying = if (player.isPlayIngTheUrl(url)
                        && player.isPlaying()
                    ) {
                        player.stop()
                        false
                    } else {
                        player.setPlaySpeed(1.0f)
                        player.play(url)
                        true
                    }
                    updatePlayRecordState(isPlaying)
                }
            }

            R.id.tvBtnAction -> {
                if (ViewUtils.isValidClick(v)) {
                    mSpeechResultPop?.dismiss()
                    stopAudioPlayerInstance(true)
                    turnNextSubject()
                }
            }

            R.id.tvBtnRecord -> {
                if (ViewUtils.isValidClick(v)) {
                    mSpeechResultPop?.dismiss()
                    // Returning to the read step also replays the word audio, and the words' text
                    // colour is reset from the evaluation colours.
                    switchActionStyleByStep(theToReadStep)
                    // 在popupwindow里面重新录音的时候，重置单词评测颜色
                    mVB.spellWordContainer.assignItemTextColor(
                        0, mBgColorAtStep3, -1
                    )
                }
            }

            else -> {
                if (ViewUtils.isValidClick(v)) {
                    stopAudioPlayerInstance(false)
                    updatePlayRecordState(false)
                    // 跳转发音校正
                    preEnterPronCorrect()
                }
            }
        }
    }

    /**
     * A correction limit of -1 means no quota applies; onPopDismiss sets it after a complete VIP
     * purchase. Correction also opens if count remains, or if correction data is already loaded
     * for the current result. Otherwise the purchase pop is shown.
     */
    private fun preEnterPronCorrect() {
        mClickEvent.withEventName("click_basic_correction").trackMe()

        mEvaluateVM.run {
            val correctCount = getCorrectLimit()
            val remainCorrectCount = getRemainCorrectCount()

            val correctData = mPronCorrectContainerPop?.mContentViewDelegate?.mInitPronCorrectData
            if (correctCount == -1 || remainCorrectCount > 0 || correctData != null) {
                showPronCorrectPageView()
            } else {
                showPurchaseVipPop()
            }
        }
    }

    /**
     * With true, it only stamps "ts". With false, it sends the event only if a stamp exists (ts >
     * 1), with the elapsed time, the request id and whether a result came. For example, a stop at
     * 1000 and a result at 2500 give timeDuration 1500.
     */
    private fun reportSpeechEvent(isStartOrReport: Boolean, isHasResult: Boolean) {
        val speechEvent = mSpeechEvent
        val timeNow = System.currentTimeMillis()
        if (isStartOrReport) {
            speechEvent.put("ts", timeNow)
        } else {
            val timeStart = (speechEvent["ts"] as? Long) ?: 0L
            if (timeStart > 1) {
                val requestId = mEvaluateVM.getRequestId()
                speechEvent.put("timeDuration", timeNow - timeStart)
                speechEvent.with("source", "basic").with("requestId", requestId).with(
                    "hasResult", isHasResult
                ).trackMe()
            }
        }
    }

    private fun configureEvaluateRequest(outputAudioAbsPath: String, request: AliEvaluateRequest) {
        request.run {
            audioSaveAbsPath = outputAudioAbsPath
            isVadEnable = true
        }
    }

    /**
     * mAudioPlayer is a shared instance, so play replaces whatever it was playing. Slow play uses
     * mSlowPlaySpeed (0.7) and selects only the slow icon.
     */
    private fun playWordAudio(isSlowPlaying: Boolean = false) {
        mAudioPlayer.run {
            setPlaySpeed(if (isSlowPlaying) mSlowPlaySpeed else 1.0f)
            play(curWordAudioUrl)
        }
        srcAudioSpeakerAnim(true, isSlowPlaying)
        updatePlayRecordState(false)
    }

    /**
     * Toggles playback of the path and returns the path now playing, or "" once it has stopped.
     */
    private fun playOrStopTheAudio(mediaPath: String, assignPlaySpeed: Float = 1.0f): String {
        val player = mAudioPlayer
        return if (player.isPlayIngTheUrl(mediaPath)) {
            player.stopAndResetMediaUrl()
            ""
        } else {
            player.setPlaySpeed(assignPlaySpeed)
            player.play(mediaPath)
            mediaPath
        }
    }

    private fun updatePlayRecordState(isToPlayOrToStop: Boolean) {
        mSpeechResultPop?.updatePlayState(isToPlayOrToStop)
    }

    /**
     * Only one icon is selected at a time. (true, true) selects the slow icon and resets the
     * animation. (true, false) selects the word icon and plays the speaker animation. (false,
     * either) clears both.
     */
    private fun srcAudioSpeakerAnim(isAnimOrStop: Boolean, isSlowPlaying: Boolean = false) {
        val word = mVB.ivWordPlay
        val slowWord = mVB.ivSlowPlay
        if (isSlowPlaying) {
            slowWord.isSelected = isAnimOrStop
        } else {
            slowWord.isSelected = false
        }
        val isWordPlaying = isAnimOrStop && !isSlowPlaying
        word.isSelected = isWordPlaying
        if (isWordPlaying) {
            mVB.speakerAnimView.playAnim()
        } else {
            mVB.speakerAnimView.reset()
        }
    }

    private fun toReqMicPerm() {
        mPermissionRouter?.onPermissionRouteReq(Manifest.permission.RECORD_AUDIO)
    }

    /**
     * Recording starts only when the request was not cancelled and no permission remains missing.
     */
    override fun onPermissonHandleResult(isCanceled: Boolean, leftPermissions: MutableList<String>?) {
        if (!isCanceled && (leftPermissions == null || leftPermissions.isEmpty())) {
            doStartSpeech()
        }
    }

    /**
     * The result has arrived, so the fallback job and loading are cleared before the pop appears.
     */
    private fun showSpeechResult(result: EvaluateResult?) {
        mJobOfCancelLoading?.cancel()
        dismissLoading()
        popShowSpeechResult(result)
    }

    /** 显示录音结果弹框 **/
    private fun popShowSpeechResult(result: EvaluateResult?) {
        // Walks the word results with a cursor (matchedCount), so repeated characters map to later
        // positions in the container. Only words containing Chinese count. Each one scoring below
        // the pass score is coloured wrong and added to wrongWords. errorCount stays -1 when there
        // are no word results. Example: 3 Chinese words with one below the pass score give
        // errorCount 1; only that word turns wrong, and updateAllWrong(false).
        if (result == null) {
            return
        }
        val wordResults = result.wordResults()
        val pinyin = mPinYinProcessor
        val container = mVB.spellWordContainer
        val judgeError = mEvaluateVM.getPassScore()
        var errorCount = -1
        var wrongWords: MutableList<EvaluateWordResult>? = null
        var chineseWords: MutableList<EvaluateWordResult>? = null
        if (wordResults != null) {
            val validWords = ArrayList<EvaluateWordResult>()
            var matchedCount = 0
            wordResults.forEachIndexed { _, word ->
                if (errorCount < 0) {
                    errorCount = 0
                }
                val text = word.text() ?: ""
                val isChineseWord = pinyin.hasChinese(text)
                // The search starts at the cursor. -1 means the text was not found in the
                // container, and in that case it is not coloured individually.
                val theRawIndex = if (isChineseWord) container.checkOutDataIndex(matchedCount, text) else -1
                if (theRawIndex != -1) matchedCount = theRawIndex + 1
                if (isChineseWord && word.score() < judgeError) {
                    errorCount++
                    if (theRawIndex != -1) {
                        container.assignItemTextColor(0, mWrongColor, theRawIndex)
                    }
                    if (wrongWords == null) {
                        wrongWords = ArrayList()
                    }
                    wrongWords?.add(word)
                }
                if (isChineseWord) {
                    validWords.add(word)
                }
            }
            chineseWords = validWords
        }
        val oriContent = result.sentenceResult()
        // The sentence result keeps only the Chinese words, so non-Chinese tokens do not appear in
        // the pop.
        oriContent?.updateWordResults(chineseWords)
        result.updateWrongWords(wrongWords)
        result.updateWrongCount(errorCount)
        if (errorCount == 0) {
            // 全部正确
            container.assignItemTextColor(0, mRightColor)
        } else {
            // With no word results, errorCount is -1 and the fallback size is -1, so the result
            // counts as all wrong and every word is coloured wrong. With an empty list, -1 never
            // equals 0, so the result is not all wrong.
            val isAllWrong = errorCount == (chineseWords?.size ?: -1)
            if (isAllWrong) {
                // 全部错误
                container.assignItemTextColor(0, mWrongColor)
            }
            result.updateAllWrong(isAllWrong)
        }
        var isNewCreated = false
        // The pop is built once and reused. isNewCreated tells showEvaluateResult whether this is
        // its first showing. Taps in its clickable areas go to handleClickInPop.
        val speechResultPop = mSpeechResultPop ?: AliEvaluatedResultPop(mContext).also { pop ->
            pop.mIsShowFeedBackView = false
            pop.mOutsideClickListener = { v ->
                handleClickInPop(v)
            }
            mSpeechResultPop = pop
            isNewCreated = true
        }

        mCurEvaluateResult = result
        setCorrectPageViewData(result)
        speechResultPop.showEvaluateResult(result, isNewCreated, true)
    }

    /**
     * The identity check means any new result object, or a change to null, drops the correction
     * data already loaded, so the correction page reloads it for the current result.
     */
    private fun setCorrectPageViewData(evaluateResult: EvaluateResult?) {
        mPronCorrectContainerPop?.mContentViewDelegate?.let { delegate ->
            if (delegate.mInitEvaluateResult !== evaluateResult) {
                // 或者是从没数据变到有数据，或者是数据变化了，都要重新请求评测数据，重新放数据
                delegate.mInitPronCorrectData = null
            }
            delegate.mInitEvaluateResult = evaluateResult
            if (evaluateResult == null) {
                // 评测数据被消除的时候，请求数据也要消除
                delegate.mInitPronCorrectData = null
            }
        }
    }

    /**
     * Reacts only to the VIP pop's state, whichever pop was dismissed. A complete success removes
     * the correction limit (-1). Payment success alone only refreshes the user info.
     */
    override fun onPopDismiss(thePopView: BasePopupView) {
        val popView = mPurchaseVipPop
        if (popView?.mIsWholeSuc == true) {
            mEvaluateVM.setCorrectLimit(-1)
        } else {
            if (popView?.mIsJustPaySuc == true) {
                UserRepo.getInstance().refreshUserInfo()
            }
        }
    }

    /**
     * On first use the pop is created and shown with its config, and later calls show it again.
     */
    private fun showPurchaseVipPop() {
        val popView = mPurchaseVipPop
        if (popView == null) {
            mPurchaseVipPop = createPurchaseVipPop()
        } else {
            popView.show()
        }
    }

    private fun createPurchaseVipPop(): CommonVipPurchaseCasePop {
        val pop = CommonVipPurchaseCasePop(mContext).apply {
            setMFromSource("basic_correction")
            setMPopDismissListener(this@HskSubjectListenAndSpeechView)
            setMBizViewModel(mVipBizViewModel)
        }
        // Shown at once with its config, and the extra entry in the config is hidden.
        pop.showWithConfig(true) { configureVipPurchase(it) }
        return pop
    }

    private fun configureVipPurchase(config: VipPopConfig.Builder) {
        config.showExtraEntry(false)
    }

    /**
     * The correction pop is built once: its delegate is linked to this view and given the speech
     * event with source "word_correction". Its data is set to the current result before every
     * showing, so it matches the latest recording.
     */
    private fun showPronCorrectPageView() {
        var isCreatePop = false
        val pop = mPronCorrectContainerPop ?: PronCorrectContainerPop(mContext).also { newPop ->
            isCreatePop = true
            synergicViewDelegate(newPop.mContentViewDelegate)
            mPronCorrectContainerPop = newPop
            newPop.mContentViewDelegate.mSpeechEvent = mSpeechEvent.with(
                "source", "word_correction"
            )
        }
        // 在显示之前要定义数据
        setCorrectPageViewData(mCurEvaluateResult)

        pop.showPop(isCreatePop)
    }

    private val curSpeechAudioUrl: String
        get() = mCurRecordAudioPath

    /**
     * Empty when no subject has been shown yet.
     */
    private val curWordAudioUrl: String
        get() = mCurSubjectItem?.audioUrl ?: ""

    companion object {
        /**
         * The right, wrong and step-3 colours are fixed ARGB integers that the lazy fields read
         * once.
         */
        private fun HskSubjectListenAndSpeechView.defaultRightColor() = -0xcb56b6

        private fun HskSubjectListenAndSpeechView.defaultWrongColor() = -0x18bdae

        private fun HskSubjectListenAndSpeechView.defaultBgColorAtStep3() = -0xe7f8fb

        private fun HskSubjectListenAndSpeechView.defaultSpeechAnimPath() =
            "assets://icons/gray_speeching_anim.pag"

        private fun HskSubjectListenAndSpeechView.createClickEventMap(): EventMap {
            return EventMap.Builder.create("click")
        }

        private fun HskSubjectListenAndSpeechView.createSpeechEventMap(): EventMap {
            return EventMap.Builder.create("action").withEventName("speech_record_end")
                .with("source", "word")
        }

        private fun HskSubjectListenAndSpeechView.createVipBizViewModel(): CommonBizViewModel {
            return getViewModelOfOwner(CommonBizViewModel::class.java)
        }

        private fun HskSubjectListenAndSpeechView.createPinYinProcessor() = PinYinProcessor()
    }

    private fun HskSubjectListenAndSpeechView.initAudioPlayer(): AudioPlayer {
        mIsInitPlayer = true
        return AudioPlayer.getInstance(mContext)
    }

    /**
     * Each access to mEvaluateVM reuses this one instance, with its evaluation type fixed at 3.
     */
    private fun HskSubjectListenAndSpeechView.initEvaluateVM(): PronCorrectViewModel {
        return getViewModelOfOwner(PronCorrectViewModel::class.java).apply {
            setEvaluateType(3)
        }
    }

    /**
     * Speed used by playWordAudio for the slow-play button.
     */
    private val mSlowPlaySpeed = 0.7f
}
