/*
 * Runs one listen-and-read speaking exercise: it plays the subject audio, records the learner
 * reading the shown text through the pronunciation-evaluation view model, colours each pinyin word
 * by its score and opens a result pop-up from which the learner can replay the recording, record
 * again, move on or enter pronunciation correction. The speech button moves between two stages
 * kept in mCurStageStep: in the to-read stage a tap starts recording once the microphone
 * permission is held, and in the reading stage a tap stops recording and waits for the result.
 * Results arrive through onAliEvaluateResult, which ends the wait, shows the pop-up and updates
 * the combo at most once per subject. A 20-second recording countdown and a 10-second wait
 * fallback run as coroutine jobs alongside the shared audio player. Those jobs are cancelled when
 * recording stops, when the host finishes, or on the way to the next subject.
 */
package com.quatelix.maincourse.speak.subjects

import android.Manifest
import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import androidx.core.view.isVisible
import com.quatelix.basiclib.R
import com.quatelix.basiclib.bizpop.AliEvaluatedResultPop
import com.quatelix.basiclib.bizpop.CommonVipPurchaseCasePop
import com.quatelix.basiclib.bizviewmodel.CommonBizViewModel
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.utils.EventMap
import com.quatelix.basiclib.utils.LogUtils
import com.quatelix.languagelib.R as LanguageR
import com.quatelix.maincourse.R as MainCourseR
import com.quatelix.maincourse.hsk.subjects.AbsHskSubjectShowView
import com.quatelix.maincourse.hsk3.data.Hsk3SubjectItemData
import com.quatelix.maincourse.hsk3.pop.PronCorrectContainerPop
import com.quatelix.maincourse.hsk3.viewmodel.Hsk3StudyViewModel
import com.quatelix.maincourse.hsk3.viewmodel.PronCorrectViewModel
import com.quatelix.maincourse.model.SubjectItem
import com.quatelix.maincourse.speak.viewmodel.SpeakStudyViewModel
import com.lxj.xpopup.core.BasePopupView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import unnamed.OnPopDismissListener
import unnamed.BackgroundHelper
import unnamed.ClickWordHandler
import unnamed.DimenHelper
import unnamed.DrawableBuilder
import unnamed.EvaluateResult
import unnamed.EvaluateWordResult as EvaluateWord
import unnamed.ExerciseTracker
import unnamed.PermissionRequestRouter
import unnamed.PinYinProcessor
import unnamed.SpeakSubjectListenAndReadViewBinding
import unnamed.AliEvaluateResultListener
import unnamed.PermHandleCallback
import unnamed.ThemeManager
import unnamed.isSingleClick
import unnamed.vSetHidden
import unnamed.vSetVisible
import unnamed.vSetVisibleOrGone

/**
 * Exercise view that also receives permission results, word-click callbacks, evaluation results
 * and the dismissal of the purchase pop-up. showSubjectItem must run after initViews, because it
 * uses the bound views and the click-word handler created there.
 */
class SpeakSubjectListenAndReadView(context: Context) : AbsHskSubjectShowView(context),
    PermHandleCallback, ClickWordHandler.ClickWordCallback, AliEvaluateResultListener, OnPopDismissListener {

    private val mViewModel by lazy { getViewModelOfOwner(SpeakStudyViewModel::class.java) } // ViewModel
    private val mHsk3ViewModel by lazy { getViewModelOfOwner(Hsk3StudyViewModel::class.java) }

    // ----------------------------------------------- 属性 -----------------------------------------------
    private var mCurSpeechSessionId = ""
    /**
     * Seconds left in the current recording. startTimer sets it to 20, the countdown lowers it by
     * one each second, and stopTimer resets it to 0.
     */
    var mCurRecordSeconds = 0 // 当前录音剩余的秒数
    private var mPurchaseVipPop: CommonVipPurchaseCasePop? = null // 购买 vip 弹窗
    private var mSpeechResultPop: AliEvaluatedResultPop? = null // 评测结果弹窗
    private var mJobOfTimer: Job? = null
    var mPermissionReqRouter: PermissionRequestRouter? = null
    private lateinit var mClickWordHandler: ClickWordHandler
    private lateinit var mVB: SpeakSubjectListenAndReadViewBinding

    // --------------------- 发音评测 ---------------------
    private val mEvaluateVM by lazy {
        // The evaluate type is applied once, on the first access to this lazy property, before any
        // engine call made through it.
        getViewModelOfOwner(PronCorrectViewModel::class.java).apply {
            this.setEvaluateType(2)
        }
    } // 发音评测 vm
    private var mCurEvaluateResult: EvaluateResult? = null // 当前的评测结果
    private val mSpeechAnimPath by lazy { "assets://icons/gray_speeching_anim.pag" } // 发音动画的路径
    /**
     * The two stage values are only compared with each other and with mCurStageStep. Any other
     * value passed to switchActionStyleByStep would change the stored step without touching the
     * UI.
     */
    private val theToReadStep = 2
    private val theReadingStep = 3
    private var mCurStageStep = theToReadStep
    /**
     * Armed by stopSpeechEvaluate when a wait is needed. It is cancelled by a result, by
     * showSpeechResult, by turnNextSubject and by onHostFinish.
     */
    private var mJobOfCancelLoading: Job? = null // 停止录音后等待评测结果的兜底任务
    private var mPronCorrectContainerPop: PronCorrectContainerPop? = null // 发音纠正界面
    private val mSpeechEvaluationTimeLimit = 20 // 发音评测识别的时长限制，单位：S
    /**
     * These three ARGB ints are passed to assignItemTextColor. The first restores the default
     * pinyin colour, and the other two mark words that passed or fell below the pass score.
     */
    private val mBgColorAtStep3 by lazy { -15202555 } // 拼音文本的默认颜色
    private val mRightColor by lazy { -13326006 }
    private val mWrongColor by lazy { -1621422 }
    /**
     * Read from the spell-word container after its data is set in showSubjectItem, then passed as
     * the reference text to startEvaluate.
     */
    private var mWholeEvaluatedText = "" // 发音评测用户可发音的所有中文词语（包含拼音格式）
    /**
     * Keeps updateCombo to a single call per subject. The first result calls it with true, or the
     * Next tap calls it with false if no result came first. showSubjectItem resets it to true.
     */
    private var mIsComboNotShow = true // 本题是否还未更新 combo
    private val mSpeechEvent by lazy {
        // A single builder is reused for every recording report. The level, course and lesson ids
        // are captured on first use. The "ts" key is written by reportSpeechEvent, and
        // showPronCorrectPageView hands the same builder to the correction page with another
        // source.
        EventMap.Builder.create("action")
            .withEventName("speech_record_end")
            .with("source", "course")
            .with("level", mViewModel.getLevel())
            .with("courseId", mViewModel.getCourseId())
            .with("lessonId", mViewModel.getLessonId())
    }
    private val mClickEvent by lazy { EventMap.Builder.create("click") }
    private var mCurRecordAudioPath = ""
    /**
     * Becomes true as soon as a recording starts successfully, whatever the score, and is false
     * for a new subject. turnNextSubject records this value as the answer.
     */
    private var mIsUserAnswerRight = false
    private val mPinYinProcessor by lazy { PinYinProcessor() }

    // --------------------- 购买 Vip 弹窗 ---------------------
    private val mVipBizViewModel by lazy { getViewModelOfOwner(CommonBizViewModel::class.java) } // 购买 vip 弹窗所需的 ViewModel

    override fun provideVLayoutRes() = MainCourseR.layout.speak_subject_listen_and_speech_view

    override fun initViews(isInitState: Boolean) {
        // The bindings, listeners and engine setup run only on the initial call, so they are not
        // repeated when the view is reused.
        if (!isInitState) return

        mVB = SpeakSubjectListenAndReadViewBinding.bind(rootView)

        // --------------------- 用户界面 ---------------------
        bindOnClickListener(mVB.tvBtnNext, mVB.layoutSpeechAction)
        mVB.layoutSpeechAction.isSelected = true

        if (LogUtils.isDebug()) {
            // 调试：跳过当前题目
            mVB.tvSubjectTitle.setOnClickListener {
                // The debug-only title tap marks the item as a test skip before moving on, so the
                // answer is still recorded through turnNextSubject.
                mCurSubjectItem?.isJustTestSkip = true
                turnNextSubject()
            }
        }

        // --------------------- 答案和点击翻译的 PinYin ---------------------
        val theViewModel = mViewModel
        // The handler gets this view as its callback, so a "pinyinToggle" action reaches
        // onDoAction. Any word tap stops the player and resets the play state in the result
        // pop-up.
        val theClickWordHandler = ClickWordHandler(mContext, mHsk3ViewModel)
        theClickWordHandler.callback = this
        theClickWordHandler.setOnWordClickListener {
            stopAudioPlayerInstance(true)
        }
        mClickWordHandler = theClickWordHandler

        mVB.spellWordContainer.apply {
            this.mIsShowLinkWordsLine = true
            this.mOutsideClickListener = theClickWordHandler
            this.mShowLinkWordsLineDrawableResId = MainCourseR.drawable.dash_line_b5abaa
        }

        // --------------------- 播放 ---------------------
        mVB.speakerStatesView.apply {
            this.mOutsideClickListener = this@SpeakSubjectListenAndReadView
        }
        // --------------------- 发音评测 ---------------------
        mEvaluateVM.apply {
            // The engine gets the correction limit and remaining count from the study view model.
            // preEnterPronCorrect later reads these values back to decide whether the purchase
            // pop-up is needed.
            this.initEngine(mContext.applicationContext)
            this.setCorrectLimit(theViewModel.getCorrectionTotalCount())
            this.setRemainCorrectCount(theViewModel.getCorrectionLeftCount())
        }

        // --------------------- 慢速播放 ---------------------
        mVB.groupSpeaker.apply {
            this.mOutsideClickListener = this@SpeakSubjectListenAndReadView
            this.changeStyle(true)
        }
    }

    override fun onSubjectHidden(isHidden: Boolean) {
    }

    /**
     * Results with code -1, and results that arrive while the host is hidden, are ignored
     * entirely; nothing is reported or reset for them.
     */
    override fun onAliEvaluateResult(code: Int, errorInfo: String?, result: EvaluateResult?) {
        if (code == -1) return
        if (mIsHostHidden) return

        // Any result, even a null one, ends the wait, so the 10-second fallback must not fire
        // afterwards.
        mJobOfCancelLoading?.cancel()

        val isNoResult = result == null
        if (result == null) {
            toastCenter(LanguageR.string.request_fail_retry)
            // With no result, the evaluation is cancelled rather than stopped, so no new "ts" is
            // stamped. Loading is dismissed without arming the fallback. Going back to the to-read
            // stage also replays the subject audio.
            stopSpeechEvaluate("no result", false, false, true)
            // 无评测结果，恢复到待读状态
            switchActionStyleByStep(theToReadStep)
        } else {
            // The stage is already to-read when the fallback has fired or the user chose to record
            // again. A late result is then dropped before it is reported.
            if (theToReadStep == mCurStageStep) {
                // 已回到待读状态，丢弃本次识别的结果
                return
            }

            updatePlayRecordState(false)
            stopTimer()
            enableOtherBtns(true)
            showOrStopSpeechAnimState(false)
            // 正常响应，显示结果
            showSpeechResult(result)

            if (mIsComboNotShow) {
                mIsComboNotShow = false
                mViewModel.updateCombo(true)
            }
        }

        // Reports how long the result took, measured from the "ts" stamped when recording was
        // stopped. hasResult is false only for the null case.
        reportSpeechEvent(false, !isNoResult)
    }

    override fun onAudioPlayerStart() {
        super.onAudioPlayerStart()

        // 是否是当前数据源
        val theSrcUrl = mAudioPlayerInstance.curMediaUrl
        // Only the subject audio drives the speaker animation. Playing back the learner's
        // recording in the result pop-up uses a different URL and leaves the speakers still.
        val theSubjectUrl = curSubjectAudioUrl == theSrcUrl
        if (theSubjectUrl) {
            // 启动原声动画
            startOrStopSpeakerAnim(true, false, mIsSlowPlaying)
        }
    }

    override fun onAudioPlayerError() {
        val theSubjectUrl = curSubjectAudioUrl
        if (!theSubjectUrl.isBlank()) {
            // The network toast appears only when the failing URL is the current subject audio,
            // not the recording.
            if (theSubjectUrl == mAudioPlayerInstance.curMediaUrl) {
                toastCenter(LanguageR.string.playback_failed_check_network)
            }
        }
        super.onAudioPlayerError()
    }

    /**
     * 当前语音播放完毕
     */
    override fun onAudioPlayEnd() {
        val thePlayerInstance = mAudioPlayerInstance
        // The URL is read before resetMediaUrl, so the comparison below uses the audio that has
        // just finished.
        val theMediaUrl = thePlayerInstance.curMediaUrl
        // 重置播放的 url
        thePlayerInstance.resetMediaUrl()

        startOrStopSrcSpeakerAnim(false)

        updatePlayRecordState(false)

        val isPlayingSubjectAudio = curSubjectAudioUrl == theMediaUrl
        i(msg = "--> onAudioPlayEnd() theMediaUrl = $theMediaUrl, isPlayingSubjectAudio = $isPlayingSubjectAudio")

        if (isPlayingSubjectAudio) {
            // 题目音频播放完成，着手恢复喇叭的状态
            mVB.speakerStatesView.apply {
                if (this.isVisible) {
                    // These lines flip the flags instead of setting them. Because onClick passes
                    // !mIsNormalPlaying to playSubjectAudio, each completed play of the subject
                    // audio changes the argument the next tap sends.
                    this.mIsNormalPlaying = !this.mIsNormalPlaying
                }
            }

            mVB.groupSpeaker.apply {
                if (this.isVisible) {
                    this.isCurSlowPlaying = !isCurSlowPlaying
                }
            }
        }
    }

    /**
     * 更新可见喇叭的播放动画状态
     */
    override fun startOrStopSpeakerAnim(isStartOrStop: Boolean, isJustLoading: Boolean, isSlowPlaying: Boolean) {
        // Hidden speakers are skipped, so only the speaker layout shown for the current subject
        // type is animated.
        mVB.speakerStatesView.apply {
            if (this.isVisible) {
                this.updatePlayingState(isStartOrStop, isJustLoading, isSlowPlaying)
            }
        }

        mVB.groupSpeaker.apply {
            if (this.isVisible) {
                this.updatePlayingState(isStartOrStop, isJustLoading, isSlowPlaying)
            }
        }
    }

    override fun onClick(v: View?) {
        val vId = v?.id
        when (vId) {
            mVB.speakerStatesView.id -> {
                // 标准、低速播放
                updatePlayRecordState(false)
                playSubjectAudio(!mVB.speakerStatesView.mIsNormalPlaying)
            }

            R.id.layoutSpeaker -> {
                // 原声播放按钮
                updatePlayRecordState(false)
                playSubjectAudio()
            }

            R.id.layoutSlowPlayState -> {
                // 慢速、停止按钮
                updatePlayRecordState(false)
                playSubjectAudio(true)
            }

            mVB.layoutSpeechAction.id -> {
                // 调用发音评测
                when (val theState = mEvaluateVM.getInitState()) {
                    "suc" -> {
                        // 开始答题
                        nextAction()
                    }

                    else -> {
                        toastCenter(LanguageR.string.evaluate_preparing_retry)
                        // 失败重新初始化
                        if ("fail" == theState) {
                            mEvaluateVM.reInitEngine()
                        }
                    }
                }
            }

            mVB.tvBtnNext.id -> {
                // 下一题
                if (v.isSingleClick()) {
                    turnNextSubject()
                    ExerciseTracker.vibrate()
                    if (mIsComboNotShow) {
                        mIsComboNotShow = false
                        mViewModel.updateCombo(false)
                    }
                }
            }

            else -> {}
        }
    }

    override fun isPageHasNavigationBar() = false

    override fun onPermissonHandleResult(isCanceled: Boolean, leftPermissions: MutableList<String>?) {
        // Recording starts only when the request was not cancelled and no permission remains
        // ungranted.
        if (isCanceled) return

        // 所有权限都已通过
        if (!leftPermissions.isNullOrEmpty()) return

        doStartSpeech()
    }

    override fun onDoAction(action: String, data: Any?) {
        when (action) {
            "pinyinToggle" -> {
                // 拼音显示或隐藏
                val isShowPinYin = data as? Boolean
                // Data that is not a Boolean is ignored, so the pinyin visibility stays unchanged.
                if (isShowPinYin != null) {
                    mVB.spellWordContainer.visibleSpellViews(isShowPinYin, true)
                }
            }

            else -> {}
        }
    }

    override fun onHandleAction(action: String) {
        when (action) {
            "showError" -> {
                toastCenter(LanguageR.string.request_fail_retry)
            }

            "showLoading" -> {
                showLoading()
            }

            "dismissLoading" -> {
                dismissLoading()
            }

            else -> {}
        }
    }

    override fun onHostFinish() {
        super.onHostFinish()
        // A running recording is cancelled, not stopped, so no wait or report follows. The
        // countdown and the fallback are cleared whatever the stage.
        if (theReadingStep == mCurStageStep) {
            stopSpeechEvaluate("onHostFinish()", false, false, true)
        }
        stopTimer()
        mJobOfCancelLoading?.cancel()
    }

    override fun onPopDismiss(thePopView: BasePopupView) {
        // This listener is registered only on the purchase pop-up. A full success sets the limit
        // to -1, which preEnterPronCorrect treats as having no purchase check. A payment-only
        // success just refreshes the user info.
        val hasOpenedVip = mPurchaseVipPop?.getMIsWholeSuc() ?: false
        if (hasOpenedVip) {
            // 已开通会员，取消次数限制
            mEvaluateVM.setCorrectLimit(-1)
            return
        }
        mPurchaseVipPop?.apply {
            if (this.getMIsJustPaySuc()) {
                // 只是支付成功，刷新用户信息
                UserRepo.getInstance().refreshUserInfo()
            }
        }
    }

    override fun showSubjectItem(theSubjectItem: SubjectItem?): Boolean {
        // Items of any other type are refused with false and leave the current state untouched.
        if (theSubjectItem !is Hsk3SubjectItemData) return false

        val thisSubjectData = theSubjectItem
        mCurSubjectItem = thisSubjectData

        mIsUserAnswerRight = false
        mIsComboNotShow = true

        // Starting each subject in the to-read stage also starts playback of its audio.
        switchActionStyleByStep(theToReadStep)

        mCurSpeechSessionId = ""

        mVB.tvSubjectTitle.apply {
            val theTypeTitle = thisSubjectData.subjectTypeTitle
            var makeUpTitle: CharSequence = theTypeTitle
            // The error-correction prefix wins over the "new" prefix. For an item that is both,
            // the title becomes the error-correction title followed by a space and the type title.
            if (thisSubjectData.isInErrorCorrectionState) {
                makeUpTitle = SpannableStringBuilder(mViewModel.getErrorCorrectionTitle())
                    .append(" $theTypeTitle")
            } else {
                // 是否是新内容
                if (thisSubjectData.isNew) {
                    makeUpTitle = SpannableStringBuilder(mViewModel.getNewTitle())
                        .append(" $theTypeTitle")
                }
            }
            this.text = makeUpTitle
        }

        // Only serverType 2009 shows the slow-speed speaker group. For that type
        // layoutSpeechSpeaker is hidden, and the word data and translation go to the result pop-up
        // instead of the main translation view.
        val isSpeakSubjectType = thisSubjectData.serverType == 2009

        mVB.groupSpeaker.apply { // 慢速播放喇叭
            vSetVisibleOrGone(isSpeakSubjectType)
            vSetVisible(isSpeakSubjectType)
        }

        mVB.layoutSpeechSpeaker.vSetHidden(isSpeakSubjectType)

        mVB.speakerStatesView.apply { // 普通速度播放喇叭
            vSetVisible(true)
        }

        mVB.tvBtnNext.vSetHidden(false)

        // 音频 url
        val hasAudioUrl = thisSubjectData.audioUrl.isBlank().not()

        // The player listener is added for every subject and removed in turnNextSubject, so each
        // add is paired with that removal.
        mIsInitAudioPlayer = true
        addOrRemoveAudioPlayerListener(true)

        val spellWordContainer = mVB.spellWordContainer
        val justHskData = thisSubjectData.spellWordDatas

        if (hasAudioUrl) {
            mVB.speakerStatesView.mIsNormalPlaying = true
        }

        // 中文拼音翻译
        val wordTranslate = thisSubjectData.wordTranslate

        if (isSpeakSubjectType) {
            // 慢速播放喇叭
            if (hasAudioUrl) {
                mVB.groupSpeaker.apply {
                    this.isCurSlowPlaying = false
                }
            }

            // The result pop-up is created lazily, so this refresh applies only when an earlier
            // subject already opened it. A pop-up created later takes its data from
            // mCurSubjectItem.
            mSpeechResultPop?.apply {
                this.mVB.let {
                    it.spellWordContainer.mDatas = justHskData
                    it.tvWordTranslate.text = wordTranslate
                }
            }

            mSpeechResultPop?.apply {
                this.mVB.spellWordContainer.mDatas = justHskData
            }
        } else {
            // 显示或隐藏喇叭
            mVB.speakerStatesView.vSetVisibleOrGone(hasAudioUrl)

            mVB.tvWordTranslate.apply {
                val isHide = wordTranslate.isBlank()
                this.vSetVisibleOrGone(isHide.not())
                if (!isHide) {
                    this.text = wordTranslate
                }
            }
        }

        spellWordContainer.mDatas = justHskData

        // 发音评测要评测文本
        mWholeEvaluatedText = spellWordContainer.getWholeCnWordsWithPinyin()
        val wordChinese = thisSubjectData.wordChinese

        // 设置 ClickWord 点击
        mClickWordHandler.apply {
            this.setSpellWords(justHskData)
            this.setEnabled(true)
            this.setWordChinese(wordChinese)
        }

        showOrCanceAnswerStateAnim(false)

        val isNeedCollectClickWords = mViewModel.isNeedCollectClickWords()

        if (isNeedCollectClickWords) {
            val isExistClickWords = !thisSubjectData.clickWords.isNullOrEmpty()
            if (isExistClickWords) {
                // Posting defers collection until the container has laid out the new words.
                spellWordContainer.post {
                    mViewModel.collectClickWords(spellWordContainer)
                }
            }
        }

        // 拼音文本视图的显示或隐藏
        spellWordContainer.visibleSpellViews(mViewModel.isShowPinyin(), true)

        // 设置发音评测的文本
        mEvaluateVM.setContextText(wordChinese)
        mEvaluateVM.setSpellWords(justHskData)

        return true
    }

    override fun stopAudioPlayerInstance(isNeedReset: Boolean) {
        super.stopAudioPlayerInstance(isNeedReset)

        // A full reset also puts the result pop-up's play button back. The speaker animation is
        // always stopped, with the slow flag taken from the normal speaker.
        if (isNeedReset) {
            updatePlayRecordState(false)
        }

        startOrStopSpeakerAnim(false, false, !mVB.speakerStatesView.mIsNormalPlaying)
    }

    // 前往下一道题目
    override fun turnNextSubject() {
        // 注销监听
        addOrRemoveAudioPlayerListener(false)
        // The listener is removed before moving on, and the answer is recorded first. The fallback
        // is cancelled so that it cannot reset the stage of the next subject.
        mViewModel.recordAnswer(mIsUserAnswerRight, mCurSubjectItem)
        mJobOfCancelLoading?.cancel()
        mViewModel.showNextSubject()
    }

    /**
     * By default this shows loading, arms the 10-second fallback, stamps "ts" and stops, so a
     * result is still expected. The no-result and host-finish paths pass false, false, true to
     * cancel quietly. Every path stops the countdown and the animation and re-enables the other
     * buttons.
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
            reportSpeechEvent(true, false)
            mEvaluateVM.stopEvaluate()
        }
        stopTimer()
        showOrStopSpeechAnimState(false)
        enableOtherBtns(true)
    }

    /**
     * With true, this only stamps the current time. With false, it sends a report using that stamp
     * and the request id from the evaluation view model.
     */
    private fun reportSpeechEvent(isStartOrReport: Boolean, isHasResult: Boolean) {
        val theCurTime = System.currentTimeMillis()
        if (isStartOrReport) {
            mSpeechEvent.put("ts", theCurTime)
            return
        }
        val thePrevTime = (mSpeechEvent.get("ts") as? Long) ?: 0L
        // The report is sent only when a stamp exists. Example: stop at 1,000 ms and result at
        // 3,500 ms give timeDuration 2,500.
        if (thePrevTime > 1L) {
            val requestId = mEvaluateVM.getRequestId()
            mSpeechEvent.put("timeDuration", theCurTime - thePrevTime)
            // The source is set back to "course" because showPronCorrectPageView writes
            // "course_correction" into this same builder.
            mSpeechEvent.with("source", "course")
                .with("requestId", requestId)
                .with("hasResult", isHasResult)
                .trackMe()
        }
    }

    private fun delayToCancelWait() {
        // Any earlier fallback is replaced. After 10 s with no result, loading is dismissed, a
        // toast is shown and the stage returns to to-read. A result that arrives later is then
        // discarded by onAliEvaluateResult.
        mJobOfCancelLoading?.cancel()
        mJobOfCancelLoading = scopeLaunch {
            delay(10_000L)
            dismissLoading()
            mJobOfCancelLoading = null
            toastCenter(LanguageR.string.request_fail_retry)
            e(msg = "--> delayToCancelWait() 兜底时间到了")
            // 调整回第一步
            switchActionStyleByStep(theToReadStep)
        }
    }

    private fun showSpeechResult(result: EvaluateResult?) {
        mJobOfCancelLoading?.cancel()
        dismissLoading()
        // A null result only dismisses loading, because popShowSpeechResult returns early for it.
        popShowSpeechResult(result)
    }

    private fun nextAction() {
        val clickEvent = mClickEvent
        // The event name is chosen by the current stage, and the shared click builder is tracked
        // once at the end. In the to-read stage, a recording that is still running is stopped
        // instead of a new one being started.
        when (mCurStageStep) {
            theToReadStep -> {
                clickEvent
                    .withEventName("click_words_voicetest_readbutton")

                if (mEvaluateVM.isEvaluating()) {
                    // 触发停止录音
                    stopSpeechEvaluate("正在录音，手动停止录音")
                } else {
                    // 有录音权限时直接开始，否则请求权限
                    val theMicPermission = Manifest.permission.RECORD_AUDIO
                    val isHasPermission = isHasPermission(theMicPermission)
                    if (isHasPermission) {
                        doStartSpeech()
                    } else {
                        // 请求权限
                        toReqMicPerm()
                    }
                }
            }

            theReadingStep -> {
                // 停止录音，等待结果
                stopSpeechEvaluate("手动停止录音")

                clickEvent
                    .withEventName("click_words_voicetest_cpmpletebutton")

                // 震动
                ExerciseTracker.vibrate()
            }
        }
        clickEvent.trackMe()
    }

    private fun preEnterPronCorrect() {
        mClickEvent.withEventName("click_basic_correction").trackMe()
        val totalCount = mEvaluateVM.getCorrectLimit()
        val residueCount = mEvaluateVM.getRemainCorrectCount()
        val theContainer = mPronCorrectContainerPop
        val pronCorrectPageView = theContainer?.mContentViewDelegate
        val pronCorrectData = pronCorrectPageView?.mInitPronCorrectData
        // Example: a limit of 3 with 0 left and no cached correction data opens the purchase
        // pop-up. A limit of -1, any remaining count, or cached data opens the correction page
        // instead.
        val isNeedPurchaseVip = totalCount != -1 && residueCount <= 0 && pronCorrectData == null
        if (isNeedPurchaseVip) {
            // 额度已用完且无纠正数据，弹出购买 vip 弹窗
            showPurchaseVipPop()
        } else {
            showPronCorrectPageView()
        }
    }

    private fun setCorrectPageViewData(evaluateResult: EvaluateResult?) {
        // This acts only once the correction pop-up exists. A different result clears the cached
        // correction data, and null clears both the result and the data, so old corrections never
        // show for a new recording.
        mPronCorrectContainerPop?.apply {
            this.mContentViewDelegate?.apply {
                // 缓存结果，方便恢复时直接渲染界面
                val theResult = this
                if (theResult.mInitEvaluateResult != evaluateResult) {
                    theResult.mInitPronCorrectData = null
                }
                theResult.mInitEvaluateResult = evaluateResult
                if (evaluateResult == null) {
                    // 无评测结果，清掉纠正数据
                    theResult.mInitPronCorrectData = null
                }
            }
        }
    }

    private fun popShowSpeechResult(result: EvaluateResult?) {
        // The pop-up is never shown for a null result, and no colour changes are made for it.
        if (result == null) {
            return
        }
        var isFirstInit = false

        val theData = mCurSubjectItem
        // For serverType 2009, scores colour the result pop-up's container after it is reset to
        // the default colour. Otherwise they colour the main container.
        val isSpeakSubjectType = theData != null && 2009 == theData.serverType

        // 初始化 Pop
        var theResultPop = mSpeechResultPop
        if (theResultPop == null) {
            isFirstInit = true
            // The pop-up is built once and kept. Its clicks go to handleClickInPop. Its container
            // keeps cached views after detaching, and it receives the current subject's words and
            // translation on creation.
            theResultPop = AliEvaluatedResultPop(mContext)
            theResultPop.mOutsideClickListener = { v -> handleClickInPop(v) }
            mSpeechResultPop = theResultPop
            theResultPop.mVB.apply {
                // 背景颜色
                BackgroundHelper.applyBackground(
                    DrawableBuilder.create().cornersRadius(DimenHelper.density() * 16f).setSolidColor(-13630),
                    this.layoutRoot
                )
                spellWordContainer.mIsClearCacheViewOnDetached = false
                spellWordContainer.mDatas = theData?.spellWordDatas
                tvWordTranslate.text = theData?.wordTranslate
            }
        }

        val theEvaluateWords = result.getItems()
        val thePinYinProcessor = mPinYinProcessor
        var theSpellWordContainer = theResultPop.mVB.spellWordContainer
        if (isSpeakSubjectType) {
            theSpellWordContainer.assignItemTextColor(0, mBgColorAtStep3, -1)
        } else {
            theSpellWordContainer = mVB.spellWordContainer
        }
        val theScoreRightStandard = mEvaluateVM.getPassScore()
        var tooLowCount = -1
        // Matching moves forward so that repeated words map to successive positions. Example: for
        // A, B, A, the first A matches index 0, B matches 1, and the second A is searched from 2.
        var theMatchStartIndex = 0
        var tooLowEvaluateWords: MutableList<EvaluateWord>? = null
        // 只保留中文词语，同时统计分数过低的词语
        val theCnEvaluateWords = theEvaluateWords?.filterIndexed { _, it2 ->
            if (tooLowCount < 0) {
                tooLowCount = 0
            }
            val word = it2.text() ?: ""
            val isCn = thePinYinProcessor.hasChinese(word)
            // 改变答案拼音文本的颜色
            val theIndex = if (isCn) theSpellWordContainer.checkOutDataIndex(theMatchStartIndex, word) else -1
            if (theIndex != -1) theMatchStartIndex = theIndex + 1
            // A Chinese word below the pass score is counted and kept in the wrong-word list. It
            // is coloured as wrong only when it was found in the container.
            if (isCn && it2.score() < theScoreRightStandard) {
                tooLowCount++
                if (theIndex != -1) {
                    theSpellWordContainer.assignItemTextColor(0, mWrongColor, theIndex)
                }
                if (tooLowEvaluateWords == null) {
                    tooLowEvaluateWords = ArrayList()
                }
                tooLowEvaluateWords?.add(it2)
            }
            isCn
        }

        // 只保留评测结果里的中文词语
        result.sentenceResult()?.updateWordResults(theCnEvaluateWords)
        // 记录分数过低的词语
        result.updateWrongWords(tooLowEvaluateWords)
        // 记录分数过低的词语数量
        result.updateWrongCount(tooLowCount)

        // Example: 3 Chinese words with 0 below the pass score colour the whole container as
        // right. With 3 of 3 below it, the whole container is wrong. With null items, -1 equals
        // the -1 fallback, so the result is marked all wrong.
        if (tooLowCount == 0) {
            theSpellWordContainer.assignItemTextColor(0, mRightColor)
        } else {
            val allTooLow = tooLowCount == (theCnEvaluateWords?.size ?: -1)
            if (allTooLow) {
                theSpellWordContainer.assignItemTextColor(0, mWrongColor)
            }
            result.updateAllWrong(allTooLow)
        }

        // This keeps the result that the correction page is later opened with.
        mCurEvaluateResult = result

        // 缓存结果，方便恢复时直接渲染界面
        setCorrectPageViewData(result)
        theResultPop.setMIsShowSpellWordHint(isSpeakSubjectType)
        theResultPop.showEvaluateResult(result, isFirstInit, true)
    }

    private fun handleClickInPop(v: View?) {
        when (v?.id) {
            MainCourseR.id.flUserSpeaker -> {
                // 发音播放
                startOrStopSrcSpeakerAnim(false)
                val theCurAudioUrl = curSpeechAudioUrl
                if (theCurAudioUrl.isBlank()) {
                    // 无效音频
                    return
                }
                val thePlayerInstance = mAudioPlayerInstance
                var startPlay = true
                // Tapping while this recording is playing stops it; otherwise the recording plays
                // at normal speed. The pop-up's play state follows that choice.
                if (thePlayerInstance.isPlayIngTheUrl(theCurAudioUrl) && thePlayerInstance.isPlaying()) {
                    // 取消播放
                    thePlayerInstance.stop()
                    startPlay = false
                } else {
                    // 开始播放
                    thePlayerInstance.setPlaySpeed(1.0f)
                    thePlayerInstance.play(theCurAudioUrl)
                }
                updatePlayRecordState(startPlay)
            }

            MainCourseR.id.tvBtnAction -> {
                // 下一题
                if (v.isSingleClick()) {
                    mSpeechResultPop?.dismiss()
                    stopAudioPlayerInstance(true)
                    turnNextSubject()
                }
            }

            // Recording again closes the pop-up, returns to the to-read stage, which replays the
            // subject audio, and restores the default colours of the main container.
            MainCourseR.id.tvBtnRecord -> {
                // 重新录音评测
                if (v.isSingleClick()) {
                    mSpeechResultPop?.dismiss()
                    switchActionStyleByStep(theToReadStep)
                    // 恢复答案拼音文本的颜色
                    mVB.spellWordContainer.assignItemTextColor(0, mBgColorAtStep3, -1)
                }
            }

            MainCourseR.id.flFeedback -> {
                // 反馈
                mViewModel.showFeedback(false, mCurSubjectItem)
            }

            else -> {
                // Any other single click in the pop-up stops the player and may open pronunciation
                // correction, depending on the remaining quota.
                if (v.isSingleClick()) {
                    stopAudioPlayerInstance(false)
                    updatePlayRecordState(false)
                    // 普通发音纠错
                    preEnterPronCorrect()
                }
            }
        }
    }

    /**
     * 切换当前发音评测的步骤
     */
    private fun switchActionStyleByStep(targetStep: Int) {
        // The step is stored before the UI changes, and onAliEvaluateResult reads it to drop late
        // results.
        mCurStageStep = targetStep
        if (mCurStageStep == theToReadStep) {
            // 播放题目音频
            playSubjectAudio()
            mVB.tvClickReading.apply {
                this.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.mipmap.mic_full_black_24x24,
                    0,
                    0,
                    0
                )
                this.vSetVisibleOrGone(true)
                this.setText(LanguageR.string.click_reading)
            }
            mVB.layoutRecording.vSetVisibleOrGone(false)
            mVB.tvTimeCount.vSetVisibleOrGone(false)
        } else if (mCurStageStep == theReadingStep) {
            mVB.tvClickReading.vSetVisibleOrGone(false)
            mVB.layoutRecording.vSetVisibleOrGone(true)
            mVB.tvTimeCount.vSetVisibleOrGone(true)
        }
    }

    /**
     * 录音时禁用其它的功能按钮，录音结束后恢复
     */
    private fun enableOtherBtns(isEnable: Boolean) {
        // While recording, the Next button and both speakers are hidden and word taps are
        // disabled. Passing true undoes all of this.
        mVB.tvBtnNext.vSetHidden(isEnable.not())
        mVB.speakerStatesView.apply {
            this.vSetVisible(isEnable)
        }
        mClickWordHandler.setEnabled(isEnable)
        mVB.groupSpeaker.apply {
            this.vSetVisible(isEnable)
        }
    }

    private fun startTimer() {
        // Example: the countdown shows 20', then 19' after one second, and reaches 0' after 20
        // seconds. At 0, updateTimeCount stops the evaluation with a wait for the result.
        val theSeconds = mSpeechEvaluationTimeLimit
        mCurRecordSeconds = theSeconds
        updateTimeCount(theSeconds)
        mJobOfTimer = scopeLaunch {
            // 每秒倒计时一次，直到 0
            var leftSeconds = theSeconds
            while (leftSeconds > 0) {
                delay(1_000L)
                leftSeconds--
                mCurRecordSeconds = leftSeconds
                updateTimeCount(leftSeconds)
            }
        }
    }

    private fun stopTimer() {
        mJobOfTimer?.cancel()
        // The seconds are reset when the job is cancelled, so mCurRecordSeconds reads 0 outside a
        // recording.
        mCurRecordSeconds = 0
    }

    /**
     * Any value of zero or below stops the evaluation, so calling this from outside with 0 also
     * ends the recording.
     */
    internal fun updateTimeCount(leftSeconds: Int) {
        mVB.tvTimeCount.text = "$leftSeconds'"
        if (leftSeconds <= 0) {
            // 停止发音评测
            stopSpeechEvaluate("time out", true)
        }
    }

    private fun showPronCorrectPageView() {
        var isFirstShow = false
        // 初始化
        if (mPronCorrectContainerPop == null) {
            isFirstShow = true
            PronCorrectContainerPop(mContext).let {
                synergicViewDelegate(it.mContentViewDelegate)
                mPronCorrectContainerPop = it
                it.mContentViewDelegate.mSpeechEvent = mSpeechEvent.with("source", "course_correction")
            }
        }
        setCorrectPageViewData(mCurEvaluateResult)
        mPronCorrectContainerPop?.showPop(isFirstShow)
    }

    /**
     * 额度不足时，弹出购买 vip 弹窗
     */
    private fun showPurchaseVipPop() {
        // The purchase pop-up is created once, cannot be cancelled, and reports its dismissal to
        // onPopDismiss. Later calls just show it again.
        if (mPurchaseVipPop == null) {
            CommonVipPurchaseCasePop(mContext).apply {
                this.setMFromSource("basic_correction")
                this.setMPopDismissListener(this@SpeakSubjectListenAndReadView)
                this.setMBizViewModel(mVipBizViewModel)
                this.showWithConfig(true) { it.setCancelable(false) }
            }.let { theContainer ->
                mPurchaseVipPop = theContainer
            }
        } else {
            mPurchaseVipPop?.show()
        }
    }

    /**
     * 当前录音的音频路径
     */
    private val curSpeechAudioUrl: String
        get() = mCurRecordAudioPath

    private fun updatePlayRecordState(isToPlayOrToStop: Boolean) {
        // This does nothing until the result pop-up exists.
        mSpeechResultPop?.updatePlayState(isToPlayOrToStop)
    }

    private fun toReqMicPerm() {
        mPermissionReqRouter?.onReqPermissionRout(Manifest.permission.RECORD_AUDIO)
    }

    private fun doStartSpeech() {
        // 清空上一次的结果
        setCorrectPageViewData(null)
        mCurEvaluateResult = null
        mCurRecordAudioPath = ""
        mEvaluateVM.setEvaluateListener(this)
        val audioPath = mEvaluateVM.createAudioSavePath()
        // The reference text is the whole text with pinyin, and VAD is turned on. The recording is
        // saved to a freshly created path.
        val isStartSuc = mEvaluateVM.startEvaluate(mWholeEvaluatedText) {
            it.audioSaveAbsPath = audioPath
            it.isVadEnable = true
        }

        // If the start fails, nothing changes and the view stays in the to-read stage. If it
        // succeeds, the path is kept for playback, the subject audio is stopped, the countdown
        // starts and the other buttons are disabled.
        if (isStartSuc) {
            mCurRecordAudioPath = audioPath
            mIsUserAnswerRight = true
            switchActionStyleByStep(theReadingStep)
            stopAudioPlayerInstance(false)
            startTimer()
            // 禁用其它的按钮
            enableOtherBtns(false)
            showOrStopSpeechAnimState(true)
        }
    }

    /**
     * 切换动画状态
     */
    private fun showOrStopSpeechAnimState(isShowOrStopSpeech: Boolean) {
        mVB.pagSpeechAnim.let {
            if (isShowOrStopSpeech) {
                // The animation path is set only the first time it is played, with a repeat count
                // of -1. Stopping it pauses the animation and rewinds it to frame 0.
                val thePath = it.getPath()
                if (thePath.isNullOrBlank()) {
                    it.setPath(mSpeechAnimPath)
                    it.setRepeatCount(-1)
                }
                it.play()
                mVB.tvSpeechHint.setText(LanguageR.string.click_finish)
            } else {
                it.pause()
                it.setCurrentFrame(0)
                mVB.tvSpeechHint.setText(LanguageR.string.click_reading)
            }
        }
    }
}
