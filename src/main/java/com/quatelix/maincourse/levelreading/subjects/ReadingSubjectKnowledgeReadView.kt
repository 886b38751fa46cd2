/*
 * Runs one reading-comprehension subject page where the learner hears a word's audio, sees an
 * image and tip text, and records themselves saying the Chinese word to be scored. showSubjectItem
 * stores the item and its audio URL, registers with the shared audio player and fills the UI.
 * Clicks route to normal or slow playback, an image retry, or moving to the next subject. The
 * embedded speech option view reports recording steps through onSpeechViewReqAction and the score
 * through onSpeechEvaluateResult, which opens a result popup whose buttons replay the recording,
 * re-record or advance. Player callbacks and Glide callbacks keep the speaker animations and the
 * image retry indicator in step, while mIsInitPlayer stops teardown from creating the player just
 * to detach it.
 */
package com.quatelix.maincourse.levelreading.subjects

import android.Manifest
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.record.SpeechEvaluateResultData
import com.quatelix.basiclib.utils.EventMap
import com.quatelix.basiclib.widget.CommonAnimSpeechOptView
import com.quatelix.basiclib.widget.audio.AudioPlayer
import com.quatelix.languagelib.R
import com.quatelix.maincourse.R as MainR
import com.quatelix.maincourse.hsk.pop.HskSpeechResultInfosPop
import com.quatelix.maincourse.levelreading.model.LevelReadingSubjectItem
import com.quatelix.maincourse.levelreading.viewmodel.LevelReadingStudyViewModel
import unnamed.SpeechEvaluateCallbacks
import unnamed.SubjectItemShowable
import unnamed.DimenHelper
import unnamed.StringUtils
import unnamed.ViewUtils
import com.bumptech.glide.request.RequestListener
import unnamed.SpeechViewBinding
import unnamed.BackgroundHelper
import com.bumptech.glide.request.target.Target
import unnamed.SubjectPageListener
import unnamed.ThemeManager
import unnamed.DrawableBuilder
import unnamed.PermissionRequestRouter
import unnamed.ImageLoader

/**
 * DES: 阅读理解 知识点考查型
 */
class ReadingSubjectKnowledgeReadView(context: Context) : BaseViewDelegate(context)
    , SubjectPageListener, SubjectItemShowable<LevelReadingSubjectItem>, AudioPlayer.AudioPlayerListener
    , SpeechEvaluateCallbacks.SpeechEvaluateListener, CommonAnimSpeechOptView.IActionReqListener
    , RequestListener<Drawable> {

    // Shared view model taken from the owner; turnNextSubject only calls its moveToNextSubject.
    private val mViewModel: LevelReadingStudyViewModel by lazy { getViewModelOfOwner(LevelReadingStudyViewModel::class.java) }

    // Text sizes in px from DimenHelper's sp unit: 40 and 16 are the defaults for word and
    // spelling, 32 and 14 are used for words of four or more characters.
    private val mSp40Px: Float by lazy { DimenHelper.sp() * 40 }
    private val mDp2Px: Int by lazy { DimenHelper.dp() * 2 }
    private val mSp16Px: Float by lazy { DimenHelper.sp() * 16 }
    private val mSp14Px: Float by lazy { DimenHelper.sp() * 14 }
    private val mSp32Px: Float by lazy { DimenHelper.sp() * 32 }

    // One analytics event reused for every recording; its "timeDuration" entry first holds the
    // start timestamp, then is overwritten with the elapsed time before tracking.
    private val mEventMap: EventMap by lazy {
        EventMap.Builder.create("action")
            .withEventName("speech_record_end")
            .with("source", "read")
    }

    // Set from outside; while it is null a microphone permission request does nothing.
    var mPermissionRouter: PermissionRequestRouter? = null

    // The first access flips mIsInitPlayer, so that flag shows whether the player has been
    // obtained yet.
    private val mAudioPlayer: AudioPlayer by lazy {
        mIsInitPlayer = true

        AudioPlayer.getInstance(mContext)
    }

    // Checked before stop and removeListener calls so those paths never obtain the player just to
    // tear it down.
    private var mIsInitPlayer = false
    private lateinit var mVB: SpeechViewBinding
    private var mCurSubjectItem: LevelReadingSubjectItem? = null
    // Compared with the player's current URL in onAudioPlayerError, so only a failure of the word
    // audio triggers the toast.
    private var mCurAudioUrl = ""
    // Speed for the slow button; every other playback uses 1.0.
    private val mSlowPlaySpeed = 0.7f
    // Remembered so onAudioPlayerStart animates the button that started the playback.
    private var mIsCurSlowPlay = false

    // Created on the first evaluation result and reused for later ones.
    private var mSpeechResultPop: HskSpeechResultInfosPop? = null

    // True when serverType is not 1; picks the left image and load-state views instead of the
    // right ones.
    private var mIsLeftImg = false

    override fun isPageHasNavigationBar(): Boolean {
        return false
    }

    override fun onHiddenChanged(isHidden: Boolean) {
        mIsHidden = isHidden
    }

    override fun provideVLayoutRes(): Int {
        return MainR.layout.level_reading_subject_knowledge_speech_view
    }

    override fun provideSubjectContentView(): View {
        return rootView
    }

    // Binds views only in the initial state; mVB is lateinit, so every other method relies on this
    // having run first.
    override fun initViews(isInitState: Boolean) {
        if (isInitState) {

            val theRootView = rootView
            val theViewBinding = SpeechViewBinding.bind(theRootView).also {
                mVB = it
            }

            val theTabPreAudio = theViewBinding.origAudioBtn
            val theTabSlowAudio = theViewBinding.slowAudioBtn
            val theTabNext = theViewBinding.nextBtn
            val theTabRetryLoadImg = theViewBinding.leftImgLoadState
            val theTabRetryLoadImg2 = theViewBinding.rightImgLoadState

            bindOnClickListener(theTabPreAudio, theTabSlowAudio, theTabNext, theTabRetryLoadImg, theTabRetryLoadImg2)

            val theSpeechOptView = theViewBinding.speechOptView

            // Listeners are set before initViews so the speech view can report actions and results
            // to this page.
            theSpeechOptView.mActionReqListener = this@ReadingSubjectKnowledgeReadView
            theSpeechOptView.mOutISpeechEvaluateListener = this@ReadingSubjectKnowledgeReadView
            theSpeechOptView.initViews()

            theViewBinding.slowSpeakerLoading.reset()
        }
    }

    // Adds this page as a player listener on every subject shown; turnNextSubject removes it
    // again. Always returns false.
    override fun showSubjectItem(theSubjectItem: LevelReadingSubjectItem): Boolean {
        mCurSubjectItem = theSubjectItem

        val theAudioUrl = theSubjectItem.audioUrl

        mCurAudioUrl = theAudioUrl

        mIsHidden = false

        mAudioPlayer.addListener(this)

        updateSubjectUIData(theSubjectItem)

        return false
    }

    // Dispatches by view id; the next and image-retry buttons pass ViewUtils.isValidClick first,
    // the audio buttons do not.
    override fun onClick(v: View?) {
        val theViewId = v?.id

        if (theViewId == mVB.origAudioBtn.id) {
            playWordAudio()
            return
        }

        if (theViewId == mVB.slowAudioBtn.id) {
            playWordAudio(true)
            return
        }

        if (theViewId == mVB.nextBtn.id) {
            if (ViewUtils.isValidClick(v))
                turnNextSubject()
            return
        }

        if (theViewId == mVB.leftImgLoadState.id || theViewId == mVB.rightImgLoadState.id) {
            if (ViewUtils.isValidClick(v))
                loadSubjectImg()
            return
        }
    }

    // A failed replay of the user's recording is silent, but the UI is reset either way.
    override fun onAudioPlayerError() {
        val theErrorAudioUrl = mCurAudioUrl
        if (!StringUtils.isBlank(theErrorAudioUrl) && theErrorAudioUrl == mAudioPlayer.curMediaUrl) {
            toastCenter(R.string.playback_failed_check_network)
        }

        audioPlayEnd()
    }

    override fun onAudioPlayerStop() {
        audioPlayEnd()
    }

    // The slow flag set in playWordAudio decides which button moves from its loading state to
    // playing.
    override fun onAudioPlayerStart() {
        srcAudioSpeakerAnim(true, mIsCurSlowPlay)
    }

    override fun onDoAction(theActionType: String?, theActionData: Any?) {
        super<SubjectPageListener>.onDoAction(theActionType, theActionData)
    }

    // The player listener is removed only if the player was ever created.
    override fun onHostFinish() {
        super.onHostFinish()

        mVB.speechOptView.release()

        if (mIsInitPlayer)
            mAudioPlayer.removeListener(this)
    }

    override fun onSubjectHidden(isHidden: Boolean) {
        super<SubjectPageListener>.onSubjectHidden(isHidden)
    }

    // "action_speech_start" stops word audio, locks the other buttons during recording and stores
    // the start time; "action_speech_stop" unlocks them.
    override fun onSpeechViewReqAction(theActionType: String) {
        when (theActionType) {
            "action_req_perm" -> toReqMicPerm()
            "action_speech_start" -> {
                stopPlayWordAudio()
                enableOtherBtns(false)
                reportSpeechEvent(true)
            }
            "action_speech_stop" -> {
                enableOtherBtns(true)
            }
            "action_play_example" -> {
                // Auto-played example audio is skipped while the page is hidden.
                if (!mIsHidden)
                    playWordAudio()
            }
            "action_show_loading" -> showLoading()
            "action_diss_loading" -> dismissLoading()
            else -> return
        }
    }

    override fun onSpeechEvaluateResult(
        theSessionId: String,
        evaluateResult: SpeechEvaluateResultData?
    ) {
        // Each result callback counts as the end of an evaluation.
        handleEvaluateResult(true, theSessionId, evaluateResult)
    }

    override fun onPermissonHandleResult(
        isCanceled: Boolean,
        leftPermissions: MutableList<String>?
    ) {
        // Recording starts only when the request was not canceled and no permission remains
        // ungranted; a null list counts as none remaining.
        if (isCanceled) return

        if (leftPermissions != null && leftPermissions.isNotEmpty())
            return

        mVB.speechOptView.startSpeech()
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false leaves Glide to finish its own failure handling on the target.
        showRetryLoadImg(true)

        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // Hides the retry indicator once the image arrives.
        showRetryLoadImg(false)

        return false
    }

    // Shared end-of-playback path for errors and stops: clears the player's URL, resets both
    // speaker animations and the popup's play button.
    private fun audioPlayEnd() {
        mAudioPlayer.resetMediaUrl()

        srcAudioSpeakerAnim(false)

        updatePlayRecordState(false)
    }

    // serverType 1 shows the English frame with tip "translation  + [tranCw]"; any other value
    // shows the Chinese frame with "[tranCw] +  translation" and the image on the left.
    private fun updateSubjectUIData(theSubjectItem: LevelReadingSubjectItem) {
        val theWordEngish = theSubjectItem.tranCw
        val theWordTranslate = theSubjectItem.wordTranslate
        val theWordChinese = theSubjectItem.wordChinese

        val theFLCn = mVB.flCn
        val theFLEn = mVB.flEn

        var theTipInfos = ""

        mIsLeftImg = false
        if (theSubjectItem.serverType == 1) {
            ViewUtils.setVisible(theFLEn, true)
            ViewUtils.setVisible(theFLCn, false)

            theTipInfos =  String.format("%s" + "  + [%s]", theWordTranslate, theWordEngish)
        } else {
            ViewUtils.setVisible(theFLCn, true)
            ViewUtils.setVisible(theFLEn, false)

            theTipInfos = String.format("[%s]" + " +  %s", theWordEngish, theWordTranslate)
            mIsLeftImg = true
        }

        // Must follow the mIsLeftImg assignment, since loadSubjectImg picks its views from it.
        loadSubjectImg()
        val theSpellContainer = mVB.spellContainer
        val theFlexibleSpace = mDp2Px
        theSpellContainer.mItemsHorMarginPx = theFlexibleSpace

        var theSpellTextSize = mSp16Px
        var theWordTextSize = mSp40Px

        // For example a four-character word gets 14 sp spelling and 32 sp word text instead of 16
        // and 40.
        if (theWordChinese.length >= 4) {
            theSpellTextSize = mSp14Px
            theWordTextSize = mSp32Px
        }

        theSpellContainer.mSpellTextSizePx = theSpellTextSize
        theSpellContainer.mWordTextSizePx = theWordTextSize
        theSpellContainer.mDatas = theSubjectItem.spellWordDatas

        val theTvReadingTipInfos = mVB.tipInfosText

        // The background survives across subjects, so it is built only the first time.
        if (theTvReadingTipInfos.background == null) {
            val theBgColor = ThemeManager.bgColor()
            val theRadius = DimenHelper.cornerRadiusPx()

            val theSolidBg = DrawableBuilder.toFilletDrawable(coloFilletValue = theBgColor, filletValue = theRadius)

            BackgroundHelper.applyBackground(
                theSolidBg.withColor(0x33F7A84D),
                theTvReadingTipInfos
            )
        }

        theTvReadingTipInfos.text = theTipInfos

        val theSpeechOptView = mVB.speechOptView
        // Clears the previous subject's session and result style; the Chinese word becomes the
        // reference text the recording is scored against.
        theSpeechOptView.mCurSpeechSessionId = ""
        theSpeechOptView.switchActionStyleToDef()

        theSpeechOptView.mCurSpeechRefText = theWordChinese

        mIsCurSlowPlay = false
    }

    private fun enableOtherBtns(isEnable: Boolean) {
        mVB.origAudioBtn.isEnabled = isEnable
        mVB.slowAudioBtn.isEnabled = isEnable
        mVB.nextBtn.isEnabled = isEnable
    }

    // On start stores the current time; on end reads it back and, if above 1, tracks the elapsed
    // time, e.g. start 1000 and end 4500 tracks 3500.
    private fun reportSpeechEvent(isStartEvaluate: Boolean) {
        val theTime = System.currentTimeMillis()
        if (isStartEvaluate) {
            mEventMap.put("timeDuration", theTime)
            return
        }

        val theSpeechAction = mEventMap.get("timeDuration") as Long
        if (theSpeechAction > 1) {
            val theSpeechTimes = theTime - theSpeechAction
            mEventMap.put("timeDuration", theSpeechTimes)

            mEventMap.trackMe()
        }
    }

    // Shows the loading state before play is requested; onAudioPlayerStart later switches it to
    // the playing animation.
    private fun playWordAudio(isSlowPlay: Boolean = false) {
        mIsCurSlowPlay = isSlowPlay
        mAudioPlayer.setPlaySpeed(if (isSlowPlay) mSlowPlaySpeed else 1.0f)

        srcAudioSpeakerAnim(true, isSlowPlay, true)
        mAudioPlayer.play(mCurAudioUrl)
        updatePlayRecordState(false)
    }

    // Three states: slow (slow button selected, spinner while loading, normal animation reset),
    // normal (normal button selected, waiting then playing), and stopped (both deselected and
    // reset).
    private fun srcAudioSpeakerAnim(isAnimPlay: Boolean, isSlowPlay: Boolean = false, isJustLoading: Boolean = false) {
        val theTvOrigSpeaker = mVB.origAudioBtn
        val theAnimSpeaker = mVB.speakerAnim

        val theTvSlowSpeakImg = mVB.slowAudioBtn
        val theAnimSpeakerLoading = mVB.slowSpeakerLoading

        if (isAnimPlay) {
            if (isSlowPlay) {
                theTvOrigSpeaker.isSelected = false
                theTvSlowSpeakImg.isSelected = true

                if (isJustLoading)
                    theAnimSpeakerLoading.loading()
                else
                    theAnimSpeakerLoading.reset()

                theAnimSpeaker.reset()
                return
            }

            theAnimSpeakerLoading.reset()

            theTvOrigSpeaker.isSelected = true
            theTvSlowSpeakImg.isSelected = false

            if (isJustLoading) {
                theAnimSpeaker.waiting()
                return
            }

            theAnimSpeaker.playAnim()
            return
        }

        theTvOrigSpeaker.isSelected = false
        theTvSlowSpeakImg.isSelected = false

        theAnimSpeaker.reset()
        theAnimSpeakerLoading.reset()
    }

    private fun handleEvaluateResult(isEvaluteEnd: Boolean, theSessionId: String, evaluateResult: SpeechEvaluateResultData?) {
        // Results arriving while the host is hidden are dropped without reporting the event.
        if (mIsHostHidden) return

        if (evaluateResult != null) {
            if (isEvaluteEnd) {
                updatePlayRecordState(false)
                showSpeechResult(evaluateResult)
            }
        }

        // Reported even when the result is null, so every evaluation end closes the timing event.
        reportSpeechEvent(false)
    }

    private fun toReqMicPerm() {
        mPermissionRouter?.onReqPermissionRout(Manifest.permission.RECORD_AUDIO)
    }

    // Does nothing until a subject is shown; this page receives Glide's result to toggle the retry
    // indicator.
    private fun loadSubjectImg() {
        val theSubjectItem = mCurSubjectItem ?: return

        val theImgUrl = theSubjectItem.imgUrl

        val theTopbarView = if (mIsLeftImg) mVB.leftImgLoadState else mVB.rightImgLoadState

        ViewUtils.setGone(theTopbarView, false)
        theTopbarView.loading()

        val theImgView = if (mIsLeftImg) mVB.leftImg else mVB.rightImg
        ImageLoader.load(mContext, theImgUrl, theImgView, this@ReadingSubjectKnowledgeReadView)
    }

    // On failure the load-state view stays visible as a retry button; on success it is hidden.
    private fun showRetryLoadImg(isFailed: Boolean) {
        val theTopbarView = if (mIsLeftImg) mVB.leftImgLoadState else mVB.rightImgLoadState

        ViewUtils.setGone(theTopbarView, !isFailed)
        theTopbarView.reset()
    }

    private fun showSpeechResult(evaluateResult: SpeechEvaluateResultData?) {
        dismissLoading()

        popShowSpeechResult(evaluateResult)
    }

    // Stores the score on the item; the first result creates the popup and shows it automatically,
    // later results reuse it with auto-show off.
    private fun popShowSpeechResult(evaluateResult: SpeechEvaluateResultData?) {
        if (evaluateResult == null) return

        val theScore = evaluateResult.totalScore

        mCurSubjectItem?.speechScore = theScore

        var thePop = mSpeechResultPop

        val theIsNeedAutoShow = thePop == null

        if (theIsNeedAutoShow) {
            thePop = HskSpeechResultInfosPop(mContext)
            thePop.mOutsideClickListener = View.OnClickListener { v -> onSpeechPopClick(v) }

            mSpeechResultPop = thePop
        }

        thePop?.showResult(evaluateResult, theIsNeedAutoShow)
    }

    private fun onSpeechPopClick(v: View?) {
        handleClickInPop(v)
    }

    // Handles the popup buttons: the speaker toggles replay of the recording, the action button
    // moves on, and the record button closes the popup and restores the default style for another
    // attempt.
    private fun handleClickInPop(v: View?) {
        val theVId = v?.id

        if (theVId == MainR.id.flUserSpeaker) {
            val theEvulateRef = getCurSpeechAudioUrl()
            if (StringUtils.isBlank(theEvulateRef)) return

            var isNeedAutoShow = false

            // A second tap while this recording plays stops it; otherwise it plays from the start
            // at normal speed.
            if (mAudioPlayer.isPlayIngTheUrl(theEvulateRef) && mAudioPlayer.isPlaying()) {
                mAudioPlayer.stop()
            } else {
                isNeedAutoShow = true

                mAudioPlayer.setPlaySpeed(1.0f)
                mAudioPlayer.play(theEvulateRef)
            }

            // The popup shows its playing state only when a replay was just started.
            updatePlayRecordState(isNeedAutoShow)
            return
        }

        if (theVId == MainR.id.tvBtnAction) {
            if (ViewUtils.isValidClick(v)) {
                mSpeechResultPop?.dismiss()

                stopPlayAudio()

                turnNextSubject()
            }
            return
        }

        if (theVId == MainR.id.tvBtnRecord) {
            if (ViewUtils.isValidClick(v)) {
                mSpeechResultPop?.dismiss()
                mVB.speechOptView.switchActionStyleToDef()
            }
            return
        }
    }

    private fun updatePlayRecordState(isRecordFile: Boolean) {
        mSpeechResultPop?.updatePlayState(isRecordFile)
    }

    private fun getCurSpeechAudioUrl(): String? {
        return mVB.speechOptView.curSpeechAudioUrl
    }

    // Unlike stopPlayWordAudio, the UI and popup are reset even if the player was never created.
    private fun stopPlayAudio() {
        if (mIsInitPlayer)
            mAudioPlayer.stopAndResetMediaUrl()
        srcAudioSpeakerAnim(false)
        mSpeechResultPop?.updatePlayState(false)
    }

    // The recording path is saved on the item and the listener detached before the view model
    // switches subjects.
    private fun turnNextSubject() {
        val theRecordFilePath = getCurSpeechAudioUrl()
        mCurSubjectItem?.readingAudioPath = theRecordFilePath

        if (mIsInitPlayer)
            mAudioPlayer.removeListener(this)

        mViewModel.moveToNextSubject()
    }

    // Stops any playback, word or recording, but only if the player already exists.
    private fun stopPlayWordAudio() {
        if (mIsInitPlayer) {
            mAudioPlayer.stop()
            srcAudioSpeakerAnim(false)
        }
    }
}
