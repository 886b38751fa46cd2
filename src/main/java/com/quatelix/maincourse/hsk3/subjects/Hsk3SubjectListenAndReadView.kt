/*
 * Runs one HSK3 listen-and-read exercise: it shows a sentence as a flow of clickable pinyin words,
 * plays its audio, records the learner reading it aloud and colours the words from the
 * pronunciation score. A tap on the content area moves a two-value step field from "to read" to
 * "reading", starts the evaluation engine and a 20-second countdown, and a second tap, the
 * countdown or the engine ends it. Results arrive in onAliEvaluateResult, which marks wrong words,
 * fills a shared result pop and keeps the result for the pronunciation-correction pop. The
 * correction pop opens only while free or remaining correction counts allow it; otherwise a VIP
 * purchase pop is shown. Loading, timer and fallback coroutines are cancelled on leaving the
 * subject or the host.
 */
package com.quatelix.maincourse.hsk3.subjects

import android.Manifest
import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import com.quatelix.basiclib.R.mipmap
import com.quatelix.basiclib.bizpop.AliEvaluatedResultPop
import com.quatelix.basiclib.bizpop.CommonVipPurchaseCasePop
import com.quatelix.basiclib.bizviewmodel.CommonBizViewModel
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.utils.EventMap
import com.quatelix.basiclib.utils.LogUtils
import com.quatelix.languagelib.R.string
import com.quatelix.maincourse.R
import com.quatelix.maincourse.hsk.subjects.AbsHskSubjectShowView
import com.quatelix.maincourse.hsk3.data.Hsk3SubjectItemData
import com.quatelix.maincourse.hsk3.pop.PronCorrectContainerPop
import com.quatelix.maincourse.hsk3.viewmodel.Hsk3StudyViewModel
import com.quatelix.maincourse.hsk3.viewmodel.PronCorrectViewModel
import com.quatelix.maincourse.model.SubjectItem
import com.lxj.xpopup.core.BasePopupView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds
import com.quatelix.basiclib.widget.audio.AudioPlayer.AudioPlayerListener
import unnamed.PermHandleCallback
import unnamed.ViewUtils
import unnamed.ClickWordHandler
import unnamed.Hsk3ListenAndSpeechBinding
import unnamed.PinYinProcessor
import unnamed.SpeakerClickListener
import unnamed.EvaluateResult
import unnamed.OnPopDismissListener
import unnamed.PermissionRequestRouter
import unnamed.ExerciseTracker as VibrationHelper
import unnamed.EvaluateWordResult as WordScore

/**
 * Hsk3 听读题页面 .
 * 点读，评测逻辑.
 */
class Hsk3SubjectListenAndReadView(context: Context) : AbsHskSubjectShowView(context),
    PermHandleCallback, ClickWordHandler.ClickWordCallback, SpeakerClickListener, AudioPlayerListener, OnPopDismissListener {
    /**
     * Bound only in initViews(true); as a lateinit, any access before that call throws.
     */
    private lateinit var mVB: Hsk3ListenAndSpeechBinding

    private val mViewModel by lazy { getViewModelOfOwner(Hsk3StudyViewModel::class.java) }
    private val mEvaluateVM by lazy { getViewModelOfOwner(PronCorrectViewModel::class.java) }
    var mPermissionReqRouter: PermissionRequestRouter? = null
    private lateinit var mClickWordHandler: ClickWordHandler
    private val mSpeechAnimPath by lazy { "assets://icons/gray_speeching_anim.pag" }
    /**
     * The two step values written to mCurStageStep; they pick the action-button layout and what a
     * content tap does in nextAction.
     */
    private val theToReadStep = 2
    private val theReadingStep = 3
    private var mCurStageStep = theToReadStep
    private var mJobOfCancelLoading: Job? = null
    private var mSpeechResultPop: AliEvaluatedResultPop? = null
    private var mIsUserAnswerRight: Boolean = false
    /**
     * Recording limit in seconds that startTimer counts down from.
     */
    private val mSpeechEvaluationTimeLimit = 20
    private var mJobOfTimer: Job? = null
    /**
     * Seconds left on the countdown; reset to 0 by stopTimer.
     */
    internal var mCurRecordSeconds = 0
    /**
     * Colour ints for assignItemTextColor: the first restores word colours before a re-read, the
     * others mark words read right or wrong.
     */
    private val mBgColorAtStep3 by lazy { -15202555 }
    private val mRightColor by lazy { -13326006 }
    private val mWrongColor by lazy { -1621422 }
    private var mWholeEvaluatedText = ""
    /**
     * True until markComboShown has been called once for the current subject, so each subject
     * reports it at most once.
     */
    private var mIsComboNotShow = true
    /**
     * One builder kept for the page's lifetime: "ts" is stamped when recording stops and read back
     * when the result arrives.
     */
    private val mSpeechEvent by lazy {
        EventMap.Builder.create("action")
            .withEventName("speech_record_end")
            .with("level", mViewModel.getCourseLevelName())
            .with("unitId", mViewModel.getCourseUnitId())
            .with("courseId", mViewModel.getCourseId())
            .with("siteId", mViewModel.getCourseSiteId())
            .with("source", "basic")
    }
    private val mClickEvent by lazy { EventMap.Builder.create("click") }
    private var mCurRecordAudioPath = ""
    private var mPronCorrectContainerPop: PronCorrectContainerPop? = null
    private var mPurchaseVipPop: CommonVipPurchaseCasePop? = null
    private var mCurSpeechSessionId = ""
    private var mCurEvaluateResult: EvaluateResult? = null
    private val mPinYinProcessor by lazy { PinYinProcessor() }
    private val mVipBizViewModel by lazy { getViewModelOfOwner(CommonBizViewModel::class.java) }

    override fun isPageHasNavigationBar(): Boolean = false

    override fun provideVLayoutRes(): Int {
        return R.layout.hsk3_subject_listen_and_speech_view
    }

    override fun onSubjectHidden(isHidden: Boolean) {
    }

    /**
     * Setup runs only when isInitState is true, so views, listeners and the engine are bound once
     * even if this is called again.
     */
    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            mVB = Hsk3ListenAndSpeechBinding.bind(rootView)
            bindOnClickListener(mVB.ibtnNext, mVB.llContentHolder)
            // In debug builds a tap on the step tip flags the item as a test skip and moves
            // straight to the next subject.
            if (LogUtils.isDebug()) {
                mVB.tvStudyStepTip.setOnClickListener {
                    mCurSubjectItem?.isJustTestSkip = true
                    turnNextSubject()
                }
            }
            mClickWordHandler = ClickWordHandler(mContext, mViewModel).also {
                it.callback = this
                // Tapping a word stops the subject audio with a reset, so the two sounds never
                // overlap.
                it.setOnWordClickListener { stopAudioPlayerInstance(true) }
            }
            mVB.fwcFlowArrangeWords.run {
                mIsShowLinkWordsLine = true
                mOutsideClickListener = mClickWordHandler
                mShowLinkWordsLineDrawableResId = R.drawable.dash_line_b5abaa
            }
            mVB.speakerNormalAndSlow.mOutsideClickListener = this
            // Engine start-up runs asynchronously; its state is checked later through
            // getInitState() when the content area is tapped.
            mEvaluateVM.initEngine(mContext.applicationContext)
            // The correction limit and remaining count are seeded from the study view model;
            // preEnterPronCorrect compares them to decide between the correction page and the
            // purchase pop.
            mEvaluateVM.setCorrectLimit(mViewModel.getPronCorrectFrToConsumeCount())
            mEvaluateVM.setRemainCorrectCount(mViewModel.getPronCorrectLeftCount())
        }
    }

    /**
     * Returns false and leaves the page as it was when the item is not Hsk3SubjectItemData;
     * otherwise resets per-subject flags, goes back to the "to read" step (which also plays the
     * subject audio) and fills every view from the item.
     */
    override fun showSubjectItem(theSubjectItem: SubjectItem?): Boolean {
        val theData: Hsk3SubjectItemData = theSubjectItem as? Hsk3SubjectItemData ?: return false
        mCurSubjectItem = theData
        mIsUserAnswerRight = false
        mIsComboNotShow = true
        switchActionStyleByStep(theToReadStep)
        mCurSpeechSessionId = ""
        val theData1 = theData

        // 题型标题，纠错或新学时在前面加上提示
        val subjectTypeTitle = theData1.subjectTypeTitle
        // The error-correction prefix wins over the "new" prefix; a plain title is used when
        // neither applies.
        if (theData1.isInErrorCorrectionState) {
            mVB.tvStudyStepTip.text =
                SpannableStringBuilder(mViewModel.errorCorrectionTitle).append(" $subjectTypeTitle")
        } else {
            var theTitle: CharSequence? = subjectTypeTitle
            if (theData1.isNew) {
                theTitle = SpannableStringBuilder(mViewModel.newSubjectTitle).append(" $subjectTypeTitle")
            }
            mVB.tvStudyStepTip.text = theTitle
        }

        mVB.speakerNormalAndSlow.apply {
            ViewUtils.setEnabled(this, true)
            ViewUtils.setEnabled(this@Hsk3SubjectListenAndReadView.mVB.ibtnNext, true)
            val isAudioUrlBlank = theData1.audioUrl.isBlank()
            mIsInitAudioPlayer = true
            addOrRemoveAudioPlayerListener(true)
            if (!isAudioUrlBlank) {
                mIsNormalPlaying = true
            }
            // An item without an audio URL hides the speaker entirely; startOrStopSpeakerAnim then
            // skips it because it is not visible.
            ViewUtils.setVisible(this, !isAudioUrlBlank)
        }
        mVB.tvSubjectWordTranslate.also {
            val wordTranslate = theData1.wordTranslate
            val isEmpty = wordTranslate.isBlank()
            ViewUtils.setVisible(it, !isEmpty)
            if (!isEmpty) it.text = wordTranslate
        }
        val spellWordDatas = theData1.spellWordDatas
        mVB.fwcFlowArrangeWords.mDatas = spellWordDatas
        // The text sent to the engine is read back from the word container after its data is set,
        // so it must come after mDatas.
        mWholeEvaluatedText = mVB.fwcFlowArrangeWords.getWholeCnWordsWithPinyin()
        val wordChinese = theData1.wordChinese
        mClickWordHandler.let {
            it.setSpellWords(spellWordDatas)
            it.setEnabled(true)
            it.setWordChinese(wordChinese)
        }
        mVB.tvSubjectWordTranslate.text = theData1.wordTranslate
        showOrCanceAnswerStateAnim(false)
        if (mViewModel.shouldPostClickWords) {
            val clickWords = theData1.clickWords
            // Binding is posted so the container has been laid out before the view model attaches
            // to it.
            if (null != clickWords && clickWords.isNotEmpty()) {
                mVB.fwcFlowArrangeWords.post { mViewModel.bindSpellContainer(mVB.fwcFlowArrangeWords) }
            }
        }
        mVB.fwcFlowArrangeWords.visibleSpellViews(mViewModel.isSpellVisible, true)
        mEvaluateVM.setContextText(wordChinese)
        mEvaluateVM.setSpellWords(spellWordDatas)
        return true
    }

    private fun toReqMicPerm() {
        this.mPermissionReqRouter?.onReqPermissionRout(Manifest.permission.RECORD_AUDIO)
    }

    /**
     * 停止评测，或者直接取消评测请求
     */
    private fun stopSpeechEvaluate(from: String, isNeedDelayToCancelWait: Boolean = true,
        isShowOrCancelLoading: Boolean = true, isJustCancelEvaluate: Boolean = false) {
        i("--> stopSpeechEvaluate() from = $from")
        if (isShowOrCancelLoading) showLoading() else dismissLoading()
        if (isNeedDelayToCancelWait) delayToCancelWait()
        if (isJustCancelEvaluate) {
            mEvaluateVM.cancelEvaluate()
        } else {
            reportSpeechEvent(true, false)
            mEvaluateVM.stopEvaluate()
        }
        stopTimer()
        showOrStopSpeechAnimState(false)
        enableOtherBtns(true)
    }

    /**
     * 兜底时间.
     * 类似自动取消停留在 上传loading.
     * 等待评测结果时，用于防卡死.
     */
    private fun delayToCancelWait() {
        mJobOfCancelLoading?.cancel()
        mJobOfCancelLoading = scopeLaunch {
            delay(10000.milliseconds)
            dismissLoading()
            mJobOfCancelLoading = null
            toastCenter(string.request_fail_retry)
            e("--> delayToCancelWait() 兜底时间到了")
            switchActionStyleByStep(theToReadStep)
        }
    }

    /**
     * Example with the 20-second limit: the label shows 20' at once, then 19' after a second, and
     * so on; when it reaches 0', updateTimeCount calls stopSpeechEvaluate, which cancels this job.
     */
    private fun startTimer() {
        val timeLimit = mSpeechEvaluationTimeLimit
        mCurRecordSeconds = timeLimit
        updateTimeCount(mCurRecordSeconds)
        // 按秒倒计时，到 0 时由 updateTimeCount 结束评测
        mJobOfTimer = scopeLaunch {
            var leftSeconds = timeLimit
            while (leftSeconds > 0) {
                delay(1000)
                leftSeconds--
                mCurRecordSeconds = leftSeconds
                updateTimeCount(leftSeconds)
            }
        }
    }

    /**
     * Cancels the countdown job; the field is zeroed here but the label keeps its last text.
     */
    private fun stopTimer() {
        mJobOfTimer?.cancel()
        mCurRecordSeconds = 0
    }

    /**
     * Entering "to read" replays the subject audio and shows the mic button; entering "reading"
     * selects the content area and shows the recording row and countdown. Any other value only
     * updates the field.
     */
    private fun switchActionStyleByStep(targetStep: Int) {
        mCurStageStep = targetStep
        mVB.run {
            if (targetStep == theToReadStep) {
                playSubjectAudio()
                llContentHolder.isSelected = false
                tvBtnAction.run {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        mipmap.mic_full_black_24x24, 0, 0, 0
                    )
                    ViewUtils.setVisible(this, true)
                    setText(string.click_reading)
                }
                ViewUtils.setVisible(llRecordingHolder, false)
                ViewUtils.setVisible(tvRecordTimeCount, false)
            } else if (targetStep == theReadingStep) {
                llContentHolder.isSelected = true
                ViewUtils.setVisible(tvBtnAction, false)
                ViewUtils.setVisible(llRecordingHolder, true)
                ViewUtils.setVisible(tvRecordTimeCount, true)
            }
        }
    }

    /**
     * Disabled while recording so that next, the speaker and word clicks cannot interrupt it.
     */
    private fun enableOtherBtns(isEnable: Boolean) {
        ViewUtils.setEnabled(mVB.ibtnNext, isEnable)
        ViewUtils.setEnabled(mVB.speakerNormalAndSlow, isEnable)
        mClickWordHandler.setEnabled(isEnable)
    }

    /**
     * Clears the previous result and recording path first so a new recording never reuses old
     * correction data. The path, step change, countdown and animation are applied only when the
     * engine reports that it started.
     */
    private fun doStartSpeech() {
        setCorrectPageViewData(null)
        mCurEvaluateResult = null
        mCurRecordAudioPath = ""
        mEvaluateVM.setEvaluateListener(this@Hsk3SubjectListenAndReadView)
        val audioPath = mEvaluateVM.createAudioSavePath()
        val isStarted = mEvaluateVM.startEvaluate(mWholeEvaluatedText) { asrRequest ->
            asrRequest.run {
                audioSaveAbsPath = audioPath
                // Voice activity detection lets the engine end the session on silence, which then
                // reaches onAliEvaluateResult without a tap.
                isVadEnable = true
            }
        }
        if (isStarted) {
            mCurRecordAudioPath = audioPath
            // Set on every started recording, whatever the score; turnNextSubject passes it to
            // submitUseLessDuration.
            mIsUserAnswerRight = true
            switchActionStyleByStep(theReadingStep)
            stopAudioPlayerInstance(false)
            startTimer()
            enableOtherBtns(false)
            showOrStopSpeechAnimState(true)
        }
    }

    /**
     * The animation file is loaded on the first start only; stopping pauses it and rewinds it to
     * the beginning.
     */
    private fun showOrStopSpeechAnimState(isShowOrStopSpeech: Boolean) {
        mVB.pbSpeechStateAnim.apply {
            if (isShowOrStopSpeech) {
                if (path.isNullOrBlank()) {
                    setPath(mSpeechAnimPath)
                    setRepeatCount(-1)
                }
                play()
                mVB.tvRecordingAction.setText(string.click_finish)
            } else {
                pause()
                setProgress(0.0)
                mVB.tvRecordingAction.setText(string.click_reading)
            }
        }
    }

    /**
     * Recording starts only when the request was not cancelled and no permission is left
     * ungranted.
     */
    override fun onPermissonHandleResult(isCanceled: Boolean, leftPermissions: MutableList<String>?) {
        if (!isCanceled) {
            if (null != leftPermissions && leftPermissions.isNotEmpty()) {
            } else doStartSpeech()
        }
    }

    /**
     * A null result cancels the session and returns to "to read". A result arriving after the page
     * is already back at "to read" (for example after the fallback fired) is dropped before
     * anything is shown or reported.
     */
    override fun onAliEvaluateResult(code: Int, errorInfo: String?, result: EvaluateResult?) {
        if (code == -1 || mIsHostHidden) return // 错误码 -1 或页面不可见时不处理
        mJobOfCancelLoading?.cancel()
        var isNoResult = false
        if (null == result) {
            isNoResult = true
            toastCenter(string.request_fail_retry)
            stopSpeechEvaluate(from = "no result", isNeedDelayToCancelWait = false,
                isShowOrCancelLoading = false, isJustCancelEvaluate = true)
            switchActionStyleByStep(theToReadStep)
        } else {
            if (theToReadStep == mCurStageStep) return
            updatePlayRecordState(false)
            stopTimer()
            enableOtherBtns(true)
            showOrStopSpeechAnimState(false)
            showSpeechResult(result)
            // A scored reading reports the combo as shown with true; pressing next first reports
            // it with false instead.
            if (mIsComboNotShow) {
                mIsComboNotShow = false
                mViewModel.markComboShown(true)
            }
        }
        reportSpeechEvent(false, !isNoResult)
    }

    /** 测评结果上报  */
    private fun reportSpeechEvent(isStartOrReport: Boolean, isHasResult: Boolean) {
        val cts = System.currentTimeMillis()
        if (isStartOrReport) {
            mSpeechEvent.put("ts", cts)
        } else {
            val theTime = mSpeechEvent["ts"] as? Long ?: 0L
            if (theTime > 1) {
                val requestId = mEvaluateVM.getRequestId()
                mSpeechEvent.put("timeDuration", cts - theTime)
                mSpeechEvent.with("source", "basic")
                    .with("requestId", requestId)
                    .with("hasResult", isHasResult)
                    .trackMe()
            }
        }
    }

    private fun showSpeechResult(result: EvaluateResult?) {
        mJobOfCancelLoading?.cancel()
        dismissLoading()
        popShowSpeechResult(result)
    }

    /**
     * Walks the engine's word list in order. Words the pinyin processor accepts count as valid;
     * valid words scoring under the pass score are wrong, coloured in the container and collected.
     * The wrong count, the wrong words and the valid words are written back into the result before
     * it is shown.
     */
    private fun popShowSpeechResult(theResult: EvaluateResult?) {
        theResult ?: return
        val theAliData = theResult.sentenceResult()
        val wordsStory = theResult.wordResults()

        // 低于阈值的有效词，视为读错
        var theDirtyWordScores: MutableList<WordScore>? = null
        // 参与评测的有效词
        var theValidWordScores: MutableList<WordScore>? = null
        val mpp = mPinYinProcessor
        val e = mVB.fwcFlowArrangeWords
        val thePassScore = mEvaluateVM.getPassScore()
        // Stays -1 only when the engine returns no word list; the first word sets it to 0.
        var theEmptyCount = -1 //由于需要判断，所以初始值为 -1
        var theWordIdx = 0
        // 这里区分词逐个比较
        if (wordsStory != null) {
            val validWordScores = ArrayList<WordScore>()
            wordsStory.forEachIndexed { _, theWordScore: WordScore ->
                if (theEmptyCount < 0) theEmptyCount = 0
                val theWord = theWordScore.text() ?: ""
                val isNotEmptyWord = mpp.isEvaluableWord(theWord)

                // 有效词且低于阈值，标记为错误
                val isWrongWord = isNotEmptyWord && theWordScore.score() < thePassScore
                if (isNotEmptyWord) {
                    // 在拼读容器中找到对应的词，读错则标红
                    val targetIndex = e.checkOutDataIndex(theWordIdx, theWord)
                    if (targetIndex != -1) {
                        if (isWrongWord) e.assignItemTextColor(0, mWrongColor, targetIndex)
                        theWordIdx = targetIndex + 1
                    }
                }
                if (isWrongWord) {
                    theEmptyCount++
                    (theDirtyWordScores ?: ArrayList<WordScore>().also { theDirtyWordScores = it })
                        .add(theWordScore)
                }
                if (isNotEmptyWord) validWordScores.add(theWordScore)
            }
            theValidWordScores = validWordScores
        }

        if (theAliData != null) theAliData.updateWordResults(theValidWordScores)
        theResult.updateWrongWords(theDirtyWordScores)
        theResult.updateWrongCount(theEmptyCount)

        // 0 表示全部读对；错词数等于有效词数时视为全部读错
        if (theEmptyCount == 0) {
            e.assignItemTextColor(0, mRightColor)
        } else {
            val isAllWrong = theEmptyCount == (theValidWordScores?.size ?: -1)
            if (isAllWrong) {
                e.assignItemTextColor(0, mWrongColor)
            }
            theResult.updateAllWrong(isAllWrong)
        }

        var theSpeechReaultPop = mSpeechResultPop
        var isNotPopCreated = false
        mCurEvaluateResult = theResult
        setCorrectPageViewData(theResult)
        // The result pop is created once and reused; the flag tells showEvaluateResult whether
        // this is its first display.
        if (null == theSpeechReaultPop) {
            theSpeechReaultPop = AliEvaluatedResultPop(mContext)
            theSpeechReaultPop.mOutsideClickListener = {
                handleClickInPop(it)
            }
            mSpeechResultPop = theSpeechReaultPop
            isNotPopCreated = true
        }
        theSpeechReaultPop.showEvaluateResult(theResult, isNotPopCreated, true)
    }

    /**
     * Handles taps inside the result pop: the user-speaker button toggles playback of the saved
     * recording, the action button goes to the next subject, the record button returns to "to
     * read" and resets word colours, feedback opens the feedback view, and any other view opens
     * pronunciation correction.
     */
    private fun handleClickInPop(v1: View?) {
        when (v1?.id) {
            R.id.flUserSpeaker -> {
                // 播放录音文件
                startOrStopSrcSpeakerAnim(false)
                val theAudioUrl = getCurSpeechAudioUrl()
                if (!theAudioUrl.isBlank()) {
                    var startOrStopAudio: Boolean
                    // Stops only when this same recording is playing now; otherwise it plays the
                    // recording from the start at normal speed.
                    if (mAudioPlayerInstance.isPlayIngTheUrl(theAudioUrl) &&
                        mAudioPlayerInstance.isPlaying()
                    ) {
                        mAudioPlayerInstance.stop()
                        startOrStopAudio = false
                    } else {
                        mAudioPlayerInstance.setPlaySpeed(1.0f)
                        mAudioPlayerInstance.play(theAudioUrl)
                        startOrStopAudio = true
                    }

                    updatePlayRecordState(startOrStopAudio)
                }
            }

            R.id.tvBtnAction -> if (ViewUtils.isValidClick(v1)) {
                mSpeechResultPop?.dismiss()
                stopAudioPlayerInstance(true)
                turnNextSubject()
            }

            R.id.tvBtnRecord -> if (ViewUtils.isValidClick(v1)) {
                mSpeechResultPop?.dismiss()
                switchActionStyleByStep(theToReadStep)
                mVB.fwcFlowArrangeWords.assignItemTextColor(0, mBgColorAtStep3, -1)
            }

            R.id.flFeedback -> {
                mViewModel.showFeedback(false, mCurSubjectItem)
            }

            else -> if (ViewUtils.isValidClick(v1)) {
                stopAudioPlayerInstance(false)
                updatePlayRecordState(false)
                preEnterPronCorrect()
            }
        }
    }

    private fun getCurSpeechAudioUrl(): String {
        return mCurRecordAudioPath
    }

    /**
     * 纠音入口点击.
     */
    private fun preEnterPronCorrect() {
        mClickEvent.withEventName("click_basic_correction").trackMe()
        val frToConsumeCount = mEvaluateVM.getCorrectLimit()
        val pronCorrectLeftCount = mEvaluateVM.getRemainCorrectCount()
        val pronCorrectPageView = mPronCorrectContainerPop?.mContentViewDelegate
        val initPronCorrectData = pronCorrectPageView?.mInitPronCorrectData
        val isVipPay = (frToConsumeCount != -1 && pronCorrectLeftCount <= 0)
        if (isVipPay && null == initPronCorrectData) {
            // 剩余次数不足，且没有纠音数据
            showPurchaseVipPop()
            return
        } else showPronCorrectPageView()
    }

    /**
     * The correction pop is built once, linked to this page through synergicViewDelegate and given
     * the shared speech event with its source changed; later calls only refresh its data and show
     * it again.
     */
    private fun showPronCorrectPageView() {
        var pronCorrectContainerPop = mPronCorrectContainerPop
        var isFirstShow = false
        if (null == pronCorrectContainerPop) {
            pronCorrectContainerPop = PronCorrectContainerPop(mContext)
            synergicViewDelegate(pronCorrectContainerPop.mContentViewDelegate)
            mPronCorrectContainerPop = pronCorrectContainerPop
            pronCorrectContainerPop.mContentViewDelegate.mSpeechEvent =
                mSpeechEvent.with("source", "basic_correction")
            isFirstShow = true
        }
        setCorrectPageViewData(mCurEvaluateResult)
        pronCorrectContainerPop.showPop(isFirstShow)
    }

    /**
     * The purchase pop is built and shown on first use with auto-renew turned off; later calls
     * show the same instance again.
     */
    private fun showPurchaseVipPop() {
        val purchaseVipPop = mPurchaseVipPop
        if (null == purchaseVipPop) {
            mPurchaseVipPop = CommonVipPurchaseCasePop(mContext).apply {
                setMFromSource("basic_correction")
                setMPopDismissListener(this@Hsk3SubjectListenAndReadView)
                setMBizViewModel(mVipBizViewModel)
                showWithConfig(true) {
                    it.setAutoRenewEnable(false)
                }
            }
        } else purchaseVipPop.show()
    }

    /**
     * A complete purchase lifts the correction limit to -1 so preEnterPronCorrect no longer
     * blocks; a payment alone only refreshes the user info.
     */
    override fun onPopDismiss(thePopView: BasePopupView) {
        if (mPurchaseVipPop?.mIsWholeSuc == true) {
            mEvaluateVM.setCorrectLimit(-1)
            return
        }
        if (mPurchaseVipPop?.mIsJustPaySuc == true) {
            UserRepo.getInstance().refreshUserInfo()
        }
    }

    /**
     * 纠音wrapper data .
     */
    private fun setCorrectPageViewData(theResult: EvaluateResult?) {
        mPronCorrectContainerPop?.mContentViewDelegate?.run {
            // result 与data 创建唯一绑定关系
            if (mInitEvaluateResult !== theResult) {
                mInitPronCorrectData = null
            }
            mInitEvaluateResult = theResult
            if (null == theResult) {
                mInitPronCorrectData = null
            }
        }
    }

    /**
     * 停止播放，并同步喇叭动画状态
     */
    override fun stopAudioPlayerInstance(isNeedReset: Boolean) {
        super.stopAudioPlayerInstance(isNeedReset)
        if (isNeedReset) updatePlayRecordState(isToPlayOrToStop = false)
        startOrStopSpeakerAnim(isStartOrStop = false, isJustLoading = false,
            isSlowPlaying = mVB.speakerNormalAndSlow.mIsNormalPlaying.not())
    }

    override fun startOrStopSpeakerAnim(isStartOrStop: Boolean, isJustLoading: Boolean, isSlowPlaying: Boolean) {
        val speakerView = mVB.speakerNormalAndSlow
        if (speakerView.visibility == View.VISIBLE) {
            speakerView.updatePlayingState(isStartOrStop, isJustLoading, isSlowPlaying)
        }
    }

    /**
     * 更新录音播放状态
     */
    private fun updatePlayRecordState(isToPlayOrToStop: Boolean) {
        mSpeechResultPop?.updatePlayState(isToPlayOrToStop)
    }

    /**
     * Shows the seconds followed by an apostrophe, e.g. 7'; at 0 or less it stops the evaluation
     * with the fallback armed.
     */
    private fun updateTimeCount(timeCount: Int) {
        mVB.tvRecordTimeCount.text = "${timeCount}'"
        if (timeCount <= 0) {
            // 结束评测
            this@Hsk3SubjectListenAndReadView.stopSpeechEvaluate("time out", true)
        }
    }

    /**
     * Only the "pinyinToggle" action with a Boolean value is handled; it shows or hides the pinyin
     * row.
     */
    override fun onDoAction(action: String, data: Any?) {
        if (action == "pinyinToggle") {
            (data as? Boolean)?.let {
                mVB.fwcFlowArrangeWords.visibleSpellViews(it, true)
            }
        }
    }

    override fun onClick(v: View?) {
        val vb = mVB
        when (v?.id) {
            vb.speakerNormalAndSlow.id -> {
                updatePlayRecordState(false)
                playSubjectAudio(!vb.speakerNormalAndSlow.mIsNormalPlaying)
            }

            // The content tap works only when the engine state is "suc"; any other state shows a
            // "preparing" toast, and "fail" also restarts engine initialisation.
            vb.llContentHolder.id -> {
                val initState = mEvaluateVM.getInitState()
                if (initState == "suc") {
                    nextAction()
                    return
                }
                toastCenter(string.evaluate_preparing_retry)
                if ("fail" == initState) {
                    mEvaluateVM.reInitEngine()
                }
            }

            vb.ibtnNext.id -> if (ViewUtils.isValidClick(v)) {
                turnNextSubject()
                VibrationHelper.vibrate()
                if (mIsComboNotShow) {
                    mIsComboNotShow = false
                    mViewModel.markComboShown(false)
                }
            }
        }
    }

    /**
     * In "to read" a tap stops a session that is still running or starts a new one after the mic
     * permission check; in "reading" it stops the recording. The event name set in the branch is
     * tracked at the end, so a step outside both tracks the shared builder as it was last set.
     */
    private fun nextAction() {
        if (mCurStageStep == theToReadStep) {
            // 听读-start
            mClickEvent.withEventName("click_words_voicetest_readbutton")
            if (mEvaluateVM.isEvaluating()) {
                this@Hsk3SubjectListenAndReadView.stopSpeechEvaluate("正在录音，手动停止录音")
            } else { //  录音权限检查
                if (isHasPermission(Manifest.permission.RECORD_AUDIO)) doStartSpeech()
                else toReqMicPerm()
            }
        } else if (mCurStageStep == theReadingStep) {
            this@Hsk3SubjectListenAndReadView.stopSpeechEvaluate("手动停止录音")
            // 听读-end
            mClickEvent.withEventName("click_words_voicetest_cpmpletebutton")
            VibrationHelper.vibrate()
        }
        mClickEvent.trackMe()
    }

    override fun onHandleAction(action: String) {
        when(action) {
            "showLoading" -> {
                showLoading()
            }
            "dismissLoading" -> {
                dismissLoading()
            }
            "showError" -> {
                toastCenter(string.request_fail_retry)
            }
        }
    }

    /**
     * A recording still running is cancelled, not stopped, so no score is requested and no report
     * is stamped after the host closes.
     */
    override fun onHostFinish() {
        super.onHostFinish()
        if (theReadingStep == mCurStageStep) {
            stopSpeechEvaluate("onHostFinish()", false, false, true)
        }
        stopTimer()
        mJobOfCancelLoading?.cancel()
    }

    /**
     * The player listener is removed first so audio events from this subject do not reach the next
     * one; the fallback job is also cancelled.
     */
    override fun turnNextSubject() {
        addOrRemoveAudioPlayerListener(false)
        mViewModel.submitUseLessDuration(mIsUserAnswerRight, mCurSubjectItem)
        mJobOfCancelLoading?.cancel()
        mViewModel.showNextSubject()
    }

    /**
     * The speaker animation runs only for the subject audio, not for the user's recording.
     */
    override fun onAudioPlayerStart() {
        super.onAudioPlayerStart()
        if (curSubjectAudioUrl == mAudioPlayerInstance.curMediaUrl) {
            startOrStopSpeakerAnim(isStartOrStop = true, isJustLoading = false,
                isSlowPlaying = mIsSlowPlaying)
        }
    }

    /**
     * The failure toast shows only when the failing URL is the subject audio.
     */
    override fun onAudioPlayerError() {
        val theUrl = curSubjectAudioUrl
        if (!theUrl.isBlank()) {
            if (theUrl == mAudioPlayerInstance.curMediaUrl) {
                toastCenter(string.playback_failed_check_network)
            }
        }
        super.onAudioPlayerError()
    }

    /**
     * When the subject audio ends, the speaker's normal-playing flag is flipped, so the next
     * speaker tap passes the opposite value to playSubjectAudio.
     */
    override fun onAudioPlayEnd() {
        val theMediaUrl = mAudioPlayerInstance.curMediaUrl
        mAudioPlayerInstance.resetMediaUrl()
        startOrStopSrcSpeakerAnim(false)
        updatePlayRecordState(isToPlayOrToStop = false)

        val isPlayingSubjectAudio = curSubjectAudioUrl == theMediaUrl
        i("--> onAudioPlayEnd() theMediaUrl = $theMediaUrl, isPlayingSubjectAudio = $isPlayingSubjectAudio")
        if (isPlayingSubjectAudio) {
            with(mVB.speakerNormalAndSlow) {
                mIsNormalPlaying = !mIsNormalPlaying
            }
        }
    }

}
