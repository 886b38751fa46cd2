/*
 * Shows one Chinese-intro subject item on a reused page: a title, either a static image or an
 * image card, a PAG animation, an optional tone image, a typed subtitle and up to two audio clips.
 * showSubjectItem copies the item's audio URLs into fields and then sets up the views, so
 * initViews(true) must run first to bind mVB. Main audio and image-description audio both go
 * through the same AudioViewModel, and the two animation/speaker controls mirror whichever clip is
 * running. The PAG listener replays the index-0 animation and disables buttons for indexes 1 and
 * 2, until host finish or hiding cancels the animation and removes the listener.
 */
package com.quatelix.maincourse.hsk3.subjects

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.text.Html
import android.view.View
import android.view.ViewGroup
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.widget.AnimStatesSwitchView
import com.quatelix.basiclib.widget.SpeakerNormalSlowStatesView
import com.quatelix.maincourse.R
import com.quatelix.maincourse.hsk3.data.InitChineseSubjectItem
import org.libpag.PAGImageView
import unnamed.ViewUtils
import unnamed.AudioViewModel
import unnamed.Hsk3InitChineseIntrosPageViewBinding
import unnamed.InitChineseIntroViewModel
import unnamed.SubjectPageListener
import unnamed.clampSize
import unnamed.DeviceUtils
import unnamed.DimenHelper
import unnamed.ViewUtils.setVisible

class Hsk3InitChineseIntroView(context: Context) : BaseViewDelegate(context),
    PAGImageView.PAGImageViewListener, SubjectPageListener {
    companion object {
        private fun createViewModel(view: Hsk3InitChineseIntroView): InitChineseIntroViewModel =
            view.getViewModel(InitChineseIntroViewModel::class.java)


        /**
         * The lazy delegate calls this once, so isKeepAlive is set on the shared audio view model
         * before any play or stop call reaches it.
         */
        private fun createAudioViewModel(view: Hsk3InitChineseIntroView): AudioViewModel =
            view.getViewModel(
                AudioViewModel::class.java
            ).apply {
                isKeepAlive = true
            }


        /**
         * Callback target for image-description playback. It updates only the controls that were
         * visible when playback was requested: the animation plays while audio plays and resets
         * otherwise. The speaker gets the playing flag with its other two flags cleared.
         */
        private fun syncPlaybackStates(
            isAnimVisible: Boolean,
            animStatesView: AnimStatesSwitchView,
            isSpeakerVisible: Boolean,
            speakerView: SpeakerNormalSlowStatesView,
            isPlaying: Boolean,
            url: String?,
            err: Boolean
        ) {
            if (isAnimVisible) {
                if (isPlaying) {
                    animStatesView.playAnim()
                } else {
                    animStatesView.reset()
                }
            }

            if (isSpeakerVisible) {
                speakerView.updatePlayingState(isPlaying, false, false)
            }
        }
    }


    /**
     * Bound only when initViews runs with isInitState true; every other method reads it and would
     * throw if called before that.
     */
    private lateinit var mVB: Hsk3InitChineseIntrosPageViewBinding
    private val mAudioVM: AudioViewModel by lazy {
        createAudioViewModel(
            this
        )
    }

    private val mViewModel: InitChineseIntroViewModel by lazy {
        createViewModel(
            this
        )
    }

    /**
     * A blank value means the item has no such clip, and the matching play method then does
     * nothing.
     */
    private var mCurAudioUrl = ""
    private var mCurImgDescAudioUrl = ""
    private var mSubjectItem: InitChineseSubjectItem? = null
    /**
     * Zero means no replay has been timed yet; it is set just before each index-0 replay starts.
     */
    private var mLastAnimEndTs: Long = 0
    /**
     * Counts animation ends that came less than a second after the last replay; it is never reset
     * here, so the limit lasts for this view's lifetime.
     */
    private var mAnimEndExceptionCount = 0


    override fun provideVLayoutRes(): Int {
        return R.layout.hsk3_init_chinese_intros_page_view
    }

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            mVB = Hsk3InitChineseIntrosPageViewBinding.bind(rootView)
            mVB.nextButton.setOnClickListener(this)
            mVB.pagView.addListener(this)

            // 调整动图高宽比
            val cardView = mVB.imageCard
            val screenEdgeWidthDp = 20
            val screenDoublePaddedEdgeDpWidth = screenEdgeWidthDp * 2
            val screenWidthPx = DeviceUtils.getScreenWidth(false)
            val screenDoublePaddedEdgePxWidth =
                screenDoublePaddedEdgeDpWidth * DimenHelper.dp()
            // Card width is the screen width minus 20dp on each side, e.g. 1080px with dp()=3
            // gives 1080 - 120 = 960px.
            val targetWidth: Int = screenWidthPx - screenDoublePaddedEdgePxWidth


            val cardViewLp: ViewGroup.LayoutParams = cardView.layoutParams
            val viewWidth = 353
            val viewHeight = 220
            // The card height is derived from that width and the 353 by 220 design size through
            // clampSize.
            cardViewLp.height =
                clampSize(targetWidth, viewWidth, viewHeight)
            cardView.layoutParams = cardViewLp


            mVB.animStatesView.setOnClickListener(this)

            // 图片描述音频播放控制按钮
            val speakerView = mVB.speakerView
            speakerView.mOutsideClickListener = this
            val speakersLayoutTopToCoverViewDpOffSet = 50
            val speakersLayoutTopToCoverViewPxOffset =
                speakersLayoutTopToCoverViewDpOffSet * DimenHelper.dp()
            val wrapperPxExpand = DimenHelper.dp() * 2
            // With dp()=3 the speakers sit 150px from the top, and the wrapper grows by 6px on the
            // left, top and right and by 15px at the bottom.
            speakerView.adjustSpeakersLayoutInfos(
                speakersLayoutTopToCoverViewPxOffset, Rect(
                    wrapperPxExpand, wrapperPxExpand,
                    wrapperPxExpand, DimenHelper.dp() * 5
                )
            )

            speakerView.mIsNeedVibrate = false
        }
    }

    /**
     * Stopping with isRelease also detaches this listener, so onAnimationEnd no longer replays or
     * disables anything afterwards.
     */
    private fun playOrStopAnim(isPlayOrStop: Boolean, isRelease: Boolean = false) {
        mVB.pagView.apply {
            if (isPlayOrStop) {
                playAnim()
            } else {
                cancelAnim()
                if (isRelease) {
                    removeListener(this@Hsk3InitChineseIntroView)
                }
            }
        }
    }

    // 底坐音频
    private fun playOrStopAudio(isPlayOrStop: Boolean) {
        val audioUrl = mCurAudioUrl
        if (!audioUrl.isBlank()) {
            val staticPagView = mVB.animStatesView
            val speakerView = mVB.speakerView
            mAudioVM.apply {
                val isAnimVisible = staticPagView.visibility == View.VISIBLE
                val isSpeakerVisible = speakerView.visibility == View.VISIBLE
                // Before the main clip starts, the image-description controls are set back to idle
                // so they do not keep showing a playing state.
                if (isPlayOrStop) {
                    if (isAnimVisible) {
                        staticPagView.reset()
                    }
                    if (isSpeakerVisible) {
                        speakerView.updatePlayingState(false, false, false)
                    }
                    play(audioUrl)
                } else {
                    // Stops only when this URL is the one playing, so a toggle-off leaves a
                    // running image-description clip alone.
                    if (isPlaying(audioUrl)) {
                        stop(true)
                    }
                }
            }
        }
    }

    // 图片描述音频
    private fun playImgDescAudio() {
        val wrapperAudioPath = mCurImgDescAudioUrl
        if (!wrapperAudioPath.isBlank()) {
            mAudioVM.apply {
                val staticPagView = mVB.animStatesView
                val speakerView = mVB.speakerView

                val isAnimVisible = staticPagView.visibility == View.VISIBLE
                val isSpeakerVisible = speakerView.visibility == View.VISIBLE
                // Works as a toggle. If this clip is not playing, the controls show a waiting
                // state (second speaker flag true) and the callback later syncs them. Otherwise
                // playback stops and the controls reset at once.
                if (!isPlaying(wrapperAudioPath)) {
                    if (isAnimVisible) {
                        staticPagView.waiting()
                    }

                    if (isSpeakerVisible) {
                        speakerView.updatePlayingState(false, true, false)
                    }

                    playWithCallback(wrapperAudioPath) { isPlaying, url, err ->
                        syncPlaybackStates(
                            isAnimVisible, staticPagView, isSpeakerVisible, speakerView,
                            isPlaying, url, err
                        )
                    }

                } else {
                    stop(true)
                    if (isAnimVisible) {
                        staticPagView.reset()
                    }
                    if (isSpeakerVisible) {
                        speakerView.updatePlayingState(false, false, false)
                    }
                }
            }

        }
    }

    /**
     * Host finish and hiding both cancel the animation and drop the listener; showing again does
     * not re-add it here.
     */
    override fun onHostFinish() {
        super.onHostFinish()
        playOrStopAnim(false, true)
    }

    override fun onSubjectHidden(isHidden: Boolean) {
        if (isHidden) {
            playOrStopAnim(false, true)
        }
    }

    fun showSubjectItem(subjectItem: Any?): Boolean {
        // A null argument returns false; a non-null value of another type throws
        // ClassCastException at the cast.
        return showSubjectItem(subjectItem as InitChineseSubjectItem?)
    }

    fun showSubjectItem(theSubjectItem: InitChineseSubjectItem?): Boolean {
        if (null == theSubjectItem) return false
        // URLs are stored before the views are touched because playOrStopAudio at the end reads
        // mCurAudioUrl.
        mSubjectItem = theSubjectItem
        mCurAudioUrl = theSubjectItem.audioUrl
        mCurImgDescAudioUrl = theSubjectItem.imgDescAudioUrl

        val subjectIndex = theSubjectItem.subjectIndex
        // 标题
        mVB.run {
            titleView.setText(theSubjectItem.titleRes)
            val imageCard = imageCard
            val imageView = imageView
            val imgRes = theSubjectItem.imgRes
            // A non-zero image resource replaces the card with the static image; zero shows the
            // card instead.
            if (0 != imgRes) {
                setVisible(imageView, true)
                imageView.setImageResource(imgRes)
                setVisible(imageCard, false)
            } else {
                setVisible(imageView, false)
                setVisible(imageCard, true)
            }

            val pagView = pagView
            val pagAnimPath = theSubjectItem.pagAnimPath
            // With an animation path the PAG view is disabled and started at once; without one it
            // stays enabled and nothing plays.
            if (!pagAnimPath.isBlank()) {
                ViewUtils.setEnabled(pagView, false)
                pagView.setPath(pagAnimPath)
                pagView.playAnim()
            } else {
                ViewUtils.setEnabled(pagView, true)
            }

            // 声调区域标识pp组
            val toneImageView = toneImageView
            ViewUtils.setEnabled(nextButton, true)
            val staticPagView = animStatesView
            ViewUtils.setEnabled(staticPagView, true)
            val speakerView = speakerView
            setVisible(speakerView, false)
            var isNeedPlayAudio = false
            // Indexes 0 to 2 only request audio, 3 also shows the speaker, and 4 also shows the
            // tone image. Any other index leaves audio off and the speaker hidden.
            when (subjectIndex) {
                0, 1, 2 -> {
                    isNeedPlayAudio = true
                }

                3 -> {
                    isNeedPlayAudio = true
                    setVisible(speakerView, true)
                }

                4 -> {
                    toneImageView.setImageResource(R.mipmap.tones_group)
                    setVisible(toneImageView, true)
                    isNeedPlayAudio = true
                }
            }

            // Clears a tone image left visible by an earlier index-4 item, since the same views
            // are reused.
            if (subjectIndex != 4) {
                setVisible(toneImageView, false)
            }

            val subTitleView = subTitleView
            val subTitleRes = theSubjectItem.subTitleRes
            // A zero resource leaves the subtitle view untouched and starts no typing. Strings
            // containing "font" are parsed as HTML so their markup is rendered.
            if (0 != subTitleRes) {
                subTitleView.apply {
                    val subTitle = getString(subTitleRes)
                    val typingText: CharSequence =
                        if (subTitle.contains("font")) Html.fromHtml(subTitle) else subTitle
                    setTypingText(typingText)
                    startTyping()
                }
            }

            // The main clip auto-plays only when the view model reports sound enabled.
            if (isNeedPlayAudio && mViewModel.isSoundEnabled()) {
                playOrStopAudio(true)
            }
        }
        return true
    }

    override fun onDoAction(action: String?, data: Any?) {
        // Only "audioToggle" is handled: data equal to true starts the main clip, while false,
        // null or any other value stops it.
        if (action == "audioToggle") {
            if (data == true) {
                playOrStopAudio(true)
            } else {
                playOrStopAudio(false)
            }
        }

    }

    override fun onClick(v: View?) {
        val viewId = v?.id
        // A valid click resumes the PAG animation; the button is then re-enabled whatever the
        // click check returned.
        if (viewId == mVB.nextButton.id) {
            // 完成
            if (ViewUtils.isValidClick(v)) {
                // 继续未完结动画即可
                playOrStopAnim(true)
            }

            ViewUtils.setEnabled(v, true)
        } else if (viewId == mVB.animStatesView.id) {
            playImgDescAudio()
        } else if (viewId == mVB.speakerView.id) {
            playImgDescAudio()
        }
    }

    override fun provideSubjectContentView(): View {
        return rootView
    }

    /**
     * The other listener callbacks are required by the interface and intentionally do nothing.
     */
    override fun onAnimationStart(animation: PAGImageView) {}

    override fun onAnimationEnd(animation: PAGImageView?) {
        // Without an item the index falls back to 0, so the replay branch runs.
        val subjectIndex = mSubjectItem?.subjectIndex ?: 0
        when (subjectIndex) {
            0 -> {
                ViewUtils.setEnabled(mVB.animStatesView, false)
                if (ValueAnimator.areAnimatorsEnabled()) {
                    var isCanReplay = false
                    val maxReplayCount = 5
                    // True while fewer than 5 rapid ends have been counted. Ends more than 1000ms
                    // apart replay without touching the count.
                    val isMaxCountLimited = mAnimEndExceptionCount + 1 < maxReplayCount + 1

                    if (isMaxCountLimited) {
                        isCanReplay = true
                        val lastTs = mLastAnimEndTs
                        val additionIntervalMills = 1000L
                        // 短时间内连续结束视为异常，计数超限后不再重播
                        if (lastTs > 0 && System.currentTimeMillis() - lastTs < additionIntervalMills) {
                            // Example: with the count at 4, a rapid end raises it to 5 (5 < 6), so
                            // it still replays; at the next end the check above fails and replay
                            // stops for good.
                            isCanReplay = ++mAnimEndExceptionCount < maxReplayCount + 1
                        }
                    }

                    if (isCanReplay) {
                        animation?.apply {
                            mLastAnimEndTs = System.currentTimeMillis()
                            // Replays from frame 45 rather than from the start.
                            setCurrentFrame(45)
                            play()
                        }
                    }
                }
            }

            1, 2 -> {
                // For indexes 1 and 2 the next button stays disabled after the animation ends,
                // until showSubjectItem or a next click re-enables it.
                ViewUtils.setEnabled(mVB.nextButton, false)
            }
        }

    }

    override fun onAnimationCancel(animation: PAGImageView) {}

    override fun onAnimationRepeat(animation: PAGImageView) {}

    override fun onAnimationUpdate(animation: PAGImageView) {}
}
