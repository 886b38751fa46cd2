/*
 * Runs one spoken-dialogue correction exercise: it shows a subject with a hint panel, records the
 * user's speech through SpeechViewModel under a 20-second countdown, and sends the final
 * recognised text to SpeakStudyViewModel.checkSpeechDialog. The reply either opens a result pop or
 * a count-over pop. The UI alternates between a to-read step and a reading step via
 * switchActionStyleByStep, and mCurStageStep decides what the record button does next. One shared
 * mAudioPlayerInstance plays the subject audio, the user's own recording and the reference answer
 * audio, so play, stop and end handlers compare URLs to tell them apart. initViews must run before
 * any other method, because every UI method reads the lateinit binding.
 */
package com.quatelix.maincourse.speak.subjects

import android.Manifest
import android.content.Context
import android.content.res.ColorStateList
import android.text.SpannableStringBuilder
import android.view.View
import com.quatelix.basiclib.R
import com.quatelix.basiclib.bizpop.CommonVipPurchaseCasePop
import com.quatelix.basiclib.bizviewmodel.CommonBizViewModel
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.utils.EventMap
import com.quatelix.basiclib.utils.LogUtils
import com.quatelix.basiclib.widget.anim.ThreeBounce
import com.quatelix.languagelib.R as LanguageR
import com.quatelix.maincourse.R as MainR
import com.quatelix.maincourse.hsk.subjects.AbsHskSubjectShowView
import com.quatelix.maincourse.hsk3.data.Hsk3SubjectItemData
import com.quatelix.maincourse.model.SubjectItem
import com.quatelix.maincourse.speak.pop.SpeakDialogCountOverHintPop
import com.quatelix.maincourse.speak.pop.SpeakDialogHintAnswerPop
import com.quatelix.maincourse.speak.viewmodel.SpeakStudyViewModel
import com.lxj.xpopup.core.BasePopupView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import unnamed.OnPopDismissListener
import unnamed.BackgroundHelper
import unnamed.DrawableBuilder
import unnamed.ExerciseTracker
import unnamed.PermissionRequestRouter
import unnamed.SpeakSpeechDialogBinding
import unnamed.SpeechViewModel
import unnamed.PermHandleCallback
import unnamed.ViewUtils
import kotlin.time.Duration.Companion.milliseconds

/**
 * 纯说话 - 对话纠正
 */
class SpeakSubjectSpeechDialogView(context: Context) : AbsHskSubjectShowView(context),
    PermHandleCallback, OnPopDismissListener, SpeechViewModel.SpeechRecordCallback {

    /**
     * Assigned only inside initViews when isInitState is true; any earlier access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mVB: SpeakSpeechDialogBinding

    /**
     * Resolved lazily from the owner on first use and then shared by every later call in this
     * view.
     */
    private val mViewModel by lazy {
        getViewModelOfOwner(SpeakStudyViewModel::class.java)
    }
    private val mSpeechViewModel by lazy {
        getViewModelOfOwner(SpeechViewModel::class.java)
    }

    /**
     * Set from outside this class. If it is still null, toReqMicPerm does nothing and recording
     * never starts; the grant comes back through onPermissonHandleResult.
     */
    var mPermissionReqRouter: PermissionRequestRouter? = null

    override fun provideVLayoutRes() = MainR.layout.speak_subject_speech_dialog_view

    override fun isPageHasNavigationBar() = false

    /**
     * Calls with isInitState false return at once, so the binding and listeners are set up only
     * once.
     */
    override fun initViews(isInitState: Boolean) {
        if (!isInitState) return
        mVB = SpeakSpeechDialogBinding.bind(rootView)
        mVB.apply {
            // onClick below branches on the ids of these two buttons.
            val clickStudyList = arrayOf(btnSkip, btnRecord)
            bindOnClickListener(clickStudyList)
            btnRecord.isSelected = true

            // Debug builds only: tapping the title flags the item as a test skip and advances
            // without recording.
            if (LogUtils.isDebug()) {
                tvContentTitle.setOnClickListener {
                    mCurSubjectItem?.isJustTestSkip = true
                    turnNextSubject()
                }
            }

            speakerBar.btnPlay.setOnClickListener(this@SpeakSubjectSpeechDialogView)
            speakerBar.tvSpeed.setOnClickListener(this@SpeakSubjectSpeechDialogView)
            // The run block returns the drawable applied to the hint's btnAction, so the answer
            // panel's btnAction below reuses that same background.
            val actionBackground = layoutHint.run {
                ViewUtils.setVisible(layoutHeader, true)
                tvTip.setText(LanguageR.string.you_can_say)
                val background = BackgroundHelper.applyBackground(
                    DrawableBuilder.create().setShape(1).setSolidColor(0xffe7e1e1.toInt()), btnAction
                )
                ivAction.setImageResource(R.mipmap.eye_close)
                // 在遮挡层与答案内容之间切换
                val onClick = View.OnClickListener {
                    val clickedId = it.id
                    if (clickedId == btnAction.id) {
                        ViewUtils.setInvisible(layoutContent, false)
                        ViewUtils.setInvisible(btnAction, true)
                    } else if (clickedId == btnHide.id) {
                        ViewUtils.setInvisible(layoutContent, true)
                        ViewUtils.setInvisible(btnAction, false)
                    }
                }
                btnAction.setOnClickListener(onClick)
                btnHide.setOnClickListener(onClick)
                background
            }

            layoutAnswer.apply {
                progressBar.apply {
                    indeterminateDrawable = ThreeBounce().apply {
                        setColor(0xff41312f.toInt())
                    }
                }
                btnAction.apply {
                    setOnClickListener(this@SpeakSubjectSpeechDialogView)
                    BackgroundHelper.applyBackground(actionBackground, this)
                }
                ivAction.apply {
                    // Gives one tint when the view is selected and another otherwise;
                    // updatePlayRecordState drives the selected flag while the user's recording
                    // plays.
                    imageTintList = ColorStateList(
                        arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
                        intArrayOf(
                            0xfff7a84d.toInt(), 0xff41312f.toInt()
                        )
                    )
                    setImageResource(R.mipmap.speaker_person_black)
                }
            }
            ViewUtils.setVisible(layoutHint.layoutContent, false)
        }

        // VIP 用户不限制纠正次数
        mIsVipUser = UserRepo.getInstance().isVip()
        // -1 marks an unlimited count. When getPracticeStudyData returns data, both counts are
        // overwritten by its values, so the -1 survives only when no data is returned.
        if (mIsVipUser) mTotalCorrectCount = -1
        mViewModel.getPracticeStudyData()?.also {
            mTotalCorrectCount = it.speechDialogTotalCount
            mRemainCorrectCount = it.speechDialogRemainCount
        }
    }

    /**
     * Shows a toast only when the failing URL is the current subject audio, so failures of the
     * user's recording or the answer audio stay silent; a blank subject URL never matches.
     */
    override fun onAudioPlayerError() {
        val subjectAudioUrl = curSubjectAudioUrl
        if (subjectAudioUrl.isNotBlank() && subjectAudioUrl == mAudioPlayerInstance.curMediaUrl) {
            toastCenter(LanguageR.string.playback_failed_check_network)
        }
        super.onAudioPlayerError()
    }

    private var mCurPlaySpeedIndex = 0

    /**
     * Cycles the index over the two entries of mPlaySpeedValues; for example, index 1 becomes 2
     * and wraps to 0, giving speed 1.0f and the label "1x". The hard-coded labels must stay in the
     * same order as that array.
     */
    private fun changePlaySpeed() {
        var nextIndex = mCurPlaySpeedIndex + 1
        if (nextIndex >= 2) nextIndex = 0
        mAudioPlayerInstance.setPlaySpeed(mPlaySpeedValues[nextIndex])
        mCurPlaySpeedIndex = nextIndex
        mVB.apply {
            speakerBar.tvSpeed.text = when (nextIndex) {
                0 -> "1x"
                else -> "0.7x"
            }
        }
    }

    /**
     * Returns false and changes nothing for items that are not Hsk3SubjectItemData. Otherwise it
     * resets the per-subject flags and enters the to-read step, which also plays the subject
     * audio.
     */
    override fun showSubjectItem(theSubjectItem: SubjectItem?): Boolean {
        val itemData = theSubjectItem as? Hsk3SubjectItemData ?: return false
        mCurSubjectItem = itemData
        mIsUserAnswerRight = false
        mIsComboNotShow = true
        mCurPlaySpeedIndex = 0
        switchActionStyleByStep(theToReadStep)
        mCurSpeechSessionId = ""
        mVB.apply {
            val subjectTypeTitle = itemData.subjectTypeTitle
            // An error-correction item gets the error-correction prefix even when it is also new;
            // only items that are neither show the plain type title.
            if (itemData.isInErrorCorrectionState) {
                tvContentTitle.text = SpannableStringBuilder(mViewModel.getErrorCorrectionTitle())
                    .append(" $subjectTypeTitle")
            } else {
                if (itemData.isNew) {
                    tvContentTitle.text = SpannableStringBuilder(mViewModel.getNewTitle())
                        .append(" $subjectTypeTitle")
                } else {
                    tvContentTitle.text = subjectTypeTitle
                }
            }
            ViewUtils.setInvisible(btnSkip, false)
            // Re-attaches the player listener that turnNextSubject removes when it leaves the
            // previous subject.
            mIsInitAudioPlayer = true
            addOrRemoveAudioPlayerListener(true)
            speakerBar.tvSpeed.text = "1x"
            layoutHint.apply {
                wordsContainer.mDatas = itemData.spellWordDatas
                tvTranslate.text = itemData.wordTranslate
            }
        }

        // Clears any loading state left over from the previous subject's check.
        showOrCancelWaitingView(false)
        // 更新结果弹窗上切换按钮的默认值
        mSpeechResultPop?.mVB?.speakerStatesView?.mIsNormalPlaying = true
        return true
    }

    override fun onSubjectHidden(isHidden: Boolean) {}

    /**
     * Partial results only add text to the answer panel. A final blank result shows a toast and
     * quietly cancels the recording; a final non-blank result is sent for checking.
     */
    override fun onSttTextChanged(changedText: String, wholeText: String, isFinal: Boolean) {
        var isNeedRecord = false
        if (isFinal) {
            if (wholeText.isBlank()) {
                isNeedRecord = true
            } else {
                // Must be set before visibleAnswerView runs below, because at the end of speech
                // that method shows the play-recording button only when this path is non-blank.
                mCurRecordAudioPath = mSpeechViewModel.getRecordAudioPath()
                // 已有最终结果，取消兜底等待
                mJobOfCancelLoading?.cancel()
                checkOutSpeechResult(wholeText)
                isNeedRecord = false
            }
        }
        visibleAnswerView(true, changedText, isFinal)
        if (isNeedRecord) {
            toastCenter(LanguageR.string.recording_failed_retry)
            // No fallback timer, no loading view, and stopRecord(false), so this cancel skips the
            // result and statistics path.
            stopSpeechEvaluate("no result", false, false, true)
            switchActionStyleByStep(theToReadStep)
        }
    }

    /**
     * If the cast fails, the method returns with the waiting view still showing. In the callback,
     * a totalNum of -1 means unlimited. With totalNum 5 and remainNum -1 the count-over pop shows;
     * with totalNum -1 and remainNum -3 the result pop shows. The waiting view is hidden on both
     * the success and failure paths.
     */
    private fun checkOutSpeechResult(theSpeechText: String) {
        showOrCancelWaitingView(true)
        val itemData =
            mCurSubjectItem as? Hsk3SubjectItemData ?: return
        mViewModel.checkSpeechDialog(
            itemData.questionTitle, itemData.wordChinese, theSpeechText
        ) { correctData, audioUrl ->
            if (correctData != null) {
                val theTotalCount = correctData.totalNum
                val theRemainCount = correctData.remainNum
                mTotalCorrectCount = theTotalCount
                mRemainCorrectCount = theRemainCount
                if (theTotalCount != -1 && theRemainCount < 0) {
                    // 纠正次数已经用完
                    showCorrectCountOverHintPop()
                } else {
                    showSpeechResultPop(correctData.isCorrect)
                }
            } else {
                toastCenter(LanguageR.string.request_data_fail_retry)
                switchActionStyleByStep(theToReadStep)
            }
            showOrCancelWaitingView(false)
        }
    }

    /**
     * Step codes stored in mCurStageStep. nextAction and onHostFinish compare against them, so the
     * two values must stay distinct.
     */
    private val theToReadStep = 2
    private val theReadingStep = 3
    private var mCurStageStep: Int = theToReadStep

    // 倒计时录音秒数
    private val mSpeechEvaluationTimeLimit = 20

    /**
     * Holds the countdown value shown most recently; stopTimer sets it back to 0.
     */
    internal var mCurRecordSeconds = 0
    private var mJobOfTimer: Job? = null

    /**
     * Makes sure updateCombo runs at most once per subject. showSubjectItem sets it again, and the
     * first result pop or skip clears it.
     */
    private var mIsComboNotShow = true
    private var mHintPop: SpeakDialogCountOverHintPop? = null
    /**
     * Built once and reused for every recording, so keys put into it earlier remain in later
     * reports.
     */
    private val mSpeechEvent by lazy {
        EventMap.Builder.create("action").withEventName("speech_record_end").with("source", "course")
    }
    private val mClickEvent by lazy {
        EventMap.Builder.create("click")
    }
    /**
     * Set to true as soon as a recording starts and back to false on each new subject.
     * turnNextSubject passes it to recordAnswer.
     */
    private var mIsUserAnswerRight = false

    /**
     * Clears the previous recording path so the answer panel hides its play button until a new
     * final result provides a path. Stopping the player before the timer starts keeps subject
     * audio out of the recording.
     */
    private fun doStartSpeech() {
        mCurRecordAudioPath = ""
        visibleAnswerHintView(false)

        mSpeechViewModel.bindCallback(this).startRecord()
        mIsUserAnswerRight = true
        switchActionStyleByStep(theReadingStep)
        stopAudioPlayerInstance(false)
        startTimer()
        enableOtherBtns(false)
        showOrStopSpeechAnimState(true)
        visibleAnswerView(true, "", false)
    }

    /**
     * While recording, skip is hidden and the speaker bar is disabled; stopSpeechEvaluate passes
     * true to restore them.
     */
    private fun enableOtherBtns(enable: Boolean) {
        mVB.apply {
            ViewUtils.setInvisible(btnSkip, !enable)
            speakerBar.apply {
                ViewUtils.setEnabled(btnPlay, enable)
                ViewUtils.setEnabled(tvSpeed, enable)
            }
        }
    }

    /**
     * Shows 20 at once. The loop then waits one second before each value from 20 down to 0, so 20
     * appears a second time after 1 s, and 0 arrives after 21 s, where updateTimeCount stops the
     * recording.
     */
    private fun startTimer() {
        mCurRecordSeconds = mSpeechEvaluationTimeLimit
        updateTimeCount(mSpeechEvaluationTimeLimit)
        mJobOfTimer = scopeLaunch {
            val toTime = 0
            for (second in mSpeechEvaluationTimeLimit.downTo(toTime)) {
                delay(1000.milliseconds)
                mCurRecordSeconds = second
                updateTimeCount(second)
            }
        }
    }

    /**
     * Cancelling is harmless when this runs inside the timer coroutine's own final tick, because
     * the loop has no further values anyway.
     */
    private fun stopTimer() {
        mJobOfTimer?.cancel()
        mCurRecordSeconds = 0
    }

    /**
     * Reaching zero calls stopSpeechEvaluate with its defaults: fallback timer armed, loading
     * shown, and a full stop that asks for the result.
     */
    internal fun updateTimeCount(seconds: Int) {
        mVB.tvTimeCount.text = "${seconds}'"
        // 倒计时结束时停止录音
        if (seconds <= 0) stopSpeechEvaluate("time out", true)
    }

    /**
     * A 10-second fallback for a final result that never arrives. A final result, turnNextSubject
     * and onHostFinish cancel it.
     */
    private var mJobOfCancelLoading: Job? = null

    /**
     * isNeedDelayToCancelWait arms the fallback, isShowOrCancelLoading shows or hides the waiting
     * view, and isJustCancelEvaluate discards the recording instead of asking for a result.
     */
    private fun stopSpeechEvaluate(
        from: String,
        isNeedDelayToCancelWait: Boolean = true,
        isShowOrCancelLoading: Boolean = true,
        isJustCancelEvaluate: Boolean = false
    ) {
        enableOtherBtns(true)
        i(msg = "--> stopSpeechEvaluate() from = $from")
        showOrCancelWaitingView(isShowOrCancelLoading)
        // The fallback is armed before stopRecord, so the UI still returns to the to-read step if
        // the recogniser never reports a final result.
        if (isNeedDelayToCancelWait) {
            delayToCancelWait()
        }
        // 结束语音识别，获取识别结果
        if (isJustCancelEvaluate) {
            mSpeechViewModel.stopRecord(false)
        } else {
            // Passing true only stores the current time under "ts" in the reused event and returns
            // without tracking.
            reportSpeechEvent(true, false)
            mSpeechViewModel.stopRecord(true)
        }
        stopTimer()
        showOrStopSpeechAnimState(false)
    }

    /**
     * Any value other than the two step codes only updates mCurStageStep. The to-read branch
     * resets the whole record UI and, by default, replays the subject audio.
     */
    private fun switchActionStyleByStep(targetStep: Int, isNeedPlaySubjectAudio: Boolean = true) {
        mCurStageStep = targetStep
        mVB.apply {
            if (targetStep == theToReadStep) {
                // 待录音
                if (isNeedPlaySubjectAudio) playSubjectAudio()
                tvBtnRecord.apply {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.mipmap.mic_full_black_24x24, 0, 0, 0
                    )
                    ViewUtils.setVisible(this, true)
                    setText(LanguageR.string.dialogue)
                }
                ViewUtils.setVisible(layoutRecording, false)
                ViewUtils.setVisible(tvTimeCount, false)
                visibleAnswerHintView(true)
                visibleAnswerView(false, "", false)
            } else if (targetStep == theReadingStep) {
                // 录音中...
                ViewUtils.setVisible(tvBtnRecord, false)
                ViewUtils.setVisible(layoutRecording, true)
                ViewUtils.setVisible(tvTimeCount, true)
            }
        }
    }

    /**
     * Partial texts are appended, not replaced, so tvAnswer builds up until the panel is hidden,
     * which clears it. While speech continues, the tip and the progress bar stay visible; at the
     * end, only btnAction may show, and only if a recording path exists.
     */
    private fun visibleAnswerView(visible: Boolean, speechText: String?, isEnd: Boolean) {
        mVB.layoutAnswer.apply {
            ViewUtils.setVisible(root, visible)
            val sumText = tvAnswer
            if (visible) {
                ViewUtils.setVisible(tvTip, !isEnd)
                val theHintText: String
                if (speechText.isNullOrBlank()) {
                    ViewUtils.setVisible(progressBar, !isEnd)
                    theHintText = mTextIamSpeech
                } else {
                    ViewUtils.setVisible(progressBar, false)
                    sumText.append(speechText)
                    theHintText = mTextRecognizing
                }
                if (!isEnd) {
                    tvTip.text = theHintText
                }
                if (isEnd) {
                    ViewUtils.setVisible(btnAction, mCurRecordAudioPath.isNotBlank())
                } else {
                    ViewUtils.setVisible(btnAction, false)
                }
            } else {
                ViewUtils.setVisible(progressBar, false)
                sumText.text = ""
            }
        }
    }

    /**
     * Builds the pop once without shadow and without outside-touch or back-press cancel, then
     * reuses it. onResume dismisses it when the user becomes VIP.
     */
    private fun showCorrectCountOverHintPop() {
        val hintPop = mHintPop
        if (hintPop == null) {
            mHintPop = SpeakDialogCountOverHintPop(mContext).apply {
                showWithConfig(true) {
                    setShowShadow(false)
                    setCancelOnTouchOutside(false)
                    setCancelOnBackPressed(false)
                }
            }
            return
        }
        hintPop.show()
    }

    private fun showPurchaseVipPop() {
        val purchaseVipPop = mPurchaseVipPop
        if (purchaseVipPop == null) {
            mPurchaseVipPop = CommonVipPurchaseCasePop(mContext).apply {
                setMFromSource("dialog_correction")
                setMPopDismissListener(this@SpeakSubjectSpeechDialogView)
                setMBizViewModel(mVipBizViewModel)
                showWithConfig(true) {
                    it.setShowShadow(false)
                }
            }
            return
        }
        purchaseVipPop.show()
    }

    /**
     * When shown, it sets the same visibility pair that tapping the hint's btnAction sets in the
     * click handler wired in initViews.
     */
    private fun visibleAnswerHintView(visible: Boolean) {
        mVB.layoutHint.apply {
            ViewUtils.setVisible(root, visible)
            if (visible) {
                ViewUtils.setInvisible(btnAction, true)
                ViewUtils.setInvisible(layoutContent, false)
            }
        }
    }

    /**
     * The pop is built on first use, with its clicks routed to handleClickInPop; isFirstInit tells
     * showPop whether this is that first showing. The word data is refreshed each time, because
     * one pop serves every subject.
     */
    private fun showSpeechResultPop(isDialogRight: Boolean) {
        var isFirstInit = false
        val resultPop = mSpeechResultPop ?: SpeakDialogHintAnswerPop(mContext).also {
            mSpeechResultPop = it
            it.setMOutSideClickListener { view -> handleClickInPop(view) }
            isFirstInit = true
        }
        resultPop.mVB.wordsContainer.mDatas = mCurSubjectItem?.spellWordDatas
        resultPop.showPop(isFirstInit)
        resultPop.showResult(isDialogRight)
        if (mIsComboNotShow) {
            mIsComboNotShow = false
            mViewModel.updateCombo(isDialogRight)
        }
    }

    /**
     * Read lazily, so the string resources load only once visibleAnswerView first needs them.
     */
    private val mTextIamSpeech: String by lazy { getString(LanguageR.string.i_am_saying) }
    private val mTextRecognizing: String by lazy { getString(LanguageR.string.recognizing) }

    /**
     * The animation path is set only on first use, with repeat count -1. Stopping pauses it and
     * rewinds to frame 0, so the next start begins from the first frame.
     */
    private fun showOrStopSpeechAnimState(isToShowOrStop: Boolean) {
        mVB.apply {
            if (isToShowOrStop) {
                speechAnim.apply {
                    if (getPath().isNullOrBlank()) {
                        setPath(mSpeechAnimPath)
                        setRepeatCount(-1)
                    }
                    play()
                }
                tvActionLabel.setText(LanguageR.string.click_finish)
            } else {
                speechAnim.apply {
                    pause()
                    setCurrentFrame(0)
                }
                tvActionLabel.setText(LanguageR.string.dialogue)
            }
        }
    }

    private val mSpeechAnimPath by lazy { "assets://icons/gray_speeching_anim.pag" }

    /**
     * 录音结果
     * */
    private var mCurRecordAudioPath = ""

    private fun getCurSpeechAudioUrl(): String {
        return mCurRecordAudioPath
    }

    /**
     * The selected flag marks whether the user's own recording is playing.
     */
    private fun updatePlayRecordState(toPlayOrToStop: Boolean) {
        mVB.layoutAnswer.btnAction.isSelected = toPlayOrToStop
    }

    /**
     * The loading request takes priority and returns early, so isStartOrStop is ignored while
     * loading.
     */
    override fun startOrStopSpeakerAnim(
        isStartOrStop: Boolean, isJustLoading: Boolean, isSlowPlaying: Boolean
    ) {
        val statesView = mVB.speakerBar.speakerAnimView
        if (isJustLoading) {
            statesView.waiting()
            return
        }
        if (isStartOrStop) {
            statesView.playAnim()
        } else {
            statesView.reset()
        }
    }

    override fun onClick(v: View?) {
        val btNext = mVB.btnRecord
        when (v?.id) {
            mVB.speakerBar.tvSpeed.id -> {
                // 切换播放速度
                changePlaySpeed()
            }

            mVB.speakerBar.btnPlay.id -> {
                // Index 0 is normal speed; any other index asks playSubjectAudio for the slow
                // speed.
                val theAudioPlaySpeed = mCurPlaySpeedIndex
                updatePlayRecordState(toPlayOrToStop = false)
                playSubjectAudio(isSlowOrNormalSpeed = theAudioPlaySpeed != 0)
                mSpeechResultPop?.resetSpeakerState(
                    isNeedSwitchSpeed = false, isFromUserViewClick = false
                )
            }

            // Toggles playback of the user's recording: it stops only when this exact URL is both
            // loaded and playing. Otherwise it forces speed 1.0, because a slowed subject or
            // answer audio may have left the player slower.
            mVB.layoutAnswer.btnAction.id -> {
                startOrStopSpeakerAnim(false, false, false)
                mSpeechResultPop?.resetSpeakerState(
                    isNeedSwitchSpeed = false, isFromUserViewClick = false
                )

                val thisAudioUrl = getCurSpeechAudioUrl()
                if (thisAudioUrl.isNotBlank()) {
                    val player = mAudioPlayerInstance
                    val toPlay = !(player.isPlayIngTheUrl(thisAudioUrl) && player.isPlaying())
                    if (toPlay) {
                        player.setPlaySpeed(1.0f)
                        player.play(thisAudioUrl)
                    } else {
                        player.stop()
                    }
                    updatePlayRecordState(toPlay)
                }
            }

            // With a limited total, such as 5, and 0 remaining, this shows the count-over pop
            // instead of recording.
            btNext.id -> {
                if (isDialogCountOver()) {
                    showCorrectCountOverHintPop()
                    return
                }
                nextAction()
            }

            // isValidClick filters repeated taps. A skip counts as a wrong answer for the combo,
            // unless the result pop already reported this subject.
            mVB.btnSkip.id -> {
                if (ViewUtils.isValidClick(v)) {
                    turnNextSubject()
                    ExerciseTracker.vibrate()
                    if (mIsComboNotShow) {
                        mIsComboNotShow = false
                        mViewModel.updateCombo(false)
                    }
                }
            }
        }
    }

    /**
     * The local copy shadows the field. In the to-read step the recorder is checked first, so a
     * recording that is still running gets stopped rather than restarted. If the step is neither
     * code, the event name set by an earlier click is tracked again.
     */
    private fun nextAction() {
        val mClickEvent = mClickEvent
        if (mCurStageStep == theToReadStep) {
            mClickEvent.withEventName("click_words_voicetest_readbutton")
            if (mSpeechViewModel.isRecording()) {
                stopSpeechEvaluate("正在录音，手动停止录音")
            } else {
                if (isHasPermission(Manifest.permission.RECORD_AUDIO)) {
                    doStartSpeech()
                } else {
                    toReqMicPerm()
                }
            }
        } else if (mCurStageStep == theReadingStep) {
            stopSpeechEvaluate("手动停止录音")
            mClickEvent.withEventName("click_words_voicetest_cpmpletebutton")
            ExerciseTracker.vibrate()
        }
        mClickEvent.trackMe()
    }

    /**
     * The start flag only records the time under "ts"; the duration report uses that stored value
     * and requires it to be above 1.
     */
    private fun reportSpeechEvent(isStartOrReport: Boolean, isHasResult: Boolean) {
        val statisticsMap = mSpeechEvent
        val curPhoneTime = System.currentTimeMillis()
        if (isStartOrReport) {
            statisticsMap.put("ts", curPhoneTime)
            return
        }
        val control = statisticsMap["ts"]
        val startPhoneTime = (control as? Long) ?: 0L
        if (startPhoneTime > 1L) {
            val timeDuration = curPhoneTime - startPhoneTime
            statisticsMap.put("timeDuration", timeDuration)
            statisticsMap.with(
                "source", "basic"
            ).with(
                "hasResult", isHasResult
            ).trackMe()
        }
    }

    /**
     * -1 means unlimited. Otherwise any remaining count below 1 blocks the attempt. The default
     * remaining count of 1 lets the first attempt through when no data has loaded.
     */
    private fun isDialogCountOver(): Boolean {
        if (mTotalCorrectCount == -1) return false
        return mRemainCorrectCount < 1
    }

    private fun toReqMicPerm() {
        mPermissionReqRouter?.onReqPermissionRout(Manifest.permission.RECORD_AUDIO)
    }

    /**
     * Recording starts only when the request was not cancelled and no permission is still missing.
     */
    override fun onPermissonHandleResult(isCanceled: Boolean, leftPermissions: MutableList<String>?) {
        if (!isCanceled && leftPermissions.isNullOrEmpty()) doStartSpeech()
    }

    /**
     * A recording in progress is cancelled silently, without a result or a report. The timer and
     * the fallback are cancelled so that neither touches the views after the host finishes.
     */
    override fun onHostFinish() {
        super.onHostFinish()
        if (theReadingStep == mCurStageStep) {
            stopSpeechEvaluate("onHostFinish()", false, false, true)
        }
        stopTimer()
        mJobOfCancelLoading?.cancel()
    }

    private val mPagAnimPath by lazy {
        "assets://icons/load_pron_correct.pag"
    }

    /**
     * While shown, the skip and record buttons are hidden so that no new action can start during
     * the check. The animation path is set only once, with repeat count -1.
     */
    private fun showOrCancelWaitingView(isShow: Boolean) {
        mVB.apply {
            ViewUtils.setVisible(llLoadAnim, isShow)
            if (isShow) {
                ViewUtils.setInvisible(btnSkip, true)
                ViewUtils.setInvisible(btnRecord, true)
                loadAnim.apply {
                    if (getPath().isNullOrBlank()) {
                        setRepeatCount(-1)
                        setPath(mPagAnimPath)
                    }
                    playAnim()
                }
            } else {
                loadAnim.cancelAnim()
                ViewUtils.setInvisible(btnSkip, false)
                ViewUtils.setInvisible(btnRecord, false)
            }
        }
    }

    /**
     * Any earlier fallback is replaced, so only one runs at a time. When it fires, it shows a
     * toast and returns to the to-read step, which also replays the subject audio.
     */
    private fun delayToCancelWait() {
        mJobOfCancelLoading?.cancel()
        mJobOfCancelLoading = scopeLaunch {
            // 兜底等待 10s 后结束等待的 loading
            delay(10000.milliseconds)
            dismissLoading()
            mJobOfCancelLoading = null
            toastCenter(LanguageR.string.recording_failed_retry)
            e(msg = "--> delayToCancelWait() 兜底时间到了")
            showOrCancelWaitingView(false)
            switchActionStyleByStep(theToReadStep)
        }
    }

    private val mVipBizViewModel by lazy {
        getViewModelOfOwner(CommonBizViewModel::class.java)
    }

    /**
     * Both counts are overwritten by initViews data and by each check reply; onResume sets the
     * total to -1 when the user becomes VIP.
     */
    private var mTotalCorrectCount = -1
    private var mRemainCorrectCount = 1

    private var mIsVipUser = false
    private var mSpeechResultPop: SpeakDialogHintAnswerPop? = null
    private var mPurchaseVipPop: CommonVipPurchaseCasePop? = null

    /**
     * Picks up a VIP status gained while the page was away. Setting the total to -1 is enough,
     * because isDialogCountOver checks it before the remaining count.
     */
    override fun onResume() {
        super.onResume()
        if (!mIsVipUser && UserRepo.getInstance().isVip()) {
            mIsVipUser = true
            mTotalCorrectCount = -1
            mHintPop?.dismiss()
        }
    }

    /**
     * Only a payment that succeeded without the full flow refreshes the user info; the next
     * onResume then reads the VIP status.
     */
    override fun onPopDismiss(thePopView: BasePopupView) {
        if (mPurchaseVipPop?.getMIsWholeSuc() == true) {
            // 会员支付成功结束
        } else if (mPurchaseVipPop?.getMIsJustPaySuc() == true) {
            UserRepo.getInstance().refreshUserInfo()
        }
    }

    private var mCurSpeechSessionId = ""

    /**
     * The speaker toggles the reference answer audio at 1.0, or at 0.5 when the pop reports a
     * non-normal speed; a missing pop counts as normal speed. A blank answer URL returns before
     * the pop state is updated. The other ids go to the next subject, retry from the to-read step,
     * or report the subject.
     */
    private fun handleClickInPop(v: View?) {
        when (v?.id) {
            MainR.id.groupSpeakerView -> {
                // 播放参考答案音频
                startOrStopSpeakerAnim(false, false, false)
                updatePlayRecordState(toPlayOrToStop = false)
                val mSubjectItemData = mCurSubjectItem as? Hsk3SubjectItemData ?: return
                val audioFullUrl = mSubjectItemData.answerAudioUrl
                val resultPop = mSpeechResultPop
                if (audioFullUrl.isBlank()) return
                val isPlaying: Boolean
                val isSlowPlaying: Boolean
                val audioPlayer = mAudioPlayerInstance
                if (audioPlayer.isPlayIngTheUrl(audioFullUrl) && audioPlayer.isPlaying()) {
                    audioPlayer.stop()
                    isPlaying = false
                    isSlowPlaying = false
                } else {
                    isPlaying = true
                    if (resultPop?.isNormalSpeed() ?: true) {
                        audioPlayer.setPlaySpeed(1.0f)
                        isSlowPlaying = false
                    } else {
                        audioPlayer.setPlaySpeed(0.5f)
                        isSlowPlaying = true
                    }
                    audioPlayer.play(audioFullUrl)
                }
                resultPop?.updateSpeakerState(isPlaying, false, isSlowPlaying)
            }

            MainR.id.tvBtnAction -> {
                // 点击下一题
                if (!ViewUtils.isValidClick(v)) return
                mSpeechResultPop?.dismiss()
                stopAudioPlayerInstance(true)
                turnNextSubject()
            }

            MainR.id.tvBtnRecord -> {
                if (!ViewUtils.isValidClick(v)) return
                mSpeechResultPop?.dismiss()
                switchActionStyleByStep(theToReadStep)
            }

            MainR.id.ivFlag -> {
                mViewModel.reportSubject(false, mCurSubjectItem)
            }
        }
    }

    /**
     * The speaker animation starts only for the subject audio, not for the recording or the answer
     * audio.
     */
    override fun onAudioPlayerStart() {
        super.onAudioPlayerStart()
        val curMediaUrl = mAudioPlayerInstance.curMediaUrl

        val mSubjectItemData = curSubjectAudioUrl
        if (mSubjectItemData == curMediaUrl) {
            startOrStopSpeakerAnim(true, false, mIsSlowPlaying)
        }
    }

    /**
     * recordAnswer runs before showNextSubject so the result is stored for the item that is still
     * current. The listener removed here is re-added by showSubjectItem.
     */
    override fun turnNextSubject() {
        addOrRemoveAudioPlayerListener(false)
        mViewModel.recordAnswer(mIsUserAnswerRight, mCurSubjectItem)
        mJobOfCancelLoading?.cancel()
        mViewModel.showNextSubject()
    }

    /**
     * The play-recording button is reset only when isNeedReset is true; the speaker animation is
     * always stopped.
     */
    override fun stopAudioPlayerInstance(isNeedReset: Boolean) {
        super.stopAudioPlayerInstance(isNeedReset)
        if (isNeedReset) updatePlayRecordState(toPlayOrToStop = false)
        startOrStopSpeakerAnim(false, false, false)
    }

    /**
     * The URL is read before resetMediaUrl runs, so the comparison with the answer audio uses the
     * media that just ended.
     */
    override fun onAudioPlayEnd() {
        val mediaURL = mAudioPlayerInstance.run {
            val cache = curMediaUrl
            resetMediaUrl()
            cache
        }
        startOrStopSrcSpeakerAnim(false)
        updatePlayRecordState(toPlayOrToStop = false)
        val mSubjectItemData = mCurSubjectItem as? Hsk3SubjectItemData ?: return
        // 参考答案音频播放完成
        if (mSubjectItemData.answerAudioUrl == mediaURL) {
            mSpeechResultPop?.onAnswerAudioEnd()
        }
    }

    /**
     * Every action, including the pinyin toggle, is ignored here.
     */
    override fun onDoAction(action: String, data: Any?) {
        when (action) {
            "pinyinToggle" -> {}
        }
    }

    /**
     * Index 0 is 1.0 and index 1 is 0.7, matching the "1x" and "0.7x" labels in changePlaySpeed.
     */
    private val mPlaySpeedValues: FloatArray by lazy {
        floatArrayOf(1.0f, 0.7f)
    }
}
