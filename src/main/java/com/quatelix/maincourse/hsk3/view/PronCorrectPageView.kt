/*
 * Runs a paged pronunciation-correction screen in which a ViewPager2 shows one PronCorrectItem per
 * page. loadDatas builds the pages from mInitEvaluateResult and asks the view model for correction
 * data for all of them, and paging unlocks only when that callback runs. Tapping the action
 * button, if quota and engine state allow, records the current page's words through the view
 * model's evaluator under a 20-second countdown. onAliEvaluateResult scores the words, stores them
 * on the page item and requests correction for that page alone. While recording or waiting for
 * correction, paging, exit and the bottom bar are disabled, and the request callbacks restore
 * them; speech synthesis and playback of the user's recording stop each other.
 */
package com.quatelix.maincourse.hsk3.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.quatelix.alievaluate.AliEvaluateRequest
import com.quatelix.basiclib.R as BasicR
import com.quatelix.basiclib.dao.UserRepo
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.utils.EventMap
import com.quatelix.basiclib.widget.audio.AudioPlayer
import com.quatelix.languagelib.R as LanguageR
import com.quatelix.maincourse.R
import com.quatelix.maincourse.hsk3.data.PronCorrectRespData
import com.quatelix.maincourse.hsk3.data.PronVideoItem
import com.quatelix.maincourse.hsk3.pop.HintCorrectCountOutCasePop
import com.quatelix.maincourse.hsk3.pop.HintPronVideoPlayGuider
import com.quatelix.maincourse.hsk3.pop.PronCorrectDescPop
import com.quatelix.maincourse.hsk3.viewmodel.PronCorrectViewModel
import com.quatelix.maincourse.hsk3.viewmodel.buildEvaluateResult
import com.quatelix.maincourse.hsk3.viewmodel.buildPageItems
import com.quatelix.maincourse.hsk3.viewmodel.reqPronCorrect
import com.microsoft.cognitiveservices.speech.ResultReason
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import unnamed.AudioSynthesizer
import unnamed.BackgroundHelper
import unnamed.DimenHelper
import unnamed.DrawableBuilder
import unnamed.EvaluateResult
import unnamed.ExerciseTracker
import unnamed.KeyValueStorage
import unnamed.PronCorrectAdapter
import unnamed.PronCorrectBinding
import unnamed.PronCorrectItem
import unnamed.SpeakerClickListener
import unnamed.ThemeManager
import unnamed.ViewUtils

/**
 * Registers itself as the adapter's item-click listener, the audio player's listener, and the view
 * model's evaluate listener, the last in doStartSpeech. The host must set mInitEvaluateResult
 * before calling loadDatas.
 */
class PronCorrectPageView(
    context: Context
) : BaseViewDelegate(context), SpeakerClickListener, OnItemClickListener, AudioPlayer.AudioPlayerListener,
    PronCorrectAdapter.OnAdapterItemStateChangedListener {

    /**
     * Fetched lazily on first use; it holds the correction limit, the remaining count, the pass
     * score, the evaluation engine state and the correction requests.
     */
    private val mViewModel: PronCorrectViewModel by lazy { getViewModelOfOwner(PronCorrectViewModel::class.java) }
    /**
     * Format string filled by updateCorrectLeftCount with the used count and then the total.
     */
    private val mTextUsage: String by lazy { getString(LanguageR.string.today_usage) }

    /**
     * Assigned only in initViews on the initial pass; any method that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mVB: PronCorrectBinding

    /**
     * Source for the first page build in loadDatas, which returns early when this and
     * mInitPronCorrectData are both null; a tvError retry also falls back to it when an item has
     * no stored result.
     */
    var mInitEvaluateResult: EvaluateResult? = null
    /**
     * Assigned from the first correction callback, possibly as null; once non-null, later
     * loadDatas calls only refresh the pages instead of rebuilding them.
     */
    var mInitPronCorrectData: PronCorrectRespData? = null

    /**
     * Optional timing event; reportSpeechEvent writes a start time under "ts" and later adds the
     * duration, and it does nothing while this is null.
     */
    var mSpeechEvent: EventMap? = null
    /**
     * Container passed to the video guide popup and to the adapter's video playback.
     */
    var mHostContainer: ViewGroup? = null
    /**
     * Seconds left on the recording countdown; stopTimer resets it to 0.
     */
    internal var mCurRecordSeconds: Int = 0

    /**
     * Host callback run when back or exit is tapped, before any recording is cancelled.
     */
    var mOutsideClickListener: View.OnClickListener? = null

    /**
     * Countdown coroutine, cancelled by stopTimer.
     */
    private var mJobOfTimer: Job? = null
    /**
     * Fallback-timeout coroutine; onAliEvaluateResult cancels it when a result arrives.
     */
    private var mJobOfCancelLoading: Job? = null

    /**
     * Created on first use and reused by showRuleDescPop.
     */
    private var mPronCorrectDescPop: PronCorrectDescPop? = null

    /**
     * Created on first need, then only shown again; onResume dismisses it when the user becomes
     * VIP.
     */
    private var mCorrectCountOutPop: HintCorrectCountOutCasePop? = null

    /**
     * The page adapter, with this view as its item-click listener.
     */
    private val mAdapter by lazy { createAdapter(this) }
    /**
     * Created lazily by createAudioPlayer, which also sets mIsAudioPlayerInit, so onHostFinish can
     * skip unregistering a player that was never touched.
     */
    private val mAudioPlayer: AudioPlayer by lazy { createAudioPlayer(this) }
    private var mIsAudioPlayerInit: Boolean = false

    /**
     * VIP status as last seen; onResume compares it with the repository to detect an upgrade.
     */
    private var mIsVipUser: Boolean = false

    /**
     * The user-recording button shows only when the current page holds a non-blank recording path.
     */
    private fun judgeShowUserAudioView() {
        ViewUtils.setVisible(mVB.lscUserAudio, !curPageData()?.getRecordAudioPath().isNullOrBlank())
    }

    /**
     * The indicator shows only when paging is enabled and there are at least two pages. The same
     * flag animates the bottom bar in, or reverses it out.
     */
    private fun enableSlideOrNot(isEnableOrNot: Boolean) {
        val vb = mVB
        vb.vpPagers.isUserInputEnabled = isEnableOrNot
        if (isEnableOrNot) {
            ViewUtils.setGone(vb.indicator, mAdapter.getDefItemCount() < 2)
        } else {
            ViewUtils.setGone(vb.indicator, true)
        }
        //底部按钮控制
        animShowOrHideBottomItems(isEnableOrNot)
    }

    /**
     * Disabling hides the indicator, exit button and bottom cover. Enabling restores them and
     * re-checks whether the current page has a recording to offer.
     */
    private fun enableOtherBtns(from: String, isEnable: Boolean) {
        val vb = mVB
        vb.vpPagers.isUserInputEnabled = isEnable
        ViewUtils.setEnabled(vb.ivLayerTag, isEnable)
        if (isEnable) {
            //判断是否可见
            ViewUtils.setGone(vb.indicator, mAdapter.getDefItemCount() < 2)
            ViewUtils.setGone(vb.lscExit, false)
            ViewUtils.setGone(vb.vBottomCover, false)
            judgeShowUserAudioView()
        } else {
            ViewUtils.setGone(vb.indicator, true)
            ViewUtils.setGone(vb.lscExit, true)
            ViewUtils.setGone(vb.vBottomCover, true)
        }

    }

    /**
     * The indicator is updated only when it is shown, that is with more than one page. The new
     * index is stored before any helper calls curPageData.
     */
    private fun onPageChanged(position: Int) {
        if (mAdapter.getDefItemCount() > 1) {
            mVB.indicator.onPageSelected(position)
        }
        this.mCurPageIndex = position

        judgeShowUserAudioView()

        // 这里停止，防止语音重复
        stopOrPlayWordsAudio(true)
        // Stops playback of the previous page's recording so it does not run over the new page.
        playOrStopUserRecordAudio(false)
        i(msg = "onPageChanged() position = ${position}")

        // The video guide is shown once ever. If the page's views are not laid out yet,
        // findViewInViewPager returns null and showPronVideoGuide leaves the flag set, so
        // onAdapterItemStateChanged can try again later.
        if (mIsPronVideoNotGuided) {
            val pronCorrectItem = mAdapter.getItemOrNull(position)
            pronCorrectItem?.getCorrectResult()?.getVideoItems()?.let { data ->
                if (data.isNullOrEmpty()) {
                    return@let
                }
                // 显示视频指引
                showPronVideoGuide(
                    findViewInViewPager<ViewGroup>(
                        R.id.flowAliginLayout, position
                    )?.getChildAt(0)
                )
            }
        }
    }

    /**
     * A null anchor returns without clearing the flag. Otherwise the flag is cleared in memory and
     * in KeyValueStorage and the item-state listener is detached, so the guide never shows twice.
     */
    private fun showPronVideoGuide(anchorView: View?) {
        i(msg = "--> showPronVideoGuide() anchorView = $anchorView")
        if (anchorView == null) return
        mIsPronVideoNotGuided = false
        KeyValueStorage.put(KEY_PRON_VIDEO_NOT_GUIDED, false)
        mAdapter.setOnItemStateChangedListener(null)
        HintPronVideoPlayGuider(mContext, null).show(anchorView, mHostContainer)
    }

    /**
     * Passing false always stops playback. Passing true plays or toggles the current page's
     * recording if it has one; a blank URL from the player counts as not playing, so the button
     * ends deselected.
     */
    private fun playOrStopUserRecordAudio(isPlayOrStop: Boolean) {
        var playState = 0
        val filePath = curPageData()?.getRecordAudioPath()
        if (filePath.isNullOrBlank() || !isPlayOrStop) {
            mAudioPlayer.stop()
        } else {
            val playUrl = mAudioPlayer.playOrStopItWhenIsPlaying(filePath)
            playState = if (playUrl.isBlank()) 0 else 1
        }
        showOrCancelUserAudioPlayState(playState == 1)
    }

    private fun showOrCancelUserAudioPlayState(isShowOrCancel: Boolean) {
        mVB.lscUserAudio.isSelected = isShowOrCancel
    }

    /**
     * With isCancel the synthesizer is stopped and the speaker view reset. Otherwise a tap stops
     * any speech in progress, or speaks the page words. The rate alternates each time through
     * mIsNormalPlaying: false gives nextPlayState true and rate -60%, a completed run flips the
     * flag to true, and the next tap speaks at -40%.
     */
    private fun stopOrPlayWordsAudio(isCancel: Boolean = false) {
        val speakerView = mVB.vSpeakerView
        val synthesizer = AudioSynthesizer.getInstance()
        if (isCancel) {
            synthesizer.stop()
            speakerView.updatePlayingState(false, false, false)
            return
        }
        val nextPlayState = !speakerView.mIsNormalPlaying
        val text: String = curPageData()?.getWordsText().orEmpty()
        if (synthesizer.isPlaying()) {
            synthesizer.stop()
            speakerView.updatePlayingState(false, false, nextPlayState)
        } else {
            speakerView.updatePlayingState(false, true, nextPlayState)
            synthesizer.speak(
                text, rate = if (nextPlayState) "-60%" else "-40%", isAutoPlay = true
            ) { result, _ ->
                val reason = result?.reason
                // SynthesizingAudio marks the view as playing. Any other reason resets it;
                // Canceled also shows a network toast and does not flip the rate toggle.
                when {
                    ResultReason.SynthesizingAudio == reason -> speakerView.updatePlayingState(true, false, nextPlayState)
                    else -> {
                        speakerView.updatePlayingState(false, false, nextPlayState)
                        if (ResultReason.Canceled == reason) {
                            toastCenter(LanguageR.string.playback_failed_check_network)
                        } else {
                            speakerView.mIsNormalPlaying = !speakerView.mIsNormalPlaying
                        }
                    }
                }
            }
        }
    }

    /**
     * Index of the page in view, read by curPageData and by the correction and evaluation
     * callbacks. Paging is disabled while recording and waiting for correction, so it still points
     * at the page a result belongs to.
     */
    private var mCurPageIndex: Int = 0

    override fun onHostHiddenChanged(isHidden: Boolean) {
        super.onHostHiddenChanged(isHidden)
    }

    /**
     * On returning from an upgrade, the limit becomes -1, which updateCorrectLeftCount and the
     * quota check in onClick treat as unlimited.
     */
    override fun onResume() {
        super.onResume()
        if (!mIsVipUser && UserRepo.getInstance().isVip()) {
            //已成为vip
            mViewModel.setCorrectLimit(-1)
            mIsVipUser = true
            mCorrectCountOutPop?.dismiss()
        }
        i(msg = "--> onResume() mIsVipUser: $mIsVipUser")
    }

    override fun onAudioPlayerStart() {

    }

    /**
     * Stop and error both end playback in the same way.
     */
    override fun onAudioPlayerStop() {
        onAudioPlayEnd()
    }

    override fun onAudioPlayerError() {
        onAudioPlayEnd()
    }

    /**
     * Skipped while the host is hidden, a flag the back and exit handlers set.
     */
    private fun onAudioPlayEnd() {
        if (mIsHostHidden) {
            return
        }
        showOrCancelUserAudioPlayState(false)
    }

    companion object {
        /**
         * Persisted flag read in initViews; true means the video guide has not been shown yet.
         */
        private const val KEY_PRON_VIDEO_NOT_GUIDED = "is_pron_video_not_guided"
        /**
         * Request code passed to reqPermissions when the microphone permission is missing.
         */
        private const val REQ_CODE_MIC = 30031

        /**
         * Sets the init flag before the player is fetched, so the flag is true whenever the lazy
         * value exists.
         */
        private fun createAudioPlayer(view: PronCorrectPageView): AudioPlayer {
            view.mIsAudioPlayerInit = true
            return AudioPlayer.getInstance(view.mContext).apply {
                addListener(view)
            }
        }

        private fun createAdapter(view: PronCorrectPageView): PronCorrectAdapter {
            return PronCorrectAdapter().also {
                it.setOnItemClickListener(view)
            }
        }
    }

    /**
     * Loaded from storage in initViews and cleared by showPronVideoGuide.
     */
    private var mIsPronVideoNotGuided: Boolean = true

    /**
     * Adapter callback, registered only while the guide is still pending; retries the guide on the
     * item's first flow-layout child.
     */
    override fun onAdapterItemStateChanged(position: Int) {
        if (mIsPronVideoNotGuided) {
            showPronVideoGuide(
                findViewInViewPager<ViewGroup>(
                    R.id.flowAliginLayout, position
                )?.getChildAt(0)
            )
        }
    }

    /**
     * ViewPager2's first child is its internal RecyclerView. The page's view holder is looked up
     * by layout position, and null comes back if that page is not bound.
     */
    private fun <V : View> findViewInViewPager(viewId: Int, position: Int): V? {
        val child = mVB.vpPagers.getChildAt(0)
        if (child !is RecyclerView) {
            return null
        }
        val pagerItemView = child.findViewHolderForLayoutPosition(position)?.itemView ?: return null
        return pagerItemView.findViewById(viewId)
    }

    /**
     * The screen has two stages: waiting to read, and recording. Each tap on the action button
     * uses mCurStageStep to pick its branch.
     */
    private val theToReadStep = 2
    private val theReadingStep = 3
    private var mCurStageStep: Int = theToReadStep

    /**
     * Stores the step first, so nextAction and the other handlers see the new stage, then swaps
     * the practice label for the recording views.
     */
    private fun switchActionStyleByStep(targetStep: Int) {
        mCurStageStep = targetStep
        val vb = mVB
        when (targetStep) {
            //待读
            theToReadStep -> {
                vb.tvPractice.apply {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        BasicR.mipmap.mic_full_black_24x24, 0, 0, 0
                    )
                    ViewUtils.setVisible(this, true)
                    setText(LanguageR.string.practice)
                }
                ViewUtils.setVisible(vb.vRecording, false)
                ViewUtils.setVisible(vb.tvTimeCount, false)
            }
            //录音中
            theReadingStep -> {
                ViewUtils.setVisible(vb.tvPractice, false)
                ViewUtils.setVisible(vb.vRecording, true)
                ViewUtils.setVisible(vb.tvTimeCount, true)
            }
        }
    }

    /**
     * Countdown length in seconds for one recording.
     */
    private val mSpeechEvaluationTimeLimit = 20 //20s

    /**
     * Shows 20 at once, then decrements once a second. When the value reaches 0, updateTimeCount
     * stops the evaluation with "time out".
     */
    private fun startTimer() {
        mCurRecordSeconds = mSpeechEvaluationTimeLimit
        updateTimeCount(mSpeechEvaluationTimeLimit)
        mJobOfTimer = scopeLaunch {
            // 每秒倒计时一次
            var leftSeconds = mSpeechEvaluationTimeLimit
            while (leftSeconds > 0) {
                delay(1000L)
                leftSeconds--
                mCurRecordSeconds = leftSeconds
                updateTimeCount(leftSeconds)
            }
        }
    }

    /**
     * Renders the seconds followed by an apostrophe, so 7 shows as 7'. Reaching 0 or below ends
     * the recording.
     */
    internal fun updateTimeCount(leftSeconds: Int) {
        mVB.tvTimeCount.text = "${leftSeconds}'"
        if (leftSeconds <= 0) {
            stopSpeechEvaluate("time out", true)
        }
    }

    /**
     * Cancelling the job stops further ticks, so the timeout stop cannot fire after a manual stop.
     */
    private fun stopTimer() {
        mJobOfTimer?.cancel()
        mCurRecordSeconds = 0
    }

    private var mCurRecordAudioPath: String = ""
    /**
     * Asset for the recording animation, assigned to the PAG view on first use.
     */
    private val mSpeechAnimPath: String by lazy {
        "assets://icons/gray_speeching_anim.pag"
    }

    /**
     * With isJustCancelEvaluate the engine is cancelled and nothing is reported. Otherwise the
     * event is stamped and the engine told to stop. The stage style is not changed here; callers
     * or onAliEvaluateResult switch it back.
     */
    private fun stopSpeechEvaluate(
        from: String,
        isNeedDelayToCancelWait: Boolean = true,
        isShowOrCancelLoading: Boolean = true,
        isJustCancelEvaluate: Boolean = false
    ) {
        i(msg = "--> stopSpeechEvaluate() from = $from")

        // 当 isJustCancelEvaluate 为 true 时，不再上报
        if (isJustCancelEvaluate) {
            mViewModel.cancelEvaluate()
        } else {
            //提前停止都会上报
            reportSpeechEvent(true, false)
            mViewModel.stopEvaluate()
        }
        stopTimer()
        showOrStopSpeechAnimState(false)
    }

    /**
     * The path is assigned only once, with a repeat count of -1 for endless looping. Stopping
     * pauses and rewinds to frame 0, so the next start plays from the beginning.
     */
    private fun showOrStopSpeechAnimState(isShowOrStopSpeech: Boolean) {
        val pagView = mVB.pagSpeechAnim
        if (isShowOrStopSpeech) {
            val oldSrcPath = pagView.path
            if (oldSrcPath.isNullOrBlank()) {
                pagView.path = mSpeechAnimPath
                pagView.setRepeatCount(-1)
            }
            pagView.play()
            mVB.tvActionTip.setText(LanguageR.string.click_finish)
        } else {
            pagView.pause()
            pagView.setCurrentFrame(0)
            mVB.tvActionTip.setText(LanguageR.string.practice)
        }
    }

    /**
     * One AnimatorSet built on first show; hiding reverses the same set.
     */
    private var mAnim4BottomBtn: AnimatorSet? = null

    /**
     * Showing fades the bar from 0 to 1 alpha and slides it up from 100 dp to 0 over 300 ms.
     * Hiding before any show finds a null set and does nothing.
     */
    private fun animShowOrHideBottomItems(isToShow: Boolean) {
        if (isToShow) {
            val vb = mVB
            var showAnimSet = mAnim4BottomBtn
            if (showAnimSet == null) {
                val target: View = vb.llBottomItems
                showAnimSet = AnimatorSet()
                showAnimSet.playTogether(
                    ObjectAnimator.ofFloat(
                        target, "alpha", 0F, 1F
                    ), ObjectAnimator.ofFloat(
                        target,
                        "translationY",
                        DimenHelper.dp() * 100F,
                        0F
                    )
                )
                showAnimSet.duration = 300
                mAnim4BottomBtn = showAnimSet
            }
            ViewUtils.setGone(vb.lscExit, false)
            showAnimSet.start()
        } else {
            val hideAnimSet = mAnim4BottomBtn
            hideAnimSet?.reverse()
        }
    }

    /**
     * Both audio sources are stopped before recording so they are not captured. The evaluator
     * saves the audio to savePath with voice activity detection on.
     */
    private fun doStartSpeech() {
        mCurRecordAudioPath = ""

        mViewModel.setEvaluateListener(this)

        stopOrPlayWordsAudio(true)
        playOrStopUserRecordAudio(false)

        val savePath = mViewModel.createAudioSavePath()
        val curData = curPageData()
        val evaluateTextInfo = curData?.getEvaluateTextInfo().orEmpty()

        val result = mViewModel.startEvaluate(evaluateTextInfo) {
            request: AliEvaluateRequest ->
            request.audioSaveAbsPath = savePath
            request.isVadEnable = true
        }
        // Only a successful start records the path on the page, clears its old result and locks
        // the UI; on failure the screen stays in the to-read stage.
        if (result) {
            mCurRecordAudioPath = savePath
            curData?.apply {
                setRecordAudioPath(savePath)
                setEvaluateResult(null)
            }

            switchActionStyleByStep(theReadingStep)
            startTimer()

            enableOtherBtns("开始评测", false)
            showOrStopSpeechAnimState(true)
        }
    }

    /**
     * Null when the index has no item or the item is not a PronCorrectItem.
     */
    private fun curPageData(): PronCorrectItem? {
        return mAdapter.getItemOrNull(mCurPageIndex) as? PronCorrectItem?
    }

    /**
     * Replaces any earlier fallback job. After 10 seconds without cancellation it dismisses
     * loading, shows a retry toast, cancels the evaluation without reporting and returns to the
     * to-read stage.
     */
    private fun delayToCancelWait() {
        mJobOfCancelLoading?.cancel()
        mJobOfCancelLoading = scopeLaunch {
            delay(10 * 1000L)

            dismissLoading()
            mJobOfCancelLoading = null

            //取消
            toastCenter(LanguageR.string.request_fail_retry)
            e(msg = "--> delayToCancelWait() 兜底时间到了")
            stopSpeechEvaluate(
                "等待结果超时", false, false, true
            )
            switchActionStyleByStep(theToReadStep)
        }
    }

    /**
     * A start call stores the current time under "ts". A report call sends only if a start time
     * above 1 exists, adding requestId, hasResult and the duration; a ts of 1000 reported at 4500
     * gives timeDuration 3500.
     */
    private fun reportSpeechEvent(isStartOrReport: Boolean, isHasResult: Boolean) {
        mSpeechEvent?.apply {
            val curMillis = System.currentTimeMillis()
            if (isStartOrReport) {
                params["ts"] = curMillis
            } else {
                val startMillis = (params["ts"] as? Long) ?: 0L
                if (startMillis > 1L) {
                    val requestId = mViewModel.getRequestId()
                    params["timeDuration"] = curMillis - startMillis
                    with("requestId", requestId)
                        .with("hasResult", isHasResult)
                        .trackMe()
                }
            }
        }
    }

    /**
     * Shared click event whose name nextAction overwrites before each track.
     */
    private val mClickEvent: EventMap by lazy {
        EventMap.Builder.create("click")
    }

    /**
     * 待读时开始录音（正在录音则停止），录音中时停止录音
     */
    private fun nextAction() {
        when (mCurStageStep) {
            theToReadStep -> {
                mClickEvent.withEventName("click_words_voicetest_readbutton")

                if (mViewModel.isEvaluating()) {
                    stopSpeechEvaluate(
                        "正在录音，手动停止录音"
                    )
                } else {

                    // Without the microphone permission a request is issued and recording does not
                    // start on this tap.
                    val isHasPermission =
                        isHasPermission(android.Manifest.permission.RECORD_AUDIO)
                    if (isHasPermission) {
                        doStartSpeech()
                    } else {
                        toReqMicPerm()
                    }
                }
            }

            theReadingStep -> {
                stopSpeechEvaluate("手动停止录音")
                mClickEvent.withEventName("click_words_voicetest_cpmpletebutton")
                ExerciseTracker.vibrate()
            }
        }
        // Tracked after either branch with the name that branch set.
        mClickEvent.trackMe()
    }

    override fun provideVLayoutRes(): Int = R.layout.pron_correct_datas_page_view

    /**
     * Shows the usage text as soon as data and listeners are set up.
     */
    override fun initDatasAndListeners() {
        super.initDatasAndListeners()
        updateCorrectLeftCount()
    }

    override fun initViews(isInitState: Boolean) {
        // Views are bound only on the initial pass; later calls leave them unchanged.
        if (!isInitState) return

        val vb = PronCorrectBinding.bind(rootView).also {
            mVB = it
        }
        paddingStatusBarHeight()
        bindOnClickListener(
            vb.vBack, vb.ivLayerTag, vb.lscExit, vb.lscUserAudio, vb.vSpeakerView, vb.vAction
        )

        // The first matching state wins, so a selected button takes the first color even when
        // disabled. The last, empty entry is the default.
        val state = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf()
        )
        val colors = intArrayOf(0xFFF7A84D.toInt(), 0xFFB5ABAA.toInt(), 0xFF41312F.toInt())
        val colorsList = ColorStateList(state, colors)
        vb.ivUserAudio.imageTintList = colorsList
        vb.vSpeakerView.mVB.normalView.imageTintList = colorsList

        val radius = DimenHelper.cornerRadiusPx()
        // Top background is a vertical gradient with only the top corners rounded.
        BackgroundHelper.applyBackground(
            ThemeManager.newDrawableBuilder().corners(
                null, topLeft = radius, topRight = radius
            ).gradient(0x00FBF7F7, 0xFFFBF7F7.toInt(),
                GradientDrawable.Orientation.TOP_BOTTOM
            ), vb.vTopBg
        )

        //自定义指示器样式
        val length = DimenHelper.dp()
        // Indicator sizes are multiples of DimenHelper.dp(): 10 wide, 3 high, radius 2.
        val width = length * 10
        vb.indicator.indicatorConfig.let {
            it.normalColor = 0x33040101
            it.selectedColor = 0xFF040101.toInt()
            it.radius = length * 2
            it.normalWidth = width
            it.selectedWidth = width
            it.height = length * 3
        }

        // The shared synthesizer is set up here with a fixed voice; stopOrPlayWordsAudio relies on
        // it.
        AudioSynthesizer.getInstance().init(autoGenAudioSession = true, voiceName = "zh-CN-XiaoxiaoNeural")

        vb.vpPagers.let {
            // Swiping stays off until loadDatas' correction callback enables it. The page callback
            // is registered before the adapter is attached.
            it.isUserInputEnabled = false
            it.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    this@PronCorrectPageView.onPageChanged(position)
                }
            })
            it.adapter = mAdapter
        }

        vb.ivLayerTag.imageTintList = colorsList

        val textSize = DimenHelper.dp24Px()
        // Sizes the exit title's start drawable to a dp24Px square.
        vb.lscExit.mTvTitleView?.compoundDrawablesRelative?.get(0)
            ?.setBounds(0, 0, textSize, textSize)

        // Snapshot for onResume's upgrade check.
        mIsVipUser = UserRepo.getInstance().isVip()
        mIsPronVideoNotGuided = KeyValueStorage.get(
            KEY_PRON_VIDEO_NOT_GUIDED, true
        )
        // The item-state listener exists only while the guide has not been shown.
        if (mIsPronVideoNotGuided) {
            mAdapter.setOnItemStateChangedListener(this@PronCorrectPageView)
        }
    }

    override fun isPageHasNavigationBar(): Boolean = false

    /**
     * A limit of -1 means unlimited and clears the text. Otherwise it shows used and total: a
     * limit of 5 with 2 remaining gives 3 and 5.
     */
    private fun updateCorrectLeftCount() {
        val leftCountTv = mVB.tvLeftCount
        val totalCount = mViewModel.getCorrectLimit()
        val leftCount = mViewModel.getRemainCorrectCount()
        if (totalCount == -1) {
            leftCountTv.text = ""
            return
        }
        leftCountTv.text = String.format(mTextUsage, totalCount - leftCount, totalCount)
    }

    fun loadDatas() {
        val viewModel = mViewModel
        val adapter = mAdapter

        // Marks the host visible again so audio-end callbacks update the button.
        mIsHostHidden = false

        i(msg = "--> loadDatas() mInitPronCorrectData = $mInitPronCorrectData")
        if (mInitPronCorrectData == null) {
            val evaluateResult = mInitEvaluateResult ?: return
            val itemList: MutableList<PronCorrectItem>? =
                viewModel.buildPageItems(evaluateResult)
            // The indicator is relaid out only when the page count changes.
            val newSize = itemList?.size ?: 0
            val vb = mVB
            val oldSize = vb.indicator.indicatorConfig.indicatorSize
            vb.indicator.indicatorConfig.let {
                it.indicatorSize = newSize
                it.currentPosition = 0
            }
            if (newSize != oldSize) {
                vb.indicator.requestLayout()
            }
            // Read before the list changes; at 0, setCurrentItem(0) later fires no page-selected
            // callback.
            val oldPosition = vb.vpPagers.currentItem
            // Keeps every page bound, so findViewInViewPager can reach views on any page.
            if (newSize > 1) {
                vb.vpPagers.offscreenPageLimit = newSize
            }
            mCurPageIndex = 0

            // Paging stays locked until the correction response arrives.
            enableSlideOrNot(false)
            adapter.setList(itemList)
            judgeShowUserAudioView()

            // When the response carries error code 30030, the count-out popup is shown.
            viewModel.reqPronCorrect("", false, evaluateResult) { respData, errorCode ->
                mInitPronCorrectData = respData
                if (errorCode == 30030) {
                    showPronCorrectCountOverPop()
                }

                // A null response marks every item as failed. Otherwise item i gets correction
                // result i, and null where the list is shorter.
                val isNeedClear = respData == null

                val correctDataList = respData?.getCorrectionResults()
                var index = 0
                itemList?.forEach { item ->
                    item.setCorrectFailed(isNeedClear)
                    item.setCorrectResult(correctDataList?.getOrNull(index))
                    item.getEvaluateResult()

                    index++
                }
                adapter.refreshPageState(-1, false)

                enableSlideOrNot(true)
                // The quota shown is refreshed only when a response arrived.
                if (!isNeedClear) {
                    updateCorrectLeftCount()
                }

                //回到第一页
                vb.vpPagers.setCurrentItem(0)
                // setCurrentItem(0) on a pager already at 0 triggers no page callback, so
                // onPageChanged is called directly for the guide and button checks.
                if (oldPosition == 0) {
                    onPageChanged(0)
                }
            }
        } else {
            // Data already exists, so the pages are only refreshed.
            adapter.refreshPageState(-1, false)
        }
    }

    /**
     * The popup is built once, and showPop is told whether it is new.
     */
    private fun showRuleDescPop() {
        var pop = this.mPronCorrectDescPop
        val isNewCreated = pop == null
        if (pop == null) {
            pop = PronCorrectDescPop(mContext)
            this.mPronCorrectDescPop = pop
        }
        pop.showPop(isNewCreated)
    }

    override fun onClick(v: View?) {
        val vb = mVB
        v ?: return
        when (v.id) {
            // Sets the hidden flag before the host handler runs, so audio callbacks ignore the UI.
            // A recording in progress is cancelled without reporting, and the controls are
            // restored.
            vb.vBack.id, vb.lscExit.id -> {
                if (ViewUtils.isValidClick(v)) {
                    mIsHostHidden = true
                    mOutsideClickListener?.onClick(v)
                    if (theReadingStep == mCurStageStep) {
                        stopSpeechEvaluate(
                            "退出页面",
                            false, false, true
                        )
                        switchActionStyleByStep(theToReadStep)
                        enableOtherBtns("正在评测->退出", true)
                    }
                }
            }

            vb.ivLayerTag.id -> {
                if (ViewUtils.isValidClick(v)) {
                    showRuleDescPop()
                }
            }

            // Speech is stopped before toggling the recording, so only one plays.
            vb.lscUserAudio.id -> {
                stopOrPlayWordsAudio(true)
                playOrStopUserRecordAudio(true)
            }

            // Toggles speech of the words and stops the user's recording.
            vb.vSpeakerView.id -> {
                stopOrPlayWordsAudio(false)
                playOrStopUserRecordAudio(false)
            }

            vb.vAction.id -> {
                val viewModel = mViewModel
                // Quota is enforced only when the limit is not -1; none remaining opens the popup.
                if (viewModel.getCorrectLimit() != -1 && viewModel.getRemainCorrectCount() <= 0//说明用完了
                ) {
                    showPronCorrectCountOverPop()
                } else {
                    // Only "suc" lets the tap through. Any other state shows a toast, and "fail"
                    // also reinitializes the engine.
                    val result = viewModel.getInitState()
                    when (result) {
                        "suc" -> {
                            nextAction()
                        }

                        else -> {
                            toastCenter(LanguageR.string.evaluate_preparing_retry)
                            if ("fail" == result) {
                                viewModel.reInitEngine()
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * The first display disables the shadow, back-press dismissal and outside-touch dismissal;
     * later calls reshow the same popup.
     */
    private fun showPronCorrectCountOverPop() {
        var pop = this.mCorrectCountOutPop
        if (pop == null) {
            pop = HintCorrectCountOutCasePop(mContext)
            pop.showWithConfig(true) { config ->
                config.setHasShadowBg(false)
                config.setDismissOnBackPressed(false)
                config.setDismissOnTouchOutside(false)
            }
            this.mCorrectCountOutPop = pop
        } else {
            pop.showAgain()
        }
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Works on this view's own adapter, whatever adapter the callback passes in.
        val adapter = mAdapter

        when (view.id) {
            R.id.tvError -> {
                if (ViewUtils.isValidClick(view)) {
                    // A retry clears the failure and old result, then reuses the stored evaluation
                    // or builds one from mInitEvaluateResult and the item. Controls stay locked
                    // until reqPronCorrect's callback.
                    val itemData = adapter.getItemOrNull(position) as PronCorrectItem? ?: return
                    itemData.setCorrectFailed(false)
                    itemData.setCorrectResult(null)
                    adapter.refreshPageState(position, false)

                    val evaluateResult = itemData.getEvaluateResult() ?: mViewModel.buildEvaluateResult(
                        mInitEvaluateResult, itemData
                    )
                    reqPronCorrect(itemData.getWordsText(), true, evaluateResult)

                    enableOtherBtns("重新请求纠错", false)
                    animShowOrHideBottomItems(false)
                }
            }

            R.id.flItemView -> {
                // Video taps are ignored while recording; the tapped view's tag must be a
                // PronVideoItem.
                if (theReadingStep == mCurStageStep) {
                    return
                }
                val tag = view.tag
                if (tag is PronVideoItem) {
                    adapter.playPronVideo(mHostContainer, tag.getSyllableInfo(), tag.getVideoUrl())
                }
            }
        }
    }

    /**
     * The callback writes into the page at mCurPageIndex when it runs, not when the request was
     * sent. It re-enables the controls and shows the bottom bar whether or not the request
     * succeeded.
     */
    private fun reqPronCorrect(
        evaluatedTextInfo: String, isWholeText: Boolean, aliEvaluateResultData: EvaluateResult?
    ) {
        mViewModel.reqPronCorrect(
            evaluatedTextInfo, isWholeText, aliEvaluateResultData
        ) { respData, errorCode ->
            if (respData != null) {
                updateCorrectLeftCount()
            }
            if (errorCode == 30030) {
                showPronCorrectCountOverPop()
            }
            val adapter = mAdapter
            val position = this@PronCorrectPageView.mCurPageIndex
            val curItemData = adapter.getItemOrNull(
                position
            ) as PronCorrectItem?
            if (curItemData != null) {
                val hide = respData == null
                curItemData.setCorrectFailed(hide)

                // A single-page request uses only the first correction result.
                val correctDataList = if (respData == null) null else {
                    respData.getCorrectionResults()?.firstOrNull()
                }
                curItemData.setCorrectResult(correctDataList)
                adapter.refreshPageState(position, false)
            }

            // 恢复可滑动、录音状态
            enableOtherBtns("请求完纠错", true)
            animShowOrHideBottomItems(true)
            i(msg = "--> reqPronCorrect() respData: $respData")
        }
    }

    /**
     * Cancels the bottom-bar animation and stops speech. The player listener is removed only if
     * the player was created, so finishing does not build one.
     */
    override fun onHostFinish() {
        super.onHostFinish()
        mAnim4BottomBtn?.cancel()
        mAnim4BottomBtn = null
        stopOrPlayWordsAudio(true)
        if (mIsAudioPlayerInit) {
            mAudioPlayer.removeListener(this)
        }
    }

    override fun onAliEvaluateResult(
        code: Int, errorInfo: String?, result: EvaluateResult?
    ) {
        // Code -1 is ignored entirely: no report, no UI change.
        if (code == -1) {
            return
        }
        val noResult = result == null
        // hasResult is true when a result object arrived.
        reportSpeechEvent(false, !noResult)

        mJobOfCancelLoading?.cancel()
        stopTimer()

        switchActionStyleByStep(theToReadStep)
        showOrStopSpeechAnimState(false)

        // With no result, the engine is cancelled without a second report and a retry toast is
        // shown.
        if (noResult) {
            toastCenter(LanguageR.string.request_fail_retry)
            stopSpeechEvaluate("没有结果", false, false, true)
            return
        }

        val wordInfos = result?.wordResults()
        val adapter = mAdapter
        // If the current page has no item, the result is dropped.
        val pageItemData = adapter.getItemOrNull(mCurPageIndex) as PronCorrectItem?
            ?: return
        pageItemData.setErrorInfo(null)

        // 所有字的得分都不低于及格线
        var isAllWordsPassed = false
        if (!wordInfos.isNullOrEmpty()) {
            val limit = mViewModel.getPassScore()
            val errorWordInfo = wordInfos.firstOrNull { ewi -> ewi.score() < limit }
            isAllWordsPassed = errorWordInfo == null
        }
        pageItemData.setWordScores(wordInfos)
        pageItemData.setAllWordsPassed(isAllWordsPassed)
        pageItemData.setCorrectFailed(false)
        pageItemData.setEvaluateResult(result)

        // The old correction is cleared so the page does not show stale advice while the new
        // request runs.
        pageItemData.setCorrectResult(null)
        adapter.notifyItemChanged(mCurPageIndex)

        showOrStopSpeechAnimState(false)
        dismissLoading()
        // The bottom bar is hidden until the correction callback for this page shows it again.
        animShowOrHideBottomItems(false)
        reqPronCorrect(pageItemData.getWordsText(), true, result)
    }

    /**
     * Asks only for RECORD_AUDIO under REQ_CODE_MIC.
     */
    private fun toReqMicPerm() = reqPermissions(REQ_CODE_MIC, android.Manifest.permission.RECORD_AUDIO)

}
