/*
 * Shows one pinyin tone exercise: the syllable, tone artwork picked by the subject's local
 * sub-type and the model audio, then records the learner reading it and scores the recording with
 * the Ali evaluator. Taps on the action button go through onClick and nextAction to doStartSpeech
 * or stopSpeechEvaluate, and the score comes back through onAliEvaluateResult, which shows it in a
 * reused LocalEvaluatedResultPop. The current stage is held by speechAnimView.mCurStageStep and
 * mirrored in the content switcher by switchActionStyleByStep. After a stop, a 10-second coroutine
 * in mJobOfCancelLoading restores the ready-to-read state if no result arrives, and every result
 * path cancels it. initViews(true) must run first, because it binds mVB and initialises the
 * evaluator.
 */
package com.garnora.pinyincourse.subjects

import android.Manifest
import android.content.Context
import android.view.View
import com.quatelix.alievaluate.AliEvaluateCoreType
import com.quatelix.basiclib.R
import com.quatelix.basiclib.bizviewmodel.AliEvaluateViewModel
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.languagelib.R.string
import com.garnora.pinyincourse.R.layout
import com.garnora.pinyincourse.R.mipmap
import com.garnora.pinyincourse.pop.LocalEvaluatedResultPop
import com.garnora.pinyincourse.viewmodel.PinYinCourseStudyViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import unnamed.ViewUtils
import unnamed.ActionCallback
import unnamed.AliEvaluateResultListener
import unnamed.AudioPlayerViewModel
import unnamed.EvaluateResult
import unnamed.ExerciseTracker
import unnamed.PermissionRequestRouter
import unnamed.PinYinProcessor
import unnamed.PinyinToneFollowReadBinding
import unnamed.SpeakerClickListener
import unnamed.SubjectItemShowable
import unnamed.SubjectPageListener
import unnamed.setViewEnable
import kotlin.time.Duration.Companion.milliseconds

class ToneSubjectExampleReadToneView(context: Context) : BaseViewDelegate(context), SubjectItemShowable<PinYinSubjectData>,
    SpeakerClickListener,
    AliEvaluateResultListener, SubjectPageListener, ActionCallback {

    /**
     * Fetched with getViewModelOfOwner, unlike mEvaluateVM, which uses getViewModel; only
     * nextSubject is called on it here.
     */
    private val mViewModel by lazy {
        return@lazy getViewModelOfOwner(PinYinCourseStudyViewModel::class.java)
    }

    /**
     * setSingleMode(true) is applied once, on first access; both the model audio and the user's
     * recording are played through this one player.
     */
    private val mAudioPlayerViewModel by lazy {
        getViewModelOfOwner(AudioPlayerViewModel::class.java).apply {
            setSingleMode(true)
        }}

    /**
     * Assigned only in initViews when isInitState is true; any earlier access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mVB: PinyinToneFollowReadBinding
    //朗读控件的阶段：待朗读、正在朗读
    private val theStepToRead = 2
    /**
     * Both step values are compared with speechAnimView.mCurStageStep in nextAction and
     * onHostFinish, so they must match the stage numbers that view reports;
     * switchActionStyleByStep ignores any other value.
     */
    private val theStepReading = 3
    /**
     * Pending fallback job from delayToCancelWait; it is cancelled by a result, by turnNextSubject
     * and by onHostFinish, and it clears itself to null when it fires.
     */
    private var mJobOfCancelLoading: Job? = null
    private var mCurSubjectData: PinYinSubjectData? = null
    /**
     * Built from the pinyin in showSubjectItem and passed to startEvaluate; it stays empty until a
     * subject has been shown.
     */
    private var mWholeEvaluatedText = ""
    /**
     * Created on the first result and reused for every later result.
     */
    private var mSpeechResultPop: LocalEvaluatedResultPop? = null
    private var mCurEvaluateResult: EvaluateResult? = null
    private val mEvaluateVM by lazy {
        return@lazy getViewModel(AliEvaluateViewModel::class.java)
    }

    private
    /**
     * Reset to empty before each start and set only when startEvaluate reports success, so a blank
     * value means there is no recording to replay.
     */
    var mCurRecordAudioPath = ""
    private val mPinyinProcessor: PinYinProcessor by lazy { PinYinProcessor() }

    override fun provideVLayoutRes() = layout.pinyin_tone_follow_read_tone_view

    /**
     * Wiring runs only in the init state; the evaluator is initialised with the application
     * context, not the view's context.
     */
    override fun initViews(isInitState: Boolean){
        if(isInitState){
            mVB = PinyinToneFollowReadBinding.bind(rootView)
            mVB.speakerView.mOutsideClickListener = this
            //语音动画控件的点击与动作回调
            mVB.speechAnimView.mOutsideClickListener = this
            mVB.speechAnimView.mAcionCallback = this
            //初始化评测器
            mEvaluateVM.init(mContext.applicationContext)
        }
    }

    /**
     * Any result that is not ignored ends in the ready-to-read step, whether or not a score came
     * back. The fallback job is cancelled first so its toast cannot fire after this result.
     */
    override fun onAliEvaluateResult(resultCode: Int, msg: String?, evaluateResult: EvaluateResult?) {
        i(msg = "--> onAliEvaluateResult() code = $resultCode, errorInfo = $msg, result = $evaluateResult")
        if(resultCode == -1 || mIsHostHidden){
            //结果码为-1 或者 页面已隐藏 则直接忽略
            return
        }
        //程序运行到这里证明语音评测有了结果，因此取消延迟处理
        mJobOfCancelLoading?.cancel()
        if(evaluateResult == null){
            //没有评测结果
            toastCenter(string.request_fail_retry)
            // Cancels rather than stops, hides the loading dialog and arms no new fallback,
            // because nothing more is expected from this attempt.
            stopSpeechEvaluate("no result", isNeedDelayToCancelWait = false, isShowOrCancelLoading = false, isJustCancelEvaluate = true)
        }else{
            //有语音评测结果
            updatePlayRecordState(false)
            showSpeechResult(evaluateResult)
        }
        switchActionStyleByStep(theStepToRead)
    }
    /**
     * Cancelling first keeps a pending fallback from toasting and switching views on the next
     * subject.
     */
    private fun turnNextSubject(){
        mJobOfCancelLoading?.cancel()
        mViewModel.nextSubject()
    }
    /**
     * Dismisses the loading dialog that stopSpeechEvaluate showed while it waited for the score.
     */
    private fun showSpeechResult(evaluateResult: EvaluateResult?){
        mJobOfCancelLoading?.cancel()
        dismissLoading()
        popShowSpeechResult(evaluateResult)
    }
    /**
     * A null result leaves the popup untouched. isInit is true only on the call that creates the
     * popup, and that popup's clicks are routed to handleClickInPop.
     */
    private fun popShowSpeechResult(evaluateResult: EvaluateResult?){
        if(evaluateResult == null) return
        var pop = mSpeechResultPop
        var isInit = false
        mCurEvaluateResult = evaluateResult
        if(pop == null){
            isInit = true
            pop = LocalEvaluatedResultPop(mContext).apply {
                mOutsideClickListener = {v: View? ->
                    handleClickInPop(v)
                }
            }
            mSpeechResultPop = pop
        }
        pop.showEvaluateResult(evaluateResult, isInit, true)
    }
    /**
     * True marks the recording as playing and false as stopped; this does nothing until the popup
     * exists.
     */
    private fun updatePlayRecordState(isToPlayOrToStop: Boolean){
        mSpeechResultPop?.updatePlayState(isToPlayOrToStop)
    }
    private fun handleClickInPop(v: View?){
        when(v?.id){
            //播放用户的录音
            R.id.flUserSpeaker -> {
                // Stops the model-audio animation, since the single-mode player is about to switch
                // to the user's recording.
                startOrStopSrcSpeakerAnim(false)
                if(!mCurRecordAudioPath.isBlank()){
                    mAudioPlayerViewModel.play(mCurRecordAudioPath) { isPlaying, _, _ ->
                        updatePlayRecordState(isPlaying)
                    }
                }
            }
            //重新朗读这个音节
            R.id.tvBtnRecord -> {
                if (ViewUtils.isValidClick(v)) {
                    //关闭语音结果界面，回到待朗读状态
                    mSpeechResultPop?.dismiss()
                    switchActionStyleByStep(theStepToRead)
                }
            }
            //下一题
            R.id.tvBtnAction -> {
                if (ViewUtils.isValidClick(v)) {
                    //关闭语音结果界面, 并且切换到下一个题目
                    mSpeechResultPop?.dismiss()
                    stopAudioPlayerInstance(true)
                    turnNextSubject()
                }
            }
            else -> {}
        }
    }
    private fun switchActionStyleByStep(targetStep: Int){
        if(targetStep == theStepToRead){
            //切换到待朗读状态
            switchView(0)
            mVB.speechAnimView.showOrStopSpeechViews(false)
        }else if(targetStep == theStepReading){
            //正在朗读
            switchView(1)
            mVB.speechAnimView.showOrStopSpeechViews(true)
        }
    }
    /**
     * showPrevious and showNext move one child from the current one, so this reaches the target
     * only when the switcher is one step away, as with two children; indexes other than 0 and 1
     * are ignored.
     */
    private fun switchView(targetIndex: Int){
        val viewSwitcher = mVB.contentSwitcher
        if(targetIndex == viewSwitcher.displayedChild){
            return
        }
        when(targetIndex){
            0 -> viewSwitcher.showPrevious()
            1 -> viewSwitcher.showNext()
            else -> {}
        }
    }

    /**
     * Subtypes 1, 2 and 3 pick the first to third tone; any other value, for example 0 or 4, falls
     * to the fourth-tone artwork. The switcher is reset to child 0, and the model audio plays once
     * the texts and images are set. The method always returns false.
     */
    override fun showSubjectItem(theSubjectItem: PinYinSubjectData): Boolean{
        mCurSubjectData = theSubjectItem
        val pinyinText = theSubjectItem.pinyin//音节内容
        val wholeText = mPinyinProcessor.toEvaluateText(pinyinText)
        mWholeEvaluatedText = wholeText
        mVB.pinyinText.text = pinyinText

        switchView(0)

        //根据声调显示页面
        if(theSubjectItem.localSubType == 1) {
            mVB.toneBgImage.setImageResource(mipmap.pand_show_1st_tone)
            mVB.toneSyllableImage.setImageResource(mipmap.ma_1st_tone)
            mVB.toneDescText.text = "${getString(string.first_tone)}\n${getString(string.first_tone_desc)}"
            mVB.toneNumFlagImage.setImageResource(mipmap.tone_1st_num_show_flag)
            mVB.toneArrowImage.setImageResource(mipmap.arrow_1st_tone)
        } else if(theSubjectItem.localSubType == 2){
            mVB.toneBgImage.setImageResource(mipmap.pand_show_2nd_tone)
            mVB.toneSyllableImage.setImageResource(mipmap.ma_2nd_tone)
            mVB.toneDescText.text = "${getString(string.second_tone)}\n${getString(string.second_tone_desc)}"
            mVB.toneNumFlagImage.setImageResource(mipmap.tone_2nd_num_show_flag)
            mVB.toneArrowImage.setImageResource(mipmap.arrow_2nd_tone)
        } else if(theSubjectItem.localSubType == 3){
            mVB.toneBgImage.setImageResource(mipmap.pand_show_3rd_tone)
            mVB.toneSyllableImage.setImageResource(mipmap.ma_3rd_tone)
            mVB.toneDescText.text = "${getString(string.third_tone)}\n${getString(string.third_tone_desc)}"
            mVB.toneNumFlagImage.setImageResource(mipmap.tone_3rd_num_show_flag)
            mVB.toneArrowImage.setImageResource(mipmap.arrow_3rd_tone)
        }else{
            mVB.toneBgImage.setImageResource(mipmap.pand_show_fourth_tone)
            mVB.toneSyllableImage.setImageResource(mipmap.ma_fourth_tone)
            mVB.toneDescText.text = "${getString(string.fourth_tone)}\n${getString(string.fourth_tone_desc)}"
            mVB.toneNumFlagImage.setImageResource(mipmap.tone_fourth_num_show_flag)
            mVB.toneArrowImage.setImageResource(mipmap.arrow_fourth_tone)
        }
        //然后再播放该音节读音
        playSrcAudio()
        return false
    }

    override fun provideSubjectContentView(): View {
        return rootView
    }
    override fun isPageHasNavigationBar() = false
    /**
     * The qualified super call selects SubjectItemShowable's implementation of this member.
     */
    override fun onSubjectHidden(isHidden: Boolean) {
        super<SubjectItemShowable>.onSubjectHidden(isHidden)
    }
    /**
     * A recording still in progress when the host closes is cancelled without a loading dialog,
     * and then any pending fallback is dropped.
     */
    override fun onHostFinish() {
        super.onHostFinish()
        if(theStepReading == mVB.speechAnimView.mCurStageStep){
            stopSpeechEvaluate("host finish", isNeedDelayToCancelWait = false, isShowOrCancelLoading = false, isJustCancelEvaluate = true)
        }
        mJobOfCancelLoading?.cancel()
    }
    private fun startOrStopSrcSpeakerAnim(isToShowOrStop: Boolean){
        mVB.speakerView.updatePlayingState(isToShowOrStop, isJustLoading = false, isSlowPlaying = false)
    }
    /**
     * A null or blank URL plays nothing. The callback keeps the speaker animation in step with
     * playback and shows a toast on a playback error.
     */
    private fun playSrcAudio(){
        mCurSubjectData?.audioUrl?.let {url ->
            if(!url.isBlank()) {
                //每次播放前让之前已经存在的声音图标暂停，同时复位
                mVB.speakerView.updatePlayingState(isPlaying = false, isJustLoading = false, isSlowPlaying = false)
                mAudioPlayerViewModel.play(url){isPlaying, _, isError ->
                    startOrStopSrcSpeakerAnim(isPlaying)
                    if(isError){
                        toastCenter(string.playback_failed_check_network)
                    }
                }
            }
        }
    }

    /**
     * Receives clicks from both speakerView and speechAnimView, which register this class as their
     * listener. Recording starts only when the evaluator's init state is "suc"; any other state
     * shows a toast, and only "fail" triggers reInit.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            //播放原始读音
            mVB.speakerView.id -> {
                updatePlayRecordState(false)
                playSrcAudio()
            }
            //语音评测按钮操作
            R.id.tvBtnAction -> {
                val curState = mEvaluateVM.getInitState()
                if(curState == "suc"){
                    nextAction()
                }else {
                    toastCenter(string.evaluate_preparing_retry)
                    if(curState == "fail") {
                        //评测器初始化失败则重新初始化
                        mEvaluateVM.reInit()
                    }
                }
            }
            R.id.tvBtnNext -> {
                if(ViewUtils.isValidClick(v)){
                    stopAudioPlayerInstance(true)
                    turnNextSubject()
                }
            }
            else -> {}
        }
    }

    /**
     * In the ready step, a recorder that is still running is stopped instead of starting a new
     * one. In the reading step, a tap stops with the default flags, so it shows loading, arms the
     * fallback and asks for a score.
     */
    private fun nextAction(){
        //根据当前阶段开始或停止录音
        val doingStep = mVB.speechAnimView.mCurStageStep
        if(doingStep == theStepToRead){
            if(mEvaluateVM.isRecording()){
                stopSpeechEvaluate("正在录音，手动停止录音")
            }else{
                //检测是否具有录音权限，如果有则直接录音，否者向用户发起检测请求
                if(isHasPermission(Manifest.permission.RECORD_AUDIO)){
                    doStartSpeech()
                }else{
                    toReqMicPerm()
                }
            }
        }else if(doingStep == theStepReading){
            stopSpeechEvaluate("手动停止录音")
            ExerciseTracker.vibrate()
        }
    }

    /**
     * Set from outside; while it is null, a missing microphone permission makes the tap do
     * nothing.
     */
    var mPermissionRouter: PermissionRequestRouter? = null

    private fun toReqMicPerm(){
        mPermissionRouter?.onReqPermissionRout(Manifest.permission.RECORD_AUDIO)
    }
    /**
     * Recording starts only if the user did not dismiss the system prompt and no requested
     * permission is left ungranted.
     */
    override fun onPermissonHandleResult(isUserCancelledSystemPerm: Boolean, leftPermissions: MutableList<String>?) {
        if (!isUserCancelledSystemPerm && leftPermissions.isNullOrEmpty()) {
            doStartSpeech()
        }
    }
    override fun onDoAction(action: String?, data: Any?) {
        super<SubjectItemShowable>.onDoAction(action, data)
    }
    //语音动画控件的动作回调，录音超时则停止评测
    override fun onAction(action: String, data: Any?): Boolean {
        // On timeout, stopEvaluate rather than cancel is used, so a score for the partial
        // recording can still arrive before the 10-second fallback. Every action returns true.
        if(action == "timeOut"){
            stopSpeechEvaluate("time out", isNeedDelayToCancelWait = true)
        }
        return true
    }
    /**
     * Stops playback before recording and registers the listener again on each start. The save
     * path is created before the start, but the view moves to the reading step only when
     * startEvaluate returns true; otherwise it stays in the ready step with an empty path.
     */
    private fun doStartSpeech(){
        stopAudioPlayerInstance(false)
        mEvaluateVM.setResultListener(this)
        val audioSaveAbsPath = mEvaluateVM.createAudioSavePath()
        mCurRecordAudioPath = ""
        var isStarted = mEvaluateVM.startEvaluate(mWholeEvaluatedText){
            it.audioSaveAbsPath = audioSaveAbsPath
            it.coreType = AliEvaluateCoreType.CN_SPELL_SCORE
        }
        if(isStarted){
            mCurRecordAudioPath = audioSaveAbsPath
            switchActionStyleByStep(theStepReading)
            enableOtherBtns(false)
        }
    }
    /**
     * isShowOrCancelLoading shows the loading dialog when true and dismisses it when false;
     * isNeedDelayToCancelWait arms the 10-second fallback; isJustCancelEvaluate discards the
     * recording instead of finishing it for scoring. The step itself is not switched here: a
     * result or the fallback does that.
     */
    private fun stopSpeechEvaluate(from: String, isNeedDelayToCancelWait: Boolean = true, isShowOrCancelLoading: Boolean = true,
                                   isJustCancelEvaluate: Boolean = false){
        i(msg = "--> stopSpeechEvaluate() from = $from")
        if(isShowOrCancelLoading){
            showLoading()
        }else{
            dismissLoading()
        }
        if(isNeedDelayToCancelWait) {
            delayToCancelWait()
        }
        if(isJustCancelEvaluate){
            mEvaluateVM.cancelEvaluate()
        }else{
            mEvaluateVM.stopEvaluate()
        }
        mVB.speechAnimView.showOrStopSpeechViews(false)
        enableOtherBtns(true)
    }

    private fun stopAudioPlayerInstance(isNeedReset: Boolean) {
        mAudioPlayerViewModel.stop()//停止当前正在播放的音频
    }
    /**
     * Only the model-audio speaker is toggled, so it cannot be tapped while recording.
     */
    private fun enableOtherBtns(isEnableOrNot: Boolean){
        mVB.speakerView.setViewEnable(isEnableOrNot)
    }

    /**
     * Cancelling the previous job leaves at most one fallback pending. Example: a stop at time t
     * with a result at t+3s cancels this job; with no result, it fires at t+10s, dismisses
     * loading, shows a toast and returns to the ready-to-read step.
     */
    private fun delayToCancelWait(){
        mJobOfCancelLoading?.cancel()
        mJobOfCancelLoading = scopeLaunch{
            //延迟10s仍无结果则取消加载框，同时恢复到待朗读状态
            delay(10000.milliseconds)
            dismissLoading()
            mJobOfCancelLoading = null
            toastCenter(string.request_fail_retry)
            e(msg = "--> delayToCancelWait() 兜底时间到了")
            switchActionStyleByStep(theStepToRead)
        }
    }
}
