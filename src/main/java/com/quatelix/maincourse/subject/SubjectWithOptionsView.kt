/*
 * Shows one multiple-choice subject at a time and advances when the success sound finishes.
 * showSubjectData resets the per-subject state and sets the title, word row and speaker. It fills
 * either a vertical text-option list or a two-column image grid, autoplays the word audio when the
 * speaker is visible, and schedules a delayed hint. A tap on an option cancels the hint and the
 * speaker animation; handleChooseAnswer then either records a wrong pick with shake, vibration and
 * error sound, or plays the success sound. When playback stops and the player reports the success
 * clip as its URL, turnNextSubject credits progress once and tells the view model the subject is
 * complete, passing whether the first pick was right.
 */
package com.quatelix.maincourse.subject

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.widget.audio.AudioPlayer
import com.quatelix.languagelib.R.string
import com.quatelix.maincourse.R
import com.quatelix.maincourse.model.AnswerOption
import com.quatelix.maincourse.model.SubjectItem
import com.quatelix.maincourse.viewmodel.SubjectStudyViewModel

import unnamed.ViewUtils
import unnamed.ChineseWordAdapter
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers
import com.chad.library.adapter.base.listener.OnItemClickListener
import unnamed.ImageOptionAdapter
import kotlinx.coroutines.Job
import unnamed.SubjectVocabularyListenBinding
import unnamed.SubjectView
import unnamed.TextOptionAdapter
import unnamed.ExerciseTracker as VibrateUtils
import kotlinx.coroutines.delay
import unnamed.dp2px
import kotlinx.coroutines.launch

@Deprecated("废弃")
class SubjectWithOptionsView(context: Context) : BaseViewDelegate(context),
    AudioPlayer.AudioPlayerListener, OnItemClickListener, SubjectView {

    /**
     * Bound only in initViews when isInitState is true; every other method reads it, so none may
     * run before that first call.
     */
    private lateinit var mVB: SubjectVocabularyListenBinding
    private val mViewModel: SubjectStudyViewModel by lazy { getViewModelOfOwner(SubjectStudyViewModel::class.java) }
    private val mAdapterOfChineseWord: ChineseWordAdapter by lazy { ChineseWordAdapter() }


    /**
     * Read by delayHintCorrectOption: a subject left unanswered for this long gets its correct
     * option wiggled.
     */
    private val mTimeIntervalOfHint = 5000L // 展示题目后，延迟提示正确选项的时长（毫秒）
    private var mAdapterOfTextOptions: TextOptionAdapter? = null
    private var mAdapterOfImgOptions: ImageOptionAdapter? = null
    /**
     * At most one pending hint: it is cancelled before a new one starts and whenever an option is
     * tapped.
     */
    private var mJobOfHintRightOpt: Job? = null
    /**
     * Both animators are built once and then retargeted to whichever view they act on next.
     */
    private var mAnimHintCorrectItem: ObjectAnimator? = null
    private var mShakeAnim: ObjectAnimator? = null
    private var mCurSubjectItem: SubjectItem? = null
    /**
     * Copied from the subject's rightAnswerIndex; stays -1 until the first subject is shown.
     */
    private var mCurRightOptionIndex: Int = -1
    /**
     * Null means no pick yet for this subject, true means the first pick was right, and false
     * means some pick was wrong. Once false it stays false after a later right pick, because the
     * right branch sets true only from null.
     */
    private var mIsFirstAnswerRight: Boolean? = null

    // region ---------------------- 必要的配置、变量、参数 ----------------------------------

    private val mLayoutManagerOfTextOpt: LinearLayoutManager by lazy { LinearLayoutManager(mContext) }
    private val mLayoutManagerOfImgOpt: GridLayoutManager by lazy { GridLayoutManager(mContext, 2) }
    /**
     * Flipped inside mAudioPlayer's lazy initializer, so onPause and onHostFinish can check it
     * without creating a player just to pause or detach it.
     */
    private var mIsInitPlayer = false
    private var mIsPlaying: Boolean = false
    private val mCorrectAudioPath by lazy { "file:///android_asset/suc.mp3" }
    private val mErrorAudioPath by lazy { "file:///android_asset/error.mp3" }
    /**
     * First access registers this delegate as a player listener; onHostFinish removes it.
     */
    private val mAudioPlayer: AudioPlayer by lazy {
        mIsInitPlayer = true
        AudioPlayer.getInstance(mContext)
            .also { audioPlayer -> audioPlayer.addListener(this) }
    }

    private val mAnimOfSpeaker: AnimationDrawable by lazy {
        ContextCompat.getDrawable(mContext, R.drawable.anim_circle_red_full_speaker) as AnimationDrawable
    }


    /**
     * Empty when no subject is loaded or the subject has no audio URL.
     */
    private val curWordAudioUrl: String
        get() = mCurSubjectItem?.audioUrl.orEmpty()

    // endregion 必要的变量、参数



    // region ---------------------- 生命周期回调 ----------------------------------


    override fun initViews(isInitState: Boolean) {
        super.initViews(isInitState)
        // Binding, the speaker click and the horizontal word list are wired once, on the initial
        // call only.
        if (isInitState) {
            mVB = SubjectVocabularyListenBinding.bind(rootView)
            bindOnClickListener(mVB.ivSpeaker)
            mVB.rvChineseWords.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            mVB.rvChineseWords.adapter = mAdapterOfChineseWord
        }
    }


    override fun onPause() {
        super.onPause()
        if(  mIsInitPlayer ) {
            mAudioPlayer.pause()
            // Resets the speaker icon, since the paused audio will not deliver the stop callback
            // that normally does this.
            speakerAnim(false)
        }
    }

    override fun onHostFinish() {
        super.onHostFinish()
        if (mIsInitPlayer) {
            mAudioPlayer.removeListener(this)
        }
    }


    /** 开始播放 */
    override fun onAudioPlayerStart() {
    }

    /** 播放完毕 */
    override fun onAudioPlayerStop() {
        // audioPlayEnd decides whether this stop means the success sound finished.
        audioPlayEnd()
    }

    override fun onAudioPlayerError() {
    }

    override fun onHiddenChanged(isHidden: Boolean) {
        // Forwards explicitly to the BaseViewDelegate implementation.
        super<BaseViewDelegate>.onHiddenChanged(isHidden)
    }

    override fun onSubjectHidden(isHidden: Boolean) {
        super<SubjectView>.onSubjectHidden(isHidden)
    }


    // endregion ---------------------- 生命周期回调 ---------------------------------
    // region ---------------------- 控制：开始学习，答题交互  ----------------------------------


    // 展示题目后，延迟提示正确选项
    private fun delayHintCorrectOption() {
        // Cancelling first keeps an older hint from firing on a newer subject's options.
        mJobOfHintRightOpt?.cancel()
        mJobOfHintRightOpt = scopeLaunch {
            // 延迟提示正确选项
            delay(mTimeIntervalOfHint)

            val mRecyclerView = mVB.rvOptions
            // Indexes the currently attached children; if nothing sits at that index, including
            // the initial -1, null comes back and animHintCorrectItem returns without animating.
            val mCurViewHolderOpt = mRecyclerView.layoutManager?.getChildAt(mCurRightOptionIndex)
            animHintCorrectItem(mCurViewHolderOpt)
        }
    }


    private fun handleChooseAnswer(answerOption: AnswerOption?, theView: View?) {
        val option = answerOption ?: return
        if (option.isRightOption) {
            if (null == mIsFirstAnswerRight) {
                mIsFirstAnswerRight = true
            }
            // Disabled so a speaker tap cannot start the word audio over the success clip, whose
            // end is what advances the subject.
            mVB.ivSpeaker.isEnabled = false
            hintSelectCorrect()
        } else {
            mIsFirstAnswerRight = false
            // Every wrong tap is recorded, so two wrong picks on one subject record twice.
            mViewModel.recordAnswer(false, mCurSubjectItem)
            hintSelectError(theView)
        }
    }

    private fun hintSelectCorrect() {
        VibrateUtils.vibrate()
        mAudioPlayer.play(mCorrectAudioPath)
    }

    private fun hintSelectError(toShakeView: View?) {
        if (toShakeView != null)
            // A wrong pick shakes only the tapped view; a null view still gets vibration and
            // sound.
            animShakeTheView(toShakeView)
        VibrateUtils.vibrate(120L)
        mAudioPlayer.play(mErrorAudioPath)
    }


    private fun turnNextSubject() {
        val curSubjectItem = mCurSubjectItem ?: return
        // The flag on the item keeps progress from being added twice if the same item is completed
        // again.
        if(!curSubjectItem.isConsumedProgress){
            curSubjectItem.isConsumedProgress = true
            mViewModel.addStudyProgress(curSubjectItem.takeUpStudyProgress )
        }
        // A null first-pick state counts as not right.
        mViewModel.completeSubject(curSubjectItem, mIsFirstAnswerRight ?: false)
    }

    // endregion ---------------------- 控制：开始学习，答题交互  ---------------------------
    // region ---------------------- 动画  ----------------------------------

    private fun animShakeTheView(theView: View?) {
        // Cancels any running shake before the animator is retargeted.
        mShakeAnim?.cancel()
        if (null == theView) {
            return
        }
        // Reset so a shake cancelled midway does not leave the view offset.
        theView.translationX = 0f
        // Offsets -8, 0, 8, 0 px at 120 ms per run; repeatCount 2 gives three runs, about 360 ms
        // in all.
        mShakeAnim = (mShakeAnim
            ?: ObjectAnimator.ofFloat(theView, "translationX", -8f, 0f, 8f, 0f)
                .also { nonNullAnimObject ->
                    nonNullAnimObject.duration = 120
                    nonNullAnimObject.repeatCount = 2
                }).also { it.target = theView }
        mShakeAnim?.start()
    }

    /**
     * Same pattern as the shake, but rotating by -8 to 8 degrees.
     */
    private fun animHintCorrectItem(theView: View?) {
        mAnimHintCorrectItem?.cancel()
        if (null == theView) {
            return
        }
        theView.rotation = 0f
        mAnimHintCorrectItem = (mAnimHintCorrectItem
            ?: ObjectAnimator.ofFloat(theView, "rotation", -8f, 0f, 8f, 0f)
                .also { nonNullAnimObject ->
                    nonNullAnimObject.duration = 120
                    nonNullAnimObject.repeatCount = 2
                }).also { it.target = theView }
        mAnimHintCorrectItem?.start()
    }

    /**
     * True swaps in the frame animation and starts it; false stops it and restores the static
     * icon.
     */
    private fun speakerAnim(isAnimOrStop: Boolean) {
        if (!isAnimOrStop) {
            mAnimOfSpeaker.stop()
            mVB.ivSpeaker.setImageResource(R.mipmap.speaker_full_circle_red_level3)
            return
        }
        mVB.ivSpeaker.setImageDrawable(mAnimOfSpeaker)
        mAnimOfSpeaker.start()
    }

    // endregion ---------------------- 动画  -----------------------------------

    override fun provideVLayoutRes() = R.layout.subject_vocabulary_listen_and_options

    override fun theSubjectContentView(): View = rootView

    /**
     * theSubjectItem: [SubjectItem] 数据源
     * @return [Boolean] 是否需要暂缓提交 开始学习的标记；
     * @return [Boolean] 需要暂缓 请返回 true。默认false
     */
    override fun showSubjectData(theSubjectItem: SubjectItem): Boolean {
        mIsFirstAnswerRight = null
        mAnimHintCorrectItem?.cancel()
        // Scheduled before the index below is updated; the job reads mCurRightOptionIndex only
        // after the delay, so it sees the new subject's value.
        delayHintCorrectOption()

        mCurRightOptionIndex = theSubjectItem.rightAnswerIndex
        mCurSubjectItem = theSubjectItem

        // Views and adapters are reused across subjects, so defaults are restored here and each
        // branch overrides them.
        mVB.ivSubjectImg.visibility = View.GONE
        mVB.rvOptions.layoutManager = mLayoutManagerOfTextOpt
        mVB.rvOptions.setPadding(0, 0, 0, 0)

        (mVB.ivSpeaker.layoutParams as LinearLayout.LayoutParams).run {
            // Applied on every subject, which clears any other top margin left on the speaker.
            this.topMargin = mDp16Px
            mVB.ivSpeaker.layoutParams = this
        }

        initTextOptionAdapter()
        mVB.rvOptions.adapter = mAdapterOfTextOptions
        // Any type not listed keeps the defaults set above.
        when (theSubjectItem.subjectType) {

            "no_used" -> {
                mVB.tvSubjectTitle.setText(string.img_choose_option)
                mVB.ivSubjectImg.visibility = View.VISIBLE
                commonLoadImgData(mVB.ivSubjectImg, theSubjectItem.imgUrl)

                mVB.rvChineseWords.visibility = View.GONE
                mVB.tvWordTranslate.visibility = View.GONE
                mVB.ivSpeaker.visibility = View.INVISIBLE

                mAdapterOfTextOptions?.setList(theSubjectItem.answerOptions)
            }
            // 听词选图：图片选项
            "sort_words" -> {
                mVB.tvSubjectTitle.setText(string.word_choose_img)

                mVB.rvChineseWords.visibility = View.VISIBLE
                mVB.tvWordTranslate.visibility = View.VISIBLE
                mVB.ivSpeaker.visibility = View.VISIBLE

                // Switches to the two-column grid and image adapter with 25dp side padding.
                mVB.rvOptions.layoutManager = mLayoutManagerOfImgOpt
                initImgOptionAdapter()
                mVB.rvOptions.adapter = mAdapterOfImgOptions
                mVB.rvOptions.setPadding(mDp25Px, 0, mDp25Px, 0)
                mAdapterOfImgOptions?.setList(theSubjectItem.answerOptions)
            }
            "audio_choose_cn_text" -> {
                mVB.tvSubjectTitle.setText(string.word_choose_optoin)

                mVB.rvChineseWords.visibility = View.VISIBLE
                mVB.tvWordTranslate.visibility = View.VISIBLE
                mVB.ivSpeaker.visibility = View.VISIBLE

                mVB.rvOptions.setPadding(0, mDp25Px, 0, 0)
                mAdapterOfTextOptions?.setList(theSubjectItem.answerOptions)
            }
            else -> {
            }
        }


        mAdapterOfChineseWord.setList(theSubjectItem.chineseWords)
        mVB.tvWordTranslate.text = theSubjectItem.wordTranslate
        // A blank translation is hidden even in branches that just made it visible.
        if (theSubjectItem.wordTranslate.isBlank()) {
            mVB.tvWordTranslate.visibility = View.GONE
        }


        // Autoplay happens only when a branch left the speaker visible, so the "no_used" type
        // stays silent.
        if (mVB.ivSpeaker.visibility == View.VISIBLE) {
            mVB.ivSpeaker.isEnabled = true
            playWordAudio()
        }

        // Always true; per the KDoc this asks the caller to hold back the start-of-study mark.
        return true
    }


    private fun playWordAudio() {
        mAudioPlayer.play(curWordAudioUrl)
        // The animation stops on the stop callback, in onPause, or when an option is tapped.
        speakerAnim(true)
    }


    /**
     * Created once and reused; each subject clears earlier marks and re-enables taps.
     */
    private fun initTextOptionAdapter() {
        if (null == mAdapterOfTextOptions) {
            mAdapterOfTextOptions = TextOptionAdapter().apply { setOnItemClickListener(this@SubjectWithOptionsView) }
        }
        mAdapterOfTextOptions?.run {
            clearMarks(false)
            setOptionsClickable(true)
        }
    }

    /**
     * Same reuse and reset pattern as initTextOptionAdapter.
     */
    private fun initImgOptionAdapter() {
        if (null == mAdapterOfImgOptions) {
            mAdapterOfImgOptions = ImageOptionAdapter().apply { setOnItemClickListener(this@SubjectWithOptionsView) }
        }
        mAdapterOfImgOptions?.run {
            clearMarks(false)
            setOptionsClickable(true)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (mVB.ivSpeaker.visibility == View.VISIBLE) {
            speakerAnim(false)
        }
        mAnimHintCorrectItem?.cancel()
        mJobOfHintRightOpt?.cancel()

        var payloadOption: AnswerOption? = null
        // For text options, a right pick is marked and further taps are disabled; for image
        // options the item is only read. Either way handleChooseAnswer gets the option and tapped
        // view.
        when (adapter) {
            is TextOptionAdapter -> {
                mAdapterOfTextOptions?.run {
                    payloadOption = getItem(position) as AnswerOption
                    if (payloadOption?.isRightOption == true) {
                        theItemClicked(position, false)
                        setOptionsClickable(false)
                    }
                }
            }
            is ImageOptionAdapter -> {
                mAdapterOfImgOptions?.run {
                    payloadOption = getItem(position) as AnswerOption
                    if (payloadOption?.isRightOption == true) {
                    }
                }
            }
        }
        handleChooseAnswer(payloadOption, view)
    }


    override fun onClick(v: View?) {
        if (ViewUtils.isValidClick(v)) {
            val clickId = v?.id
            when {
                // Only the speaker is handled; it replays the current word audio.
                clickId == mVB.ivSpeaker.id -> playWordAudio()
            }
        }
    }


    /**
     * Every stop resets the speaker icon, but only the end of the success clip advances, so the
     * error sound and word audio do not.
     */
    private fun audioPlayEnd() {
        speakerAnim(false)
        if (mAudioPlayer.isPlayIngTheUrl(mCorrectAudioPath)) {
            turnNextSubject()
        }
    }

    // endregion ---------------------- 业务控制：听单词，答题交互   -----------------------------------
    // region ---------------------- 属性Getter  ----------------------------------

    private val mDp120Px: Int by lazy { 120.dp2px() }
    /**
     * Converted once, on first use.
     */
    private val mDp25Px: Int by lazy { 25.dp2px() }
    private val mDp16Px: Int by lazy { 16.dp2px() }

    // endregion ---------------------- 属性Getter  -----------------------------------

}
