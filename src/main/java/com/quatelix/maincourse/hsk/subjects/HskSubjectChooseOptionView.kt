/*
 * Runs one HSK multiple-choice question on Chinese words. For each item, showSubjectData sets up
 * the prompt, which is either a translation sized to fit or the audio play buttons, along with the
 * options grid and the error-correction banner, and registers this view with the audio player.
 * Tapping an option locks the controls, marks the choice and plays a correct or error sound. A
 * wrong pick also opens a hint popup and flags the item for error correction. mCurPlayMediaUrl
 * links the end of playback to its follow-up: only the correct sound ending leads to
 * turnNextSubject, which records the result in the view model chosen by isInHskV2Mode.
 */
package com.quatelix.maincourse.hsk.subjects

import android.content.Context
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.utils.EventMap
import com.quatelix.basiclib.utils.LogUtils
import com.quatelix.basiclib.widget.audio.AudioPlayer
import com.quatelix.maincourse.R
import com.quatelix.maincourse.hsk.model.HskSubjectItem
import com.quatelix.maincourse.hsk.pop.HskHintErrorPop
import com.quatelix.maincourse.hsk.viewmodel.HskStudyViewModel
import com.quatelix.maincourse.hsk.viewmodel.HskWordGroupViewModel
import com.quatelix.maincourse.model.AnswerOption
import com.quatelix.maincourse.model.SubjectItem
import unnamed.DeviceUtils
import unnamed.DimenHelper
import unnamed.DrawableBuilder
import com.chad.library.adapter.base.listener.OnItemClickListener
import unnamed.HskChooseOptionAdapter
import unnamed.HskSubjectChooseOptionViewBinding
import unnamed.SubjectView
import unnamed.TextMeasureHelper
import unnamed.ThemeManager
import unnamed.ViewUtils
import unnamed.setTextSizePx
import com.quatelix.basiclib.R as BasicR
import com.quatelix.languagelib.R as LanguageR

/**
 * HSK：选择题 | 汉字
 */
class HskSubjectChooseOptionView(
    context: Context
) : BaseViewDelegate(context),
    SubjectView,
    OnItemClickListener,
    AudioPlayer.AudioPlayerListener
{
    /** 是否：HSK v2 版本模式 */
    var isInHskV2Mode = false

    /** 是：汉字 + 音频 选择题状态 */
    private var mIsChooseOptionWithAudio = false

    /** 是：用户选择正确答案吗 */
    private var mIsUserAnswerRight = false

    // Bound only in initViews when isInitState is true; any earlier access throws
    // UninitializedPropertyAccessException.
    private lateinit var mVB: HskSubjectChooseOptionViewBinding

    /** 当前：问答题数据 */
    private var mCurSubjectItem: HskSubjectItem? = null

    /** 背景 shape */
    private var mBgShapeItem: DrawableBuilder? = null

    // Built on the first wrong answer in showHintErrorPop and reused for later questions.
    private var mHintErrorPop: HskHintErrorPop? = null

    // Used only when isInHskV2Mode is false, so that flag must be set before initViews reads theme
    // colors.
    private val mViewModel by lazy { createViewModel() }

    private val mWordGroupViewModel by lazy { createWordGroupViewModel() }

    private val mAdapter by lazy { createAdapter() }

    // The listener is added per question in showSubjectData and removed in turnNextSubject and
    // onHostFinish.
    private val mAudioPlayer by lazy { createAudioPlayer() }

    // Compared by string equality with mCurPlayMediaUrl in onAudioPlayEnd to decide whether to
    // advance.
    private val mCorrectAudioPath: String by lazy { COMMON_CORRECT_AUDIO_URL }

    private val mErrorAudioPath: String by lazy { COMMON_ERROR_AUDIO_URL }

    /** 用于：在语音播放结束后的回调中作后续处理 */
    private var mCurPlayMediaUrl = ""

    // Playback rate used by the slow-play button; normal play uses 1f.
    private val mSlowPlaySpeed = 0.7f

    /** 17sp, px */
    private val mSp17Px by lazy { DimenHelper.sp() * 17f }

    /** 36sp, px */
    private val mSp36Px by lazy { DimenHelper.sp() * 36f }

    // Zero means not yet computed; set once in showSubjectData to the screen width minus 80dp.
    private var mTextUsedMaxWidth = 0

    /** 当前：问答题数据 - 对应音频文件链接 */
    private val curWordAudioUrl get() = mCurSubjectItem?.audioUrl ?: ""

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            mVB = HskSubjectChooseOptionViewBinding.bind(rootView)
            // Options are laid out two per row.
            mVB.rvOptions.layoutManager = GridLayoutManager(mContext, 2)
            bindOnClickListener(
                mVB.btnNormalPlay,
                mVB.btnSlowPlay
            )

            // Theme colors come from the view model matching the mode, so the question background
            // follows the active flow.
            val theWordColor = if (isInHskV2Mode) {
                mWordGroupViewModel.themeColors()
            } else {
                mViewModel.themeColors()
            }
            val strokeColorInt = theWordColor.strokeColor()
            // Kept and reapplied to flQuestion on every showSubjectData call rather than rebuilt.
            mBgShapeItem = ThemeManager
                .newDrawableBuilder()
                .corners(DimenHelper.cornerRadiusPx())
                .solidColor(theWordColor.fillColor())
                .stroke(strokeColorInt, DimenHelper.dp())

            // 设置：动画 json 文件
            mVB.lottieRightAnim.setAnimation(BasicR.raw.anim_panda_answer_right)
            mVB.lottieRightAnim.visibility = View.INVISIBLE
            // Tapping the tip text to skip a question exists only in debug builds.
            if (LogUtils.isDebug()) {
                // 提供 测试路径 可跳进下一个题
                mVB.tvQuestionTip.setOnClickListener { turnNextSubject() }
            }
        }
    }

    /** 加载界面 View（布局） */
    override fun provideVLayoutRes() = R.layout.hsk_subject_choose_option_view

    override fun onAudioPlayerStart() {
        // 不处理
    }

    // Stop and error share one path, so a failed correct sound still advances to the next
    // question.
    override fun onAudioPlayerStop() {
        onAudioPlayEnd()
    }

    override fun onAudioPlayerError() {
        onAudioPlayEnd()
    }

    /** 音频播放结束了 */
    private fun onAudioPlayEnd() {
        // 停止：扬声器动画
        srcAudioSpeakerAnim(false)

        // The URL is read once, then cleared at the end. Word-audio playback never sets it, so its
        // end only resets the speaker animation.
        val theMediaUrl = mCurPlayMediaUrl
        if (theMediaUrl == mCorrectAudioPath) {
            // 选择了 正确答案，进入下一次练习
            turnNextSubject()
        } else if (theMediaUrl == mErrorAudioPath) {
            // 错误音频提示已播放完毕，不做处理
        }
        // Clearing prevents a later stop event from reacting again to a sound that already
        // finished.
        mCurPlayMediaUrl = ""
    }

    /**
     * 播放音频
     * @param theMediaUrl String, 音频文件链接
     */
    private fun playAudio(theMediaUrl: String) {
        // Blank paths return before mCurPlayMediaUrl is touched, leaving the previous value in
        // place.
        if (theMediaUrl.isBlank()) {
            return
        }
        mCurPlayMediaUrl = theMediaUrl
        // 恢复播放倍数，再进行播放
        mAudioPlayer.setPlaySpeed(1f)
        // Setting mCurPlayMediaUrl first means the stop callback for this sound can tell correct
        // from error.
        mAudioPlayer.play(theMediaUrl)
    }

    /**
     * 播放：当前练习词语发音
     *
     * @param isSlowPlaying Boolean
     * - `default false`
     * - `true` 是：慢速播放
     */
    private fun playWordAudio(isSlowPlaying: Boolean = false) {
        // Speed is set on every call because playAudio resets it to 1f for feedback sounds.
        mAudioPlayer.setPlaySpeed(if(isSlowPlaying) mSlowPlaySpeed else 1f)
        mAudioPlayer.play(curWordAudioUrl)

        // 播放：扬声器动画
        srcAudioSpeakerAnim(true, isSlowPlaying)
    }

    private fun showHintErrorPop() {
        val theSubjectItem = mCurSubjectItem ?: return

        var isInitHintPop = false
        var theHintPop = mHintErrorPop
        // The popup and its outside-click handler are created only once; isInitHintPop tells
        // showHintWords whether this is that first showing.
        if (null == theHintPop) {
            isInitHintPop = true

            val theNewHintPop = HskHintErrorPop(mContext)
            // After a wrong answer, dismissing the popup by clicking outside is what moves on,
            // since the error sound's end does nothing.
            theNewHintPop.mOutSideClickListener = { _ ->
                theNewHintPop.dismissPop()
                turnNextSubject()
            }
            theHintPop = theNewHintPop
            mHintErrorPop = theNewHintPop
        }

        theHintPop.showHintWords(theSubjectItem.spellWordDatas, isInitHintPop)
    }

    /**
     * 显示：对动画
     * @param isShowOrCancel Boolean `true` 显示
     */
    private fun showOrCanceRightAnim(isShowOrCancel: Boolean) {
        val theAnimView = mVB.lottieRightAnim

        if (isShowOrCancel) {
            // Passing false makes the animation view visible before playback starts.
            ViewUtils.setInvisible(theAnimView, false)
            theAnimView.playAnimation()
        } else {
            ViewUtils.setInvisible(theAnimView, true)
            if (theAnimView.isAnimating) {
                theAnimView.cancelAnimation()
            }
        }
    }

    /**
     * 是否：开启 || 关闭 音频扬声器的动画
     * @param isAnimOrStop Boolean
     * - `true` 是，开启动画
     * - `false` 否，关闭动画
     */
    private fun srcAudioSpeakerAnim(isAnimOrStop: Boolean, isSlowPlaying: Boolean = false) {
        // 同步 “原速度”、“慢速度”按钮 状态
        mVB.btnSlowPlay.isSelected = if(isSlowPlaying) isAnimOrStop else false

        // 播放扬声器动画也是和 “原速度” 按钮绑定
        val isPlaySpeakerAnim = isAnimOrStop && !isSlowPlaying
        // Example: slow play gives btnSlowPlay selected, btnNormalPlay unselected and the speaker
        // reset; normal play gives the reverse with the speaker animating.
        mVB.btnNormalPlay.isSelected = isPlaySpeakerAnim
        if (isPlaySpeakerAnim) {
            mVB.speakerAnimView.playAnim()
        } else {
            mVB.speakerAnimView.reset()
        }
    }

    /** 进行下一个练习题 */
    private fun turnNextSubject() {
        // Both view model types are driven with the same calls here; recordWrongSubject is called
        // only on HskStudyViewModel.
        val theSubView = if (isInHskV2Mode) mWordGroupViewModel else mViewModel

        val curSubjectItem = mCurSubjectItem
        if (null != curSubjectItem) {
            // The flag keeps progress from being added twice if the same item object comes back,
            // for example after a retry.
            if (!curSubjectItem.isConsumedProgress) {
                // 增加一次：练习量
                curSubjectItem.isConsumedProgress = true
                theSubView.addStudyProgress(curSubjectItem.takeUpStudyProgress)
            }

            // mIsUserAnswerRight was set in onItemClick, so this reflects the user's pick for the
            // current item.
            if (!mIsUserAnswerRight && theSubView is HskStudyViewModel) {
                // 答错才记录该练习题
                theSubView.recordWrongSubject(curSubjectItem)
            }

            // 对应练习题 学习完毕了
            theSubView.recordAnswer(mIsUserAnswerRight, curSubjectItem)
        }
        // Removed before showNextSubject so this view stops receiving audio callbacks until
        // showSubjectData adds it again.
        mAudioPlayer.removeListener(this)
        theSubView.showNextSubject()
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            mVB.btnNormalPlay.id -> {
                playWordAudio()
            }

            mVB.btnSlowPlay.id -> {
                playWordAudio(true)
            }
        }
    }

    override fun onSubjectHidden(isHidden: Boolean) {
        // Forwards explicitly to SubjectView's implementation.
        super<SubjectView>.onSubjectHidden(isHidden)
    }

    override fun onHostFinish() {
        super<BaseViewDelegate>.onHostFinish()
        mAudioPlayer.removeListener(this)
    }

    /** 显示练习题数据【所有练习题，均由此处提供数据】 */
    override fun showSubjectData(theSubjectItem: SubjectItem): Boolean {
        // Items that are not HskSubjectItem are rejected with false, and all current state is left
        // unchanged.
        val theSubjectItem = theSubjectItem as? HskSubjectItem ?: return false
        mCurSubjectItem = theSubjectItem
        val logVauleKey: String

        // 隐藏：答对动画
        showOrCanceRightAnim(false)

        // 是否：汉字 + 音频 选择题状态
        val isChooseOptionWithAudio = "hsk_choose_option_with_audio" == theSubjectItem.subjectType
        // The audio variant is chosen only by this exact subjectType string; any other type gets
        // the translation prompt.
        mIsChooseOptionWithAudio = isChooseOptionWithAudio
        val theQuestionView = mVB.flQuestion
        val theTranslateView = mVB.tvTranslate
        val theQuestionTipView = mVB.tvQuestionTip

        if (isChooseOptionWithAudio) {
            logVauleKey = "voice_to_chinese"
            theQuestionTipView.setText(LanguageR.string.choose_you_heard_word)

            // INVISIBLE keeps the translation's layout space, while the audio row in the other
            // branch is set to GONE.
            if (theTranslateView.visibility != INVISIBLE) {
                theTranslateView.visibility = INVISIBLE
            }
            if (mVB.layoutAudioPlay.visibility != VISIBLE) {
                mVB.layoutAudioPlay.visibility = VISIBLE
            }

            // 开启 播放音频 按钮
            enableSrcAudioPlayViews(true)
        } else {
            logVauleKey = "trans_to_chinese"
            theQuestionTipView.setText(LanguageR.string.choose_text_matched_word)
            val wordTranslate = theSubjectItem.wordTranslate
            theTranslateView.text = wordTranslate

            // 译文过宽时使用小字号
            run {
                // Example: a 1080px screen at 3px per dp gives a limit of 840px, so a translation
                // measuring 900px at 36sp is shown at 17sp instead.
                val transWidth = TextMeasureHelper.measureTextWidth(wordTranslate, mSp36Px)

                if (mTextUsedMaxWidth < 1) {
                    mTextUsedMaxWidth = DeviceUtils.getScreenWidth(false) - DimenHelper.dp() * 80
                }

                theTranslateView.setTextSizePx(
                    if (transWidth <= mTextUsedMaxWidth) {
                        mSp36Px
                    } else {
                        mSp17Px
                    }
                )
            }

            if (theTranslateView.visibility == INVISIBLE) {
                theTranslateView.visibility = VISIBLE
            }

            if (mVB.layoutAudioPlay.visibility == VISIBLE) {
                mVB.layoutAudioPlay.visibility = GONE
            }
        }
        // 绑定背景
        mBgShapeItem?.applyTo(theQuestionView, true)

        // 正在纠错中，显示错题的提示
        val theQuestionErrorTipView = mVB.errorTipView
        // The event name differs for items already in error correction; the banner's visibility
        // follows the same flag.
        val startLogValud = if (theSubjectItem.isInErrorCorrectionState) {
            "enter_words_wrong_question".also {
                if (theQuestionErrorTipView.visibility != VISIBLE) {
                    theQuestionErrorTipView.visibility = VISIBLE
                }

                // The tinted rounded background is created only the first time the banner has
                // none.
                if (null == theQuestionErrorTipView.background) {
                    ThemeManager
                        .newDrawableBuilder()
                        .corners(DimenHelper.density() * 4f)
                        .solidColor(0x33FB575D)
                        .applyTo(theQuestionErrorTipView)
                }
            }
        } else {
            "enter_words_question".also {
                if (theQuestionErrorTipView.visibility == VISIBLE) {
                    theQuestionErrorTipView.visibility = GONE
                }
            }
        }

        // Added before auto-play so the speaker reset on stop still runs for this question.
        mAudioPlayer.addListener(this)
        if (isChooseOptionWithAudio) {
            // Audio questions play the word at once at normal speed.
            playWordAudio()
        }

        // The adapter is attached once; later questions only replace its list.
        if (mVB.rvOptions.adapter == null) {
            mVB.rvOptions.adapter = mAdapter
        }
        mAdapter.setList(theSubjectItem.answerOptions)

        // Both values are reset here so a result or sound from the previous question cannot carry
        // over.
        mIsUserAnswerRight = false
        mCurPlayMediaUrl = ""

        // 用户动作统计 - 进入页面
        EventMap.Builder.create("enter").withEventName(startLogValud).with("type", logVauleKey).trackMe()
        return true
    }

    /**
     * 是否：开启 播放音频
     * @param isEnable Boolean
     */
    private fun enableSrcAudioPlayViews(isEnable: Boolean) {
        // 同步 “正常播放”、“缓慢播放” 按钮
        mVB.btnNormalPlay.isEnabled = isEnable
        mVB.btnSlowPlay.isEnabled = isEnable
    }

    // The play buttons and options are disabled first, so only the first tap in a question is
    // judged.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // 禁止：所有选项再次被点选
        enableSrcAudioPlayViews(false)
        mAdapter.setOptionsEnabled(false)

        val itemData: AnswerOption = mAdapter.getItemOrNull(position) ?: return
        // 停止扬声器动画
        srcAudioSpeakerAnim(false)

        val isRightOption = judgeChooseResult(itemData)
        // 标记：所选选项的结果
        mAdapter.showChooseResult(position, isRightOption)

        // Stored for turnNextSubject, which records it and uses it to decide whether to log a
        // wrong subject.
        mIsUserAnswerRight = isRightOption
        val audioPath: String
        if (isRightOption) {
            audioPath = mCorrectAudioPath
            showOrCanceRightAnim(true)
        } else {
            showHintErrorPop()

            // 标记：当前练习题（数据项）当前【正在纠错中】了
            mCurSubjectItem?.isInErrorCorrectionState = true
            // The item stays flagged, so if it is shown again its error banner appears and the
            // enter event uses the wrong-question name.
            audioPath = mErrorAudioPath
        }
        // A correct pick advances when this sound ends; an error sound ending only clears state.
        playAudio(audioPath)
    }

    private fun judgeChooseResult(itemData: AnswerOption): Boolean {
        return itemData.isRightOption
    }

    override fun theSubjectContentView(): View = rootView

    companion object {
        /**
         * Extension functions in the companion object keep the lazy initializers short while still
         * reaching the view's members.
         */
        private fun HskSubjectChooseOptionView.createAudioPlayer(): AudioPlayer {
            return AudioPlayer.getInstance(mContext)
        }

        /** 音频文件资源路径 - 提示正确 */
        private const val COMMON_CORRECT_AUDIO_URL = "file:///android_asset/suc.mp3"

        /** 音频文件资源路径 - 提示错误 */
        private const val COMMON_ERROR_AUDIO_URL = "file:///android_asset/error.mp3"

        private fun HskSubjectChooseOptionView.createAdapter(): HskChooseOptionAdapter {
            return HskChooseOptionAdapter().apply {
                // The view itself handles option clicks through onItemClick.
                setOnItemClickListener(this@createAdapter)
            }
        }

        private fun HskSubjectChooseOptionView.createViewModel(): HskStudyViewModel {
            // The view model is looked up through the owner, so the view shares the host's
            // instance rather than creating its own.
            return getViewModelOfOwner(HskStudyViewModel::class.java)
        }

        private fun HskSubjectChooseOptionView.createWordGroupViewModel(): HskWordGroupViewModel {
            return getViewModelOfOwner(
                HskWordGroupViewModel::class.java
            )
        }
    }
}
