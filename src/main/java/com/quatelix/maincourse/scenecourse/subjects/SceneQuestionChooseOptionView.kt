/*
 * Runs one multiple-choice question screen. The question content is drawn by a wrapped
 * SceneQuestionWithVideoHintView, and a separate options panel holds a ViewFlipper that moves
 * between the option list (child 0) and the result page (child 1). The host must call
 * provideTheDelegateView before anything touches mQuestionRenderView, and provideAnswerOptView
 * before anything touches mOptVB. It then calls showPracticeSubject once for each subject. Tapping
 * an option stores it and plays its TTS, and submit compares that option's text with the subject's
 * answer to show the right or wrong page. Hiding the view or finishing the host stops TTS and the
 * speaker animation.
 */
package com.quatelix.maincourse.scenecourse.subjects

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.widget.audio.AudioPlayer
import com.quatelix.languagelib.R.string
import com.quatelix.maincourse.R
import com.quatelix.maincourse.scenecourse.model.QuestionOption
import com.quatelix.maincourse.scenecourse.model.ScenePracticeSubject
import com.quatelix.maincourse.scenecourse.model.ScenePracticeSubjectThemeData
import com.quatelix.maincourse.scenecourse.view.SceneQuestionWithVideoHintView
import com.quatelix.maincourse.scenecourse.viewmodel.ScenePracticeViewModel
import unnamed.QuestionViewProvider as HostCallbacks
import com.chad.library.adapter.base.listener.OnItemClickListener
import unnamed.OptionAdapter
import unnamed.SceneChooseOptionBinding

/**
 * 样式為“題目視頻內容”+“選擇題選項”
 *
 */
class SceneQuestionChooseOptionView(context: Context) : BaseViewDelegate(context), OnItemClickListener, HostCallbacks {

    /**
     * Fetched lazily from the owner, so the delegate shares this view model with its host.
     */
    private val mViewModel by lazy { getViewModelOfOwner(ScenePracticeViewModel::class.java) }
    private lateinit var mQuestionRenderView: SceneQuestionWithVideoHintView
    private var mCurSubject: ScenePracticeSubject? = null
    private lateinit var mOptVB: SceneChooseOptionBinding
    /**
     * Built lazily with this delegate as its item-click listener, so every option tap goes to
     * onItemClick.
     */
    private val mOptionAdapter by lazy { OptionAdapter().apply { setOnItemClickListener(this@SceneQuestionChooseOptionView) } }
    /**
     * Stays null until an option is tapped and goes back to null for each new subject; submit is
     * refused while it is null.
     */
    private var mCurChooseOption: QuestionOption? = null
    /**
     * These three heights are set in provideQuestionRenderView from the container's measured
     * height and are later passed to updateContentHeight.
     */
    private var mSubjectContentHeight = 0
    /**
     * A fixed ARGB colour for the hint line on the wrong-answer page, while the title on that page
     * takes its colour from the theme data.
     */
    private val mErrorHintTextColor by lazy { 0xffffa3c4.toInt() }
    private var mContentHeightAtShowRightResult = 0
    private var mContentHeightAtShowErrorResult = 0
    /**
     * True only for subject type 6. It decides which speaker icon animates and which
     * correct-answer button the wrong page shows.
     */
    private var mIsAudioOptions = false
    /**
     * Built on the first play request and reused for both icons; onClick reads its isRunning flag
     * to decide between play and stop.
     */
    private var mAnimOfRightAudio:AnimationDrawable? = null

    /**
     * Despite the parameter name, this toggles the submit button's enabled state and sets its text
     * white when enabled or grey when disabled.
     */
    private fun enableActionBtn(theVisible: Boolean) {
        mOptVB.submitButton.isEnabled = theVisible
        mOptVB.submitText.setTextColor(if(theVisible) 0xffffffff.toInt() else 0xffbfbfbf.toInt())
    }
    /**
     * Records the subject's progress and stops any result sound effect before the view model moves
     * to the next subject.
     */
    private fun enterNextSubject() {
        mCurSubject?.also { mViewModel.updateStudyProgress(it.takeUpStudyProgress) }
        playOrCancelAudioEffect(false, "")
        mViewModel.toNextSubject()
    }
    /**
     * The right or wrong hint animation loops without end until the cancel branch stops it.
     */
    private fun playOrCancelAnswerAnim(theToPlayOrCancel:Boolean, theRightOrError:Boolean) {
        if (theToPlayOrCancel) {
            mOptVB.answerAnim.apply {
                repeatCount = ValueAnimator.INFINITE
                setAnimation(if(theRightOrError) R.raw.scene_answer_right_hint else R.raw.scene_answer_error_hint)
                playAnimation()
            }
        } else {
            if(mOptVB.answerAnim.isAnimating) mOptVB.answerAnim.cancelAnimation()
        }
    }
    private fun playOrCancelAudioEffect(theToPlayOrCancel: Boolean, theAudioPath: String) {
        if (theToPlayOrCancel) {
            AudioPlayer.getInstance(mContext).playAssetAudioRes(theAudioPath)
        } else {
            AudioPlayer.getInstance(mContext).stopAndResetMediaUrl()
        }
    }
    /**
     * A null or blank URL stops TTS, which is how resetDefState and the stop branch in onClick
     * cancel playback. Whenever the view model calls back, the speaker animation is stopped, and a
     * toast appears only when the network check failed.
     */
    private fun playOrCancelTts(theUrl:String?) {
        if (theUrl.isNullOrBlank()) {
            mViewModel.stopTts()
        } else {
            mViewModel.playTts(theUrl) { err, _, checkNetworkFail ->
                playOrToStopRightOptionAudio(false)
                if(checkNetworkFail) toastCenter(string.playback_failed_check_network)
            }
        }
    }
    /**
     * Stopping puts the static level2 image back on both icons and, for audio options, clears the
     * adapter's selected text. Playing cycles three frames of 120 ms each, so one cycle takes 360
     * ms, on whichever icon matches the option kind.
     */
    private fun playOrToStopRightOptionAudio(theToPlayOrStop:Boolean) {
        val normalIconRes: Int = R.mipmap.speaker_dark_red_level2
        val doInvisible = !theToPlayOrStop
        if (doInvisible) {
            mAnimOfRightAudio?.stop()
            mOptVB.textOptionAudioIcon.setImageResource(normalIconRes)
            mOptVB.audioOptionIcon.setImageResource(normalIconRes)
            if(mIsAudioOptions) mOptionAdapter.setSelectedText("")
        } else {
            if (null == mAnimOfRightAudio) {
                val theRes = mContext.resources
                mAnimOfRightAudio = AnimationDrawable().apply {
                    addFrame(theRes.getDrawable(R.mipmap.speaker_dark_red_level0), 120)
                    addFrame(theRes.getDrawable(R.mipmap.speaker_dark_red_level1), 120)
                    addFrame(theRes.getDrawable(normalIconRes), 120)
                }
            }
            if(mIsAudioOptions){
                mOptVB.audioOptionIcon.setImageDrawable(mAnimOfRightAudio)
            } else {
                mOptVB.textOptionAudioIcon.setImageDrawable(mAnimOfRightAudio)
            }
            mAnimOfRightAudio?.start()
        }
    }

    /**
     * Stops only TTS and the speaker animation; the result sound effect and the hint animation are
     * left running.
     */
    private fun resetDefState() {
        playOrCancelTts("")
        playOrToStopRightOptionAudio(false)
    }
    /**
     * The view flips to the result page before the answer is checked. onClick calls this only
     * after an option has been chosen, so the compared text comes from a real option.
     */
    private fun showChooseResult() {
        switchToTargetView(1)
        val isRight = mCurSubject?.answer == mCurChooseOption?.text.toString()
        mCurSubject?.isUserAnswerRight = isRight
        if (isRight) {
            mViewModel.updateContentHeight(true, mContentHeightAtShowRightResult)

            // 正确答案
            val rightHintTextColor = ScenePracticeSubjectThemeData.mRightHintTextColor
            val rightHintContentTextColor = ScenePracticeSubjectThemeData.mRightHintContentTextColor
            mOptVB.resultTitle.setText(string.bingo)
            mOptVB.resultTitle.setTextColor(rightHintTextColor)
            playOrCancelAnswerAnim(true, true)
            playOrCancelAudioEffect(true, "suc.mp3")
            mOptVB.resultHint.setText(string.hint_answer_surprise_and_next)
            mOptVB.resultHint.setTextColor(rightHintContentTextColor)
            mOptVB.textOptionButton.visibility = View.GONE
            mOptVB.textOptionAudioIcon.visibility = View.GONE
            mOptVB.audioOptionButton.visibility = View.GONE
            mOptVB.nextButton.setLayerBgAndForegroundColor(rightHintTextColor, rightHintContentTextColor)
        } else { // 错误答案
            mViewModel.updateContentHeight(true, mContentHeightAtShowErrorResult)
            val errorHintTextColor = ScenePracticeSubjectThemeData.mErrorHintTextColor
            val errorHintContentTextColor = ScenePracticeSubjectThemeData.mErrorHintContentTextColor
            mOptVB.resultTitle.setText(string.oops)
            mOptVB.resultTitle.setTextColor(errorHintTextColor)
            playOrCancelAnswerAnim(true, false)
            playOrCancelAudioEffect(true, "error.mp3")
            mOptVB.resultHint.setText(string.correct_answer)
            mOptVB.resultHint.setTextColor(mErrorHintTextColor)
            // On a wrong answer, text options get the text button plus its speaker icon, and audio
            // options get only the audio button.
            mOptVB.audioOptionButton.visibility = if(mIsAudioOptions) View.VISIBLE else View.GONE
            mOptVB.textOptionButton.visibility = if(!mIsAudioOptions) View.VISIBLE else View.GONE
            mOptVB.textOptionAudioIcon.visibility = if(mOptVB.textOptionButton.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            if(!mIsAudioOptions) {
                // The spell view is filled with the right option's words so the correct answer is
                // spelled out.
                mCurSubject?.theRightOption?.also {
                    mOptVB.spellWordView.mWordDatas = it.chineseSpellWords
                }
                // The click is routed to onClick, which toggles playback of the right option's
                // audio.
                mOptVB.textOptionAudioIcon.setOnClickListener(this)
            } else {
                mOptVB.audioOptionButton.setOnClickListener(this)
            }
            mOptVB.nextButton.setLayerBgAndForegroundColor(
                errorHintTextColor,
                errorHintContentTextColor
            )
        }
    }

    /**
     * Steps one child back for index 0 and one forward for any other index, and does nothing if
     * the target is already shown.
     */
    private fun switchToTargetView(theViewIndex:Int){
        if(theViewIndex !=  mOptVB.viewFlipper.displayedChild){
            if(theViewIndex == 0){
                mOptVB.viewFlipper.showPrevious()
            } else {
                mOptVB.viewFlipper.showNext()
            }
        }
    }
    /**
     * On the first call, a tap outside the question, while the options page is showing, shifts the
     * content height by the video height. The shift is positive when the video is shown and
     * negative when it is not.
     */
    override fun initViews(theFirstInitCalling: Boolean) {
        if (theFirstInitCalling) {
            // 题目页时，点击外部按视频显示状态调整内容高度
            mQuestionRenderView.mOutsideClickListener = {
                if(mOptVB.viewFlipper.displayedChild == 0) {
                    val theUpOffset: Int = mQuestionRenderView.run {
                        if (isVideoShow) mTheVideoHeight
                        else -mTheVideoHeight
                    }
                    // This call passes false with a relative offset, whereas every other call
                    // passes true with a fixed height.
                    mViewModel.updateContentHeight(false, theUpOffset)
                }
            }
        }
    }

    /**
     * Handles three kinds of click: submit, next, and the right-option speaker controls.
     */
    override fun onClick(theClickView: View?) {
        val theClickId = theClickView?.id
        if(theClickId == mOptVB.submitButton.id) {
            if(null == mCurChooseOption) {
                toastCenter("Please choose a option")
                return
            } else {
                showChooseResult()
            }
        } else if(theClickId == mOptVB.nextButton.id) {
            enterNextSubject()
        } else if(theClickId == mOptVB.audioOptionButton.id || theClickId == mOptVB.textOptionAudioIcon.id){
            // If the speaker animation is running this click stops it and cancels TTS; otherwise
            // it starts the animation and plays the right option's audio.
            val isToPlayOrStop = !(mAnimOfRightAudio?.isRunning ?: false)
            playOrToStopRightOptionAudio(isToPlayOrStop)
            if (!isToPlayOrStop) { // 正在播放则停止，同时停止语音播放
                playOrCancelTts("") // ""字符串表示点击取消
            } else {
                playOrCancelTts(mCurSubject?.theRightOption?.textAudioUrl)
            }
        }
    }

    override fun onHiddenChanged(theHidden: Boolean) {
        mQuestionRenderView.onHiddenChanged(theHidden)
        if (theHidden) {
            resetDefState()
        }
    }

    override fun onHostFinish() {
        super.onHostFinish()
        resetDefState()
    }

    /**
     * Marks the tapped row, keeps it as the choice, and redraws the question's spell view. It then
     * plays the option's TTS and enables submit.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        mOptionAdapter.theItemClicked(position, false)

        val theSelectOpt = (mOptionAdapter.getItem(position) as QuestionOption)
        mCurChooseOption = theSelectOpt

        mQuestionRenderView.mVB.spellWordView.invalidate()
        val theText = theSelectOpt.text
        mOptionAdapter.setSelectedText(theText)
        playOrCancelTts(theSelectOpt.textAudioUrl)
        enableActionBtn(true)
    }

    /**
     * The binding is inflated and wired only on the first call, and later calls return the same
     * root.
     */
    override fun provideAnswerOptView(theContainerView: View, theFirstTimeCalling: Boolean): View {
        if(theFirstTimeCalling) {
            mOptVB = SceneChooseOptionBinding.inflate(LayoutInflater.from(mContext), theContainerView as ViewGroup, false)
            mOptVB.optionRecycler.setAdapter(mOptionAdapter)
            bindOnClickListener(mOptVB.submitButton, mOptVB.nextButton)
        }

        return mOptVB.root
    }

    override fun provideQuestionRenderView(theContainerView: View, theFirstTimeCalling: Boolean): View {
        if(theFirstTimeCalling) {
            // Integer math keeps the 380/754, 508/754 and 450/754 ratios. A 1508 px container
            // gives 760, 1016 and 900, while an unmeasured container gives 0 for all three.
            mSubjectContentHeight = 380 * theContainerView.measuredHeight / 754
            mContentHeightAtShowRightResult = 508 * theContainerView.measuredHeight / 754
            mContentHeightAtShowErrorResult = 450 * theContainerView.measuredHeight / 754
        }
        return rootView
    }

    override fun provideTheDelegateView(): View {
        // The order here is create, then onCreateView, then initViews, because initViews needs the
        // views that onCreateView makes.
        mQuestionRenderView = SceneQuestionWithVideoHintView(mContext)
        mQuestionRenderView.onCreateView(null, null)
        mQuestionRenderView.initViews(true, null, null)

        synergicViewDelegate(mQuestionRenderView)

        return mQuestionRenderView.peekRootView()
    }

    /**
     * Returns 0 because the delegate's view comes from provideTheDelegateView and not from a
     * layout resource.
     */
    override fun provideVLayoutRes(): Int = 0

    /**
     * Clears the previous choice and playback and flips back to the options page before the
     * subject loads. A null subject gets only that reset.
     */
    override fun showPracticeSubject(theSubject: ScenePracticeSubject?) {
        mCurSubject = theSubject
        mCurChooseOption = null
        resetDefState()
        switchToTargetView(0)
        theSubject?.also {
            mViewModel.updateContentHeight(true, mSubjectContentHeight)
            mOptionAdapter.clearMarks(false)
            mQuestionRenderView.showPracticeSubject(it)
            mOptionAdapter.setList(it.questionOptions)
            // 题型 6 为音频选项
            mIsAudioOptions = 6 == it.subjectType.toInt()
            if(mIsAudioOptions) {
                mOptVB.chooseHint.setText(string.select_correct_audio)
            } else {
                mOptVB.chooseHint.setText(string.select_correct_answer)
            }
            // Submit starts disabled and stays so until onItemClick enables it.
            enableActionBtn(false)
        }
    }
}
