/*
 * Shows one HSK word subject: its Chinese characters, an optional image and a list of syntax
 * entries with example audio, and plays the word's audio at normal or slowed speed.
 * showSubjectData fills both adapters, starts the word audio and sets the word list's top margin
 * depending on whether an image exists. The play buttons and syntax row clicks all drive one
 * shared AudioPlayer instance, and its stop and error callbacks reset the speaker buttons and the
 * adapter's playing marker. The next button reports progress and a correct answer to one of two
 * view models, picked by isInHskV2Mode, then asks it for the next subject. initViews must bind mVB
 * before showSubjectData or any click runs.
 */
package com.quatelix.maincourse.hsk.subjects

import android.content.Context
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.utils.EventMap
import com.quatelix.basiclib.widget.audio.AudioPlayer
import com.quatelix.maincourse.R
import com.quatelix.maincourse.hsk.model.HskSubjectItem
import com.quatelix.maincourse.hsk.viewmodel.HskStudyViewModel
import com.quatelix.maincourse.hsk.viewmodel.HskWordGroupViewModel
import com.quatelix.maincourse.model.SubjectItem

import unnamed.ChineseWordAdapter
import unnamed.DimenHelper
import com.chad.library.adapter.base.listener.OnItemClickListener
import unnamed.HskSubjectWordInfosViewBinding
import unnamed.HskWordSyntaxAdapter
import unnamed.SubjectView
import unnamed.applyDefaultConfig

class HskSubjectWordInfosView(context: Context) : BaseViewDelegate(context),
    AudioPlayer.AudioPlayerListener, SubjectView, OnItemClickListener {

    private val mViewModel by lazy { getViewModelOfOwner(HskStudyViewModel::class.java) }
    private val mWordGroupViewModel by lazy { getViewModelOfOwner(HskWordGroupViewModel::class.java) }
    private lateinit var mVB: HskSubjectWordInfosViewBinding
    private var mCurSubjectItem: HskSubjectItem? = null
    /**
     * Sent as "wordsId" in the tracking event when the next button is clicked.
     */
    private var mCurBelongWordId: String? = ""
    /**
     * Becomes true only when the lazy player is first created, so onPause, onHostFinish and
     * stopPlayWordAudio can skip the player instead of creating it just to stop it.
     */
    private var mIsInitPlayer: Boolean = false
    var isInHskV2Mode: Boolean = false
    /**
     * Speed factor used for slow playback of both the word audio and the syntax example audio.
     */
    private val mSlowPlaySpeed = 0.7f
    private val mSp56Px by lazy { DimenHelper.sp() * 56 }
    private val mDp40Px by lazy { DimenHelper.dp() * 40 }
    private val mDp20Px by lazy { DimenHelper.dp() * 20 }
    private val mSp24Px by lazy { DimenHelper.sp() * 24 }
    private val mAdapterOfChineseWord by lazy {
        ChineseWordAdapter(0xFF41312F.toInt()).apply {
            setSubTextColor(0xFF887875.toInt())
        }
    }
    private val mHskWordSyntaxAdapter by lazy {
        HskWordSyntaxAdapter().apply {
            setOnItemClickListener(this@HskSubjectWordInfosView)
        }
    }
    /**
     * First access marks the player as created and registers this view as a listener on the shared
     * instance; onHostFinish removes it again.
     */
    private val mAudioPlayer: AudioPlayer by lazy {
        mIsInitPlayer = true
        AudioPlayer.getInstance(mContext).apply { addListener(this@HskSubjectWordInfosView) }
    }

    override fun provideVLayoutRes(): Int {
        return R.layout.hsk_subject_word_infos_view
    }

    /**
     * Returns early outside the initial state, so binding, adapters and colors are set up only
     * once.
     */
    override fun initViews(isInitState: Boolean) {
        if (!isInitState) {
            return
        }
        rootView.run {
            mVB = HskSubjectWordInfosViewBinding.bind(this)
            mVB.run {
                bindOnClickListener(btnNext, ivPlay, ivSlowPlay)
                rvWordSyntax.run {
                    layoutManager = LinearLayoutManager(mContext)
                    adapter = mHskWordSyntaxAdapter
                }
                rvChineseWords.run {
                    layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
                    adapter = mAdapterOfChineseWord
                    applyDefaultConfig()
                }
                // The theme source depends on isInHskV2Mode at this moment, so the flag has to be
                // set before initViews runs.
                val colorProvider = if (!isInHskV2Mode) mViewModel.themeColors() else mWordGroupViewModel.themeColors()
                colorProvider.run {
                    btnNext.setLayerBgAndForegroundColor(bgColor(), foregroundColor())
                }
                speakerAnimView.run {
                    mTag = "in HskSubjectWordInfosView"
                }
            }
        }
    }

    override fun onSubjectHidden(isShowWhatInf: Boolean) {
        super.onSubjectHidden(isShowWhatInf)
    }

    /**
     * Fills the page for one item and immediately starts the word audio, always returning true.
     * The item must be an HskSubjectItem, because it is cast right after its word id is stored.
     */
    override fun showSubjectData(theSubjectItem: SubjectItem): Boolean {
        mCurBelongWordId = theSubjectItem.belongSourceId
        mCurSubjectItem = theSubjectItem as HskSubjectItem
        mAdapterOfChineseWord.run {
            setMainTextSize(mSp56Px)
            setSubTextSize(mSp24Px)
            setList(theSubjectItem.chineseWords)
        }
        mHskWordSyntaxAdapter.run {
            // Clears the playing marker so that no syntax row stays marked as playing from the
            // previous subject.
            setPlayingUrl("")
            setList(mCurSubjectItem?.hskWordSyntaxWithExamplesDatas)
        }
        // 1.播放听到的音频文件
        playWordAudio()
        mVB.run {
            val imgUrl = theSubjectItem.imgUrl
            // With an image the word list sits 20dp below it; without one the image block is
            // hidden and the margin becomes 40dp.
            var topMargin = mDp40Px
            layoutImg.run {
                if (!imgUrl.isBlank()) {
                    topMargin = mDp20Px
                    if (visibility != View.VISIBLE) visibility = View.VISIBLE
                    commonLoadImgData(ivImg, imgUrl)
                } else if (visibility == View.VISIBLE) {
                    visibility = View.GONE
                }
            }
            rvChineseWords.layoutParams = (rvChineseWords.layoutParams as ConstraintLayout.LayoutParams).apply {
                this.topMargin = topMargin
            }
        }
        return true
    }

    override fun isPageHasNavigationBar(): Boolean {
        return false
    }

    override fun theSubjectContentView(): View {
        return rootView
    }

    override fun onPause() {
        super.onPause()
        if (mIsInitPlayer) {
            mAudioPlayer.pause()
            srcAudioSpeakerAnim(false)
        }
    }

    override fun onHostFinish() {
        super.onHostFinish()
        if (mIsInitPlayer) mAudioPlayer.removeListener(this)
    }

    /**
     * Handles a click on a syntax row, whose clicked view carries the audio url in its data_tag;
     * the ivSlowPlayState view means slow speed. Blank tags are ignored. Word audio is stopped
     * first, and the toggle result ("" when the same url was stopped) tells the adapter which row,
     * if any, is playing.
     */
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val isSlowPlaying = view.id == R.id.ivSlowPlayState
        var syntaxWord = view.getTag(com.quatelix.basiclib.R.id.data_tag) as? String ?: ""
        if (!syntaxWord.isBlank()) {
            stopPlayWordAudio()
            syntaxWord = playOrStopTheAudio(syntaxWord, if (isSlowPlaying) mSlowPlaySpeed else 1f)
            mHskWordSyntaxAdapter.setPlayingUrl(syntaxWord, isSlowPlaying)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            mVB.btnNext.id -> {
                val wordsId = mCurBelongWordId
                EventMap.Builder.create("click").with(
                    "wordsId",
                    wordsId
                ).withEventName("click_words_learntest_nextbutton").trackMe()
                turnNextSubject()
            }

            mVB.ivSlowPlay.id -> {
                playWordAudio(true)
            }

            mVB.ivPlay.id -> {
                playWordAudio()
            }
        }
    }

    /**
     * isConsumedProgress makes progress count once per item, while a correct answer is recorded on
     * every press before moving to the next subject.
     */
    private fun turnNextSubject() {
        val viewModelImp = if (!isInHskV2Mode) mViewModel else mWordGroupViewModel
        mCurSubjectItem?.run {
            if (!isConsumedProgress) {
                isConsumedProgress = true
                viewModelImp.addStudyProgress(takeUpStudyProgress)
            }
            viewModelImp.recordAnswer(true, this)
        }
        viewModelImp.showNextSubject()
    }

    // 停止已在播放的音频
    private fun stopPlayWordAudio() {
        if (mIsInitPlayer) {
            mAudioPlayer.run {
                stop()
                srcAudioSpeakerAnim(false) // 音频工具UI重置
            }
        }
    }

    /**
     * Toggles playback of one path. If the player is already playing mediaPath, it stops, resets
     * and returns ""; otherwise it applies the speed, plays and returns mediaPath. For example,
     * tapping the same row twice returns the url first and then "".
     */
    private fun playOrStopTheAudio(mediaPath: String, assignPlaySpeed: Float = 1f): String {
        return mAudioPlayer.run {
            if (isPlayIngTheUrl(mediaPath)) {
                stopAndResetMediaUrl()
                ""
            } else {
                setPlaySpeed(assignPlaySpeed)
                play(mediaPath)
                mediaPath
            }
        }
    }

    override fun onAudioPlayerStart() {
    }

    override fun onAudioPlayerStop() {
        audioPlayEnd()
    }

    override fun onAudioPlayerError() {
        audioPlayEnd()
    }

    /**
     * Shared by the stop and error callbacks, so a failed playback resets the UI the same way a
     * finished one does.
     */
    private fun audioPlayEnd() {
        mAudioPlayer.resetMediaUrl()
        srcAudioSpeakerAnim(false) // 音频工具UI重置
        mHskWordSyntaxAdapter.setPlayingUrl("")
    }

    // 首先，播放标准读音
    private fun playWordAudio(isSlowPlaying: Boolean = false) {
        mAudioPlayer.run {
            // If a syntax example is the audio currently playing, its row marker is cleared before
            // the word audio starts.
            if (isPlayIngTheUrl(mHskWordSyntaxAdapter.getPlayingUrl())) {
                mHskWordSyntaxAdapter.setPlayingUrl("")
            }
            setPlaySpeed(if (isSlowPlaying) mSlowPlaySpeed else 1f)
            play(getCurWordAudioUrl())
            srcAudioSpeakerAnim(true, isSlowPlaying)
        }
    }

    /**
     * ivPlay is selected only during normal-speed playback and ivSlowPlay only during slow
     * playback. The speaker animation runs only when ivPlay is selected. For example, (true, true)
     * gives ivPlay false and ivSlowPlay true, and the animation is reset.
     */
    private fun srcAudioSpeakerAnim(isAnimOrStop: Boolean, isSlowPlaying: Boolean = false) {
        mVB.run {
            ivPlay.isSelected = isAnimOrStop && !isSlowPlaying
            ivSlowPlay.isSelected = if (isSlowPlaying) isAnimOrStop else false
            if (ivPlay.isSelected) {
                speakerAnimView.playAnim()
            } else {
                speakerAnimView.reset()
            }
        }
    }

    /**
     * Falls back to an empty string when no subject item has been shown yet.
     */
    private fun getCurWordAudioUrl(): String {
        return mCurSubjectItem?.audioUrl ?: ""
    }
}
