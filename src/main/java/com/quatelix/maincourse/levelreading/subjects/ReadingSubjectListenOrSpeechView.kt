/*
 * Shows one graded-reading subject as an image with clickable spelled words and a translation,
 * then either plays the subject audio through normal and slow speakers or lets the learner record
 * and be scored. showSubjectItem stores the item, starts the image load (answered by the Glide
 * callbacks) and picks the layout by serverType. The shared AudioPlayer reports back through the
 * listener methods, which drive the speaker animations. Speech actions come from the speech option
 * view, and final results open a score pop whose buttons replay the recording, record again or
 * advance. Advancing saves the recording url on the item and removes the player listener before
 * asking the view model for the next subject.
 */
package com.quatelix.maincourse.levelreading.subjects

import android.Manifest
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.record.SpeechEvaluateResultData
import com.quatelix.basiclib.utils.EventMap
import com.quatelix.basiclib.widget.CommonAnimSpeechOptView
import com.quatelix.basiclib.widget.audio.AudioPlayer
import com.quatelix.languagelib.R as LanguageLibR
import com.quatelix.maincourse.R
import com.quatelix.maincourse.hsk.pop.HskSpeechResultInfosPop
import com.quatelix.maincourse.levelreading.model.LevelReadingClickWordData
import com.quatelix.maincourse.levelreading.model.LevelReadingSubjectItem
import com.quatelix.maincourse.levelreading.pop.LevelReadingPickWordInfoPop
import com.quatelix.maincourse.levelreading.viewmodel.LevelReadingStudyViewModel
import com.quatelix.maincourse.scenecourse.model.ClickWordMapRangeIndex
import unnamed.DeviceUtils
import unnamed.DimenHelper
import com.bumptech.glide.request.target.Target
import unnamed.ImageLoader
import unnamed.LevelReadingSubjectImgListenViewBinding
import unnamed.PermissionRequestRouter
import unnamed.SpeechEvaluateCallbacks
import unnamed.StringUtils
import unnamed.SubjectPageListener
import unnamed.SubjectItemShowable
import com.bumptech.glide.request.RequestListener
import unnamed.TextMeasureHelper
import unnamed.ViewUtils
import kotlin.math.max

/**
 * 分级阅读题目-图片
 */
class ReadingSubjectListenOrSpeechView(context: Context) : BaseViewDelegate(context), SubjectPageListener,
    SubjectItemShowable<LevelReadingSubjectItem>, AudioPlayer.AudioPlayerListener,
    CommonAnimSpeechOptView.IActionReqListener,
    SpeechEvaluateCallbacks.SpeechEvaluateListener, RequestListener<Drawable> {

    /**
     * Set only by initViews(true); every other method reads it, so that call must come before
     * showSubjectItem or any callback.
     */
    private lateinit var mVB: LevelReadingSubjectImgListenViewBinding
    /**
     * Resolved on first use; the same instance is handed to the word pop in popShowClickWordInfos.
     */
    private val mViewModel: LevelReadingStudyViewModel by lazy {
        getViewModelOfOwner(LevelReadingStudyViewModel::class.java)
    }
    /**
     * Created on the first word click and kept; later clicks only update its data.
     */
    private var mClickWordPop: LevelReadingPickWordInfoPop? = null // 单词释义
    /**
     * Created on the first final evaluation result and reused, so clicks inside it keep routing to
     * handleClickInPop.
     */
    private var mSpeechResultPop: HskSpeechResultInfosPop? = null
    /**
     * Compared with the player's current url in onAudioPlayerError, so only a failure of this
     * subject's audio shows a toast.
     */
    private var mCurAudioUrl = ""
    /**
     * Used as the suffix of the local word-cache key and as the id sent with word requests.
     */
    private var mCurSubjectItemId = 0
    private var mCurSubjectItem: LevelReadingSubjectItem? = null
    /**
     * Lets onAudioPlayerStart animate the same speaker, slow or normal, that the last
     * playWordAudio call chose.
     */
    private var mIsCurSlowPlay = false
    private val mSlowPlaySpeed = 0.7f
    /**
     * Set inside the mAudioPlayer lazy initializer, so stop and remove-listener paths can skip
     * creating the player just to release it.
     */
    private var mIsInitPlayer = false
    /**
     * Assigned by the host; while it is null, a microphone permission request does nothing.
     */
    var mPermissionRouter: PermissionRequestRouter? = null

    override fun provideVLayoutRes(): Int {
        return R.layout.level_reading_subject_img_listen_view
    }

    override fun provideSubjectContentView(): View? {
        return rootView
    }

    override fun isPageHasNavigationBar(): Boolean {
        return false
    }

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            val binding = LevelReadingSubjectImgListenViewBinding.bind(rootView).also { mVB = it }
            binding.spellWordContainer.apply {
                mIsShowLinkWordsLine = true
                mShowLinkWordsLineDrawableResId = R.drawable.dash_line_yellow
            }

            // These sizes give a fixed row height for the word container: a 40sp sample glyph plus
            // a fifth of 20dp, a 14dp divider, and the larger of a 16sp pinyin sample and 20dp.
            // With dp20Px = 60, the word part gains 12px and the pinyin part is at least 60px.
            val dp1Px = DimenHelper.dp()
            val scaledDensity = DimenHelper.sp()
            val dp20Px = DimenHelper.dp20Px()
            val wordHeight = TextMeasureHelper
                .measureText("魔", 40 * scaledDensity).height() + dp20Px / 5
            val dividerHeight = dp1Px * 14
            val spellHeight = TextMeasureHelper
                .measureText("hǎo", 16 * scaledDensity).height()
            e(msg = "--> wordHeight = $wordHeight, dividerHeight = $dividerHeight, spellHeight = $spellHeight ,dp20Px = $dp20Px")
            // On pads the container keeps its own row heights; only other devices get the fixed
            // value.
            if (!DeviceUtils.isPad(mContext)) {
                binding.spellWordContainer.mAssignItemGroupHeightPx =
                    wordHeight + dividerHeight + max(spellHeight, dp20Px)
            }
            // The listener reads a ClickWordMapRangeIndex from the clicked view's tag, so word
            // views must carry that tag.
            binding.spellWordContainer.mOutsideClickListener = mClickListener4Words

            // The image loading view is clickable so that a failed image can be reloaded from
            // onClick.
            bindOnClickListener(
                binding.normalSpeakerView,
                binding.slowSpeakerView,
                binding.nextButtonForListen,
                binding.nextButtonForSpeech,
                binding.imageLoadingView
            )
            // Both listeners are set before the speech view's initViews runs.
            binding.speechOptView.apply {
                mActionReqListener = this@ReadingSubjectListenOrSpeechView
                mOutISpeechEvaluateListener = this@ReadingSubjectListenOrSpeechView
                initViews()
            }
            binding.spacerView.apply {
                // 高度适配
                val spacerViewHeight = DeviceUtils.getScreenHeight(false) - dp1Px * 40

                this.layoutParams = (this.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    this.height = ViewUtils.clampHeight(spacerViewHeight, 350, 209)
                }
            }
        }
    }

    override fun showSubjectItem(theSubjectItem: LevelReadingSubjectItem): Boolean {
        mCurSubjectItem = theSubjectItem
        mCurAudioUrl = theSubjectItem.audioUrl
        mCurSubjectItemId = theSubjectItem.id
        mIsHidden = false
        // Added again for each subject because turnNextSubject removes this listener before moving
        // on.
        mAudioPlayer.addListener(this)
        loadSubjectImg()
        mVB.spellWordContainer.mDatas = theSubjectItem.spellWordDatas

        var isShouldPlayAudio = true
        mVB.speechOptView.apply {
            // serverType 3 hides the speech view and nextButtonForListen, shows
            // nextButtonForSpeech and plays the audio. 4 shows the speech view and
            // nextButtonForListen, hides nextButtonForSpeech and skips autoplay. Any other value
            // keeps the previous subject's visibility and plays the audio.
            when (theSubjectItem.serverType) {
                3 -> {
                    ViewUtils.setGone(this, true)
                    ViewUtils.setGone(this@ReadingSubjectListenOrSpeechView.mVB.nextButtonForListen, true)
                    ViewUtils.setGone(this@ReadingSubjectListenOrSpeechView.mVB.nextButtonForSpeech, false)
                    isShouldPlayAudio = true
                }

                4 -> {
                    ViewUtils.setGone(this, false)
                    ViewUtils.setGone(this@ReadingSubjectListenOrSpeechView.mVB.nextButtonForListen, false)
                    ViewUtils.setGone(this@ReadingSubjectListenOrSpeechView.mVB.nextButtonForSpeech, true)
                    // The session id is cleared and the action style reset, so the new subject
                    // starts from the default recording state.
                    mCurSpeechSessionId = ""
                    switchActionStyleToDef()
                    // 评测用的是汉字
                    mCurSpeechRefText = theSubjectItem.wordChinese

                    isShouldPlayAudio = false
                }
            }
        }

        mVB.wordTranslateView.text = theSubjectItem.wordTranslate

        if (isShouldPlayAudio) {
            playWordAudio()
        }
        // This keeps the flag false when autoplay was skipped as well as when it ran.
        mIsCurSlowPlay = false

        return false
    }

    /* --------------------------- View与ImageView 加载完成回调-------------------------------- */
    override fun onLoadFailed(
        e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
    ): Boolean {
        // The loading view stays visible but reset, so clicking it retries. Returning false lets
        // Glide carry on with its usual failure handling.
        mVB.imageLoadingView.reset()
        return false
    }

    override fun onResourceReady(
        resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {
        val imageLoadingView = mVB.imageLoadingView
        // On success the loading view is hidden, which also takes away the retry click.
        ViewUtils.setGone(imageLoadingView, true)
        imageLoadingView.reset()
        return false
    }
    /* ---------------------------------------------------------------------- */

    override fun onHiddenChanged(isHidden: Boolean) {
        // mIsHidden is what blocks "action_play_example" from playing audio while hidden.
        mIsHidden = isHidden
    }

    override fun onDoAction(action: String?, extra: Any?) = super<SubjectPageListener>.onDoAction(action, extra)

    override fun onSubjectHidden(isHidden: Boolean) = super<SubjectPageListener>.onSubjectHidden(isHidden)

    override fun onAudioPlayerStart() {
        // Real playback has begun, so the loading or waiting state set by playWordAudio gives way
        // to the playing state.
        srcAudioSpeakerAnim(true, mIsCurSlowPlay, false)
    }

    override fun onAudioPlayerStop() {
        audioPlayEnd()
    }

    override fun onAudioPlayerError() {
        // Errors from other urls, such as the user's recording, end the animation without a toast.
        if (!StringUtils.isEmpty(mCurAudioUrl)) {
            if (mCurAudioUrl == mAudioPlayer.curMediaUrl) {
                toastCenter(LanguageLibR.string.playback_failed_check_network)
            }
        }

        audioPlayEnd()
    }

    /**
     * Shared end path: clears the player's url, stops both speakers and shows the result pop's
     * play control as stopped.
     */
    private fun audioPlayEnd() {
        mAudioPlayer.resetMediaUrl()
        srcAudioSpeakerAnim(false)
        updatePlayRecordState(false)
    }

    /**
     * 开始播放题目对应详细音频.
     */
    private fun playWordAudio(isSlowPlaying: Boolean = false) {
        mIsCurSlowPlay = isSlowPlaying
        // Speed is set before each play, so a normal play after a slow one returns to 1x while
        // slow play uses mSlowPlaySpeed.
        mAudioPlayer.setPlaySpeed(if (isSlowPlaying) mSlowPlaySpeed else 1f)
        // isJustLoading shows the waiting state until onAudioPlayerStart switches it to the
        // playing state.
        srcAudioSpeakerAnim(true, isSlowPlaying, true)
        mAudioPlayer.play(mCurAudioUrl)

        // The result pop's play control is shown stopped because the player now plays the subject
        // audio instead of the recording.
        updatePlayRecordState(false)
    }

    private fun stopPlayWordAudio() {
        if (mIsInitPlayer) {
            mAudioPlayer.stop()
            srcAudioSpeakerAnim(false)
        }
    }

    /**
     * The speaker clicks are not throttled, while image retry and both next buttons pass through
     * isValidClick first.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            mVB.normalSpeakerView.id -> {
                playWordAudio()
            }

            mVB.slowSpeakerView.id -> {
                playWordAudio(true)
            }

            mVB.imageLoadingView.id -> {
                if (ViewUtils.isValidClick(v)) {
                    loadSubjectImg()
                }
            }

            mVB.nextButtonForListen.id,
            mVB.nextButtonForSpeech.id -> {
                if (ViewUtils.isValidClick(v)) {
                    turnNextSubject()
                }
            }
        }
    }

    override fun onHostFinish() {
        super.onHostFinish()
        // The speech view is released first; the player listener is removed only if the player was
        // ever created.
        mVB.speechOptView.release()

        if (mIsInitPlayer) {
            mAudioPlayer.removeListener(this)
        }
    }

    /**
     * 切换到下一题.
     */
    private fun turnNextSubject() {
        mCurSubjectItem?.run {
            // For serverType 4 the recording url is copied onto the item before leaving, so the
            // item still holds it after this view moves on.
            if (serverType == 4) {
                readingAudioPath = getCurSpeechAudioUrl()
            }
        }

        // With this removal and the re-add in showSubjectItem, this view gets no player callbacks
        // between subjects.
        if (mIsInitPlayer) {
            mAudioPlayer.removeListener(this)
        }
        mViewModel.moveToNextSubject()
    }

    private fun loadSubjectImg() {
        // Returns early when no subject has been shown yet.
        val curSubjectItem = mCurSubjectItem ?: return

        val imageLoadingView = mVB.imageLoadingView
        ViewUtils.setGone(imageLoadingView, false)
        imageLoadingView.loading()
        // Passing this as the RequestListener routes the result to onResourceReady or
        // onLoadFailed.
        ImageLoader.load(mContext, curSubjectItem.imgUrl, mVB.subjectImageView, this)
    }

    /**
     * This is the shared player instance; creating it is what sets mIsInitPlayer.
     */
    private val mAudioPlayer: AudioPlayer by lazy {
        mIsInitPlayer = true
        AudioPlayer.getInstance(mContext)
    }

    /**
     * Used only before advancing from the result pop; it stops whatever is playing, the recording
     * included.
     */
    private fun stopPlayAudio() {
        if (mIsInitPlayer) {
            mAudioPlayer.stopAndResetMediaUrl()
        }
        srcAudioSpeakerAnim(false)
        mSpeechResultPop?.updatePlayState(false)
    }

    /**
     * Example: playWordAudio(true) passes (true, true, true), so the slow speaker is selected,
     * audioLoadingView shows loading and the animation is reset. onAudioPlayerStart then passes
     * (true, true, false), which resets the loading view. At normal speed the same steps show
     * waiting and then playAnim. Passing false clears both speakers.
     */
    private fun srcAudioSpeakerAnim(isAnimOrStop: Boolean, isSlowPlaying: Boolean = false, isJustLoading: Boolean = false) {
        val normalSpeakerView = mVB.normalSpeakerView
        val speakerAnimView = mVB.speakerAnimView
        val slowSpeakerView = mVB.slowSpeakerView
        val audioLoadingView = mVB.audioLoadingView
        if (isAnimOrStop) { // 开始播放
            if (isSlowPlaying) {
                normalSpeakerView.isSelected = false
                slowSpeakerView.isSelected = true

                if (isJustLoading) {
                    audioLoadingView.loading()
                } else {
                    audioLoadingView.reset()
                }
                speakerAnimView.reset()
            } else {
                audioLoadingView.reset()
                normalSpeakerView.isSelected = true
                slowSpeakerView.isSelected = false

                if (isJustLoading) {
                    speakerAnimView.waiting()
                } else {
                    speakerAnimView.playAnim()
                }
            }
        } else {
            normalSpeakerView.isSelected = false
            slowSpeakerView.isSelected = false
            speakerAnimView.reset()
            audioLoadingView.reset()
        }
    }

    /**
     * Created once and shared by every word view in the container.
     */
    private val mClickListener4Words by lazy {
        View.OnClickListener { v ->
            clickWord(v)
        }
    }

    private fun clickWord(v: View?) {
        // enableOtherBtns(false) disables the normal speaker while recording, so word clicks are
        // ignored then.
        if (!mVB.normalSpeakerView.isEnabled) {
            return
        }
        val curRangeIndex = v?.tag as? ClickWordMapRangeIndex ?: return

        val theClickWord = curRangeIndex.theClickWord
        if (StringUtils.isEmpty(theClickWord)) {
            return
        }

        val wordDataMap = LevelReadingStudyViewModel.dataMap
        // 本地先查
        val clickWordData = wordDataMap?.get(String.format("%s-%s", theClickWord, mCurSubjectItemId))
        if (clickWordData == null) {
            // The request callback dismisses the loading view. On null data it shows a toast, and
            // popShowClickWordInfos then returns at once.
            showLoading()
            // 请求点击的字的详细信息
            mViewModel.requestClickWord(
                0,
                mCurSubjectItemId,
                theClickWord,
                ""
            ) { theData ->
                dismissLoading()
                if (theData == null) {
                    toastCenter(LanguageLibR.string.request_data_fail_retry)
                }
                popShowClickWordInfos(theData)
            }
        } else {
            popShowClickWordInfos(clickWordData)
        }
    }

    /**
     * 弹窗显示单击字的信息.
     */
    private fun popShowClickWordInfos(theData: LevelReadingClickWordData?) {
        // The first call creates and shows the pop with updateData(theData, false); later calls
        // pass true to the existing pop.
        theData ?: return
        var clickWordPop = mClickWordPop
        if (clickWordPop == null) {
            clickWordPop = LevelReadingPickWordInfoPop(mContext).apply {
                mViewModel = this@ReadingSubjectListenOrSpeechView.mViewModel
                updateData(theData, false)
                show(true)
            }
            mClickWordPop = clickWordPop
        } else {
            clickWordPop.updateData(theData, true)
        }
    }

    /**
     * nextButtonForSpeech is not touched, so only the listen-side controls are toggled.
     */
    private fun enableOtherBtns(isEnable: Boolean) {
        mVB.normalSpeakerView.isEnabled = isEnable
        mVB.slowSpeakerView.isEnabled = isEnable
        mVB.nextButtonForListen.isEnabled = isEnable
    }

    override fun onPermissonHandleResult(isCanceled: Boolean, leftPermissions: MutableList<String>?) {
        if (isCanceled) {
            return
        }

        // Speech starts only when the request was not canceled and no permission is left; a null
        // list counts as none left.
        if (leftPermissions.isNullOrEmpty()) {
            mVB.speechOptView.startSpeech()
        }
    }

    private fun toReqMicPerm() {
        mPermissionRouter?.onReqPermissionRout(Manifest.permission.RECORD_AUDIO)
    }

    override fun onSpeechViewReqAction(actionType: String) {
        // "action_speech_start" stops the subject audio, disables the other buttons and records
        // the start time used by reportSpeechEvent.
        when (actionType) {
            "action_speech_stop" -> enableOtherBtns(true)
            "action_speech_start" -> {
                stopPlayWordAudio()
                enableOtherBtns(false)
                reportSpeechEvent(true)
            }

            "action_diss_loading" -> dismissLoading()
            "action_show_loading" -> showLoading()
            "action_req_perm" -> toReqMicPerm()
            "action_play_example" -> if (!mIsHidden) {
                playWordAudio()
            }
        }
    }

    override fun onSpeechEvaluateResult(theSessionId: String, evaluateResult: SpeechEvaluateResultData?) {
        handleEvaluateResult(true, theSessionId, evaluateResult)

    }

    /**
     * The only caller passes isFinal true. A null result skips the pop but still ends the timing.
     */
    private fun handleEvaluateResult(isFinal: Boolean, theSessionId: String, result: SpeechEvaluateResultData?) {
        // While the host is hidden, this returns before reporting, so no duration is sent for that
        // result.
        if (mIsHostHidden) {
            return
        }
        if (result != null) {
            if (isFinal) {
                updatePlayRecordState(false)
                showSpeechResult(result)
            }
        }

        reportSpeechEvent(false)
    }

    private fun updatePlayRecordState(isToPlayOrToStop: Boolean) {
        mSpeechResultPop?.updatePlayState(isToPlayOrToStop)
    }

    private fun showSpeechResult(evaluateResult: SpeechEvaluateResultData?) {
        dismissLoading()
        popShowSpeechResult(evaluateResult)
    }

    private fun popShowSpeechResult(evaluateResult: SpeechEvaluateResultData?) {
        evaluateResult ?: return
        // The total score is stored on the subject item before the pop is shown.
        mCurSubjectItem?.speechScore = evaluateResult.totalScore

        var popIsNew = false
        // popIsNew tells showResult whether this is the pop's first display.
        val levelReadingSpeechResultInfoPop = mSpeechResultPop ?: run {
            popIsNew = true
            HskSpeechResultInfosPop(mContext).apply {
                mOutsideClickListener = View.OnClickListener {
                    handleClickInPop(it)
                }
                mSpeechResultPop = this
            }
        }
        levelReadingSpeechResultInfoPop.showResult(evaluateResult, popIsNew)
    }

    private fun handleClickInPop(v: View?) {
        when (v?.id) {
            R.id.flUserSpeaker -> {
                val realPlayUrl = getCurSpeechAudioUrl()
                if (StringUtils.isEmpty(realPlayUrl)) {
                    return
                }

                // Toggles: if this url is already playing, it stops; otherwise it plays at 1x. The
                // play control is set to match.
                val isToStopPlay = mAudioPlayer.isPlayIngTheUrl(realPlayUrl) && mAudioPlayer.isPlaying()
                if (isToStopPlay) {
                    mAudioPlayer.stop()
                } else {
                    mAudioPlayer.setPlaySpeed(1f)
                    mAudioPlayer.play(realPlayUrl)
                }

                updatePlayRecordState(!isToStopPlay)
            }

            // Closes the pop, stops all audio, then advances the same way the next buttons do.
            R.id.tvBtnAction -> {
                if (ViewUtils.isValidClick(v)) {
                    mSpeechResultPop?.dismiss()
                    stopPlayAudio()
                    turnNextSubject()
                }
            }

            // Closes the pop and resets the speech view so the learner can record again.
            R.id.tvBtnRecord -> {
                if (ViewUtils.isValidClick(v)) {
                    mSpeechResultPop?.dismiss()
                    mVB.speechOptView.switchActionStyleToDef()
                }
            }
        }
    }

    private fun getCurSpeechAudioUrl(): String {
        val realPlayUrl = mVB.speechOptView.curSpeechAudioUrl
        return realPlayUrl
    }

    /**
     * Built once and reused for every recording; between start and report, "timeDuration" holds
     * the start timestamp.
     */
    private val mEventMap : EventMap by lazy {
        EventMap.Builder
            .create("action")
            .withEventName("speech_record_end")
            .with("source", "read")
    }

    /**
     * Example: a start at 1000 stores 1000; a report at 4500 replaces it with 3500 and sends the
     * event. The event is sent only when the stored value is above 1.
     */
    private fun reportSpeechEvent(isStartOrReport: Boolean) {
        val currentTimeMillis = System.currentTimeMillis()
        if (isStartOrReport) {
            mEventMap.put("timeDuration", currentTimeMillis)
            return
        }

        val oldEventTime = mEventMap.get("timeDuration") as Long
        val timeSubtract = currentTimeMillis - oldEventTime
        if (oldEventTime > 1) {
            mEventMap.put("timeDuration", timeSubtract)
            mEventMap.trackMe()
        }
    }
}
