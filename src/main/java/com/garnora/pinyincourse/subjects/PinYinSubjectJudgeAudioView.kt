/*
 * Runs a listen-and-judge exercise. showSubjectItem shows the pinyin, plays the item's audio and
 * enables the right and wrong buttons. A tap compares "true" or "false" with theRightAnswer, plays
 * a panda right or error animation and a local success or error sound. When that sound stops,
 * onPlayStoped either advances the study view model to the next subject or re-enables the options
 * for another try. initViews must run with isInitState true before any other method touches the
 * views.
 */
package com.garnora.pinyincourse.subjects

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quatelix.basiclib.R.raw
import com.quatelix.basiclib.mvx.v.WithMediaPlayerViewDelegate
import com.quatelix.basiclib.widget.AnimStatesSwitchView
import com.quatelix.basiclib.widget.LocalLottieAnimView
import com.quatelix.languagelib.R.string
import com.kingbogo.superplayer.model.SuperPlayerModel
import com.garnora.pinyincourse.R
import com.garnora.pinyincourse.viewmodel.PinYinCourseStudyViewModel
import unnamed.ViewUtils
import unnamed.AudioPlayerViewModel
import unnamed.SubjectPageListener
import unnamed.setVisible

/**
 * 听音选择
 */
class PinYinSubjectJudgeAudioView(context: Context) : WithMediaPlayerViewDelegate(context), SubjectPageListener {
    private lateinit var mSpeakerView: AnimStatesSwitchView

    /**
     * 拼音
     */
    private lateinit var mTvSpell: TextView

    /**
     * 图标
     */
    private lateinit var mIvIcon: ImageView
    private lateinit var mTvBtnAction: View

    private lateinit var mErrorOptView: View
    private lateinit var mRightOptView: View

    private lateinit var mAnimView: LocalLottieAnimView
    private var mCurSubjectData: PinYinSubjectData? = null

    /**
     * Both view models come from the owner, so nextSubject goes to the study view model held there
     * rather than to one made for this view.
     */
    private val mViewModel4Study by lazy {
        getViewModelOfOwner(PinYinCourseStudyViewModel::class.java)
    }

    private val mAudioPlayerViewModel by lazy {
        getViewModelOfOwner(AudioPlayerViewModel::class.java).apply {
            setSingleMode(true)
        }
    }

    /**
     * onPlayStoped compares the stopped player's url with these exact strings, so the sounds
     * passed to playAudio must use the same values.
     */
    private val mCorrectAudioPath by lazy {
        "file:///android_asset/suc.mp3"
    }

    private val mErrorAudioPath by lazy {
        "file:///android_asset/error.mp3"
    }

    override fun onDoAction(action: String?, extra: Any?) {
        super<SubjectPageListener>.onDoAction(action, extra)
    }


    override fun provideSubjectContentView(): View {
        return rootView
    }


    override fun provideVLayoutRes(): Int {
        return R.layout.pinyin_subject_judge_audio_view
    }

    override fun initViews(isInitState: Boolean) {
        // Later calls with false do nothing, so lookups and listeners are set up once.
        if (!isInitState) {
            return
        }
        mSpeakerView = view(R.id.speakerView) as AnimStatesSwitchView
        mIvIcon = view(R.id.ivIcon) as ImageView
        mTvSpell = view(R.id.tvSpell) as TextView
        // Starts hidden, but enableOptViews still enables and disables it along with the options.
        mTvBtnAction = (view(R.id.tvBtnAction) as View).apply {
            setOnClickListener(this@PinYinSubjectJudgeAudioView)
            setVisible(false)
        }
        mErrorOptView = (view(R.id.ivOptionError) as View).apply {
            setOnClickListener(this@PinYinSubjectJudgeAudioView)
        }
        mRightOptView = (view(R.id.ivOptionRight) as View).apply {
            setOnClickListener(this@PinYinSubjectJudgeAudioView)
        }
        mAnimView = view(R.id.ivAnimView) as LocalLottieAnimView
    }

    private fun enableOptViews(isEnable:Boolean){
        mTvBtnAction.isEnabled = isEnable
        mRightOptView.isEnabled = isEnable
        mErrorOptView.isEnabled = isEnable
    }

    /**
     * INVISIBLE rather than GONE keeps the options' space in the layout.
     */
    private fun hideOrShowOptionViews(isToHideOrNot : Boolean){
        mErrorOptView.visibility = if(isToHideOrNot) View.INVISIBLE else View.VISIBLE
        mRightOptView.visibility = if(isToHideOrNot) View.INVISIBLE else View.VISIBLE
    }


    /**
     * Returns if no item is shown. The options are disabled first so no second tap is judged while
     * the feedback sound plays. After a wrong answer, only onPlayStoped enables them again.
     */
    private fun judgeUserChoose(isUserChooseRight:String){
        val mCurSubjectData = mCurSubjectData ?: return
        enableOptViews(false)
        // Right only when theRightAnswer is exactly the tapped option's string. For example,
        // theRightAnswer "true" with a tap on ivOptionRight counts as right.
        val isRight = isUserChooseRight == mCurSubjectData.theRightAnswer
        showRightOrErrorAnim(isRight)
        if(isRight){
            /**
             * 结果
             * 优先记录： 用户是否第一次答对。
             */
            if(mCurSubjectData.isUserAnswerRight == null){
                mCurSubjectData.isUserAnswerRight = true
            }
            // After a right answer the options disappear, and the next subject follows once the
            // success sound stops.
            hideOrShowOptionViews(true)
            playAudio(mCorrectAudioPath)
            return
        }
        mCurSubjectData.isUserAnswerRight = false

        playAudio(mErrorAudioPath)
    }

    /**
     * 播放原音
     */
    private fun playSrcAudio(){
        // Blank audio skips playback and leaves the speaker as it was.
        val mCurSubjectData = mCurSubjectData ?: return
        val audioUrl = mCurSubjectData.audioUrl
        if(audioUrl.isBlank()){
            return
        }
        // The speaker waits until the player callback reports play or stop. A playback error also
        // shows a toast.
        mSpeakerView.waiting()
        mAudioPlayerViewModel.play(audioUrl){ isPlay, path, err ->
            showOrStopPlaySrcAnim(isPlay)
            if(err){
                toastCenter(string.playback_failed_check_network)
            }
        }
    }

    private fun showOrStopPlaySrcAnim(isPlay:Boolean){
        if(isPlay){
            mSpeakerView.playAnim()
            return
        }
        mSpeakerView.reset()
    }

    /**
     * null hides the animation and cancels it if running. true or false shows it and plays the
     * matching panda animation.
     */
    private fun showRightOrErrorAnim(isRightState: Boolean?) {
        if (isRightState == null) {
            if (mAnimView.visibility == View.VISIBLE) {
                mAnimView.visibility = View.INVISIBLE
            }
            if (mAnimView.isAnimating) {
                mAnimView.cancelAnim()
            }

            return
        }

        if (mAnimView.visibility != View.VISIBLE) {
            mAnimView.visibility = View.VISIBLE
        }
        if (isRightState) {
            mAnimView.setAnimation(raw.anim_panda_answer_right)
        } else {
            mAnimView.setAnimation(raw.anim_panda_answer_error)
        }

        mAnimView.playAnimation()

    }

    /**
     * 下一题
     */
    private fun turnNextSubject() {
        // Clears the feedback animation before the view model advances.
        showRightOrErrorAnim(null)
        mViewModel4Study.nextSubject()
    }

    override fun onClick(v: View?) {
        if (!ViewUtils.isValidClick(v)) {
            return
        }
        when (v?.id) {
            R.id.tvBtnAction -> {
                playSrcAudio()
            }
            R.id.ivOptionError->{
                judgeUserChoose("false")
            }
            R.id.ivOptionRight->{
                judgeUserChoose("true")
            }
            else -> {}
        }
    }

    /**
     * Casts to PinYinSubjectData, so an item of any other type throws ClassCastException.
     */
    fun showSubjectItem(any: Any?): Boolean {
        return showSubjectItem(any as PinYinSubjectData)
    }

    /**
     * Only the two feedback sounds act here. The item's own audio and a null model match neither,
     * and stops caused by errors are handled the same way.
     */
    override fun onPlayStoped(playerModel: SuperPlayerModel?, isCausedByError: Boolean) {
        val url = playerModel?.url
        if(url == mCorrectAudioPath){
            turnNextSubject()
        }else if(url == mErrorAudioPath){
            enableOptViews(true)
        }
    }

    /**
     * Always returns true. Enabling and showing the options resets the state left by a previous
     * correct answer.
     */
    fun showSubjectItem(theSubjectItem: PinYinSubjectData): Boolean {

        mCurSubjectData = theSubjectItem

        if(mTvSpell.visibility != View.VISIBLE){
            mTvSpell.visibility = View.VISIBLE
        }
        mTvSpell.text = theSubjectItem.pinyin

        playSrcAudio()

        enableOptViews(true)
        hideOrShowOptionViews(isToHideOrNot = false)

        return true
    }


    override fun onSubjectHidden(isHidden: Boolean) {
        super<SubjectPageListener>.onSubjectHidden(isHidden)
    }
}
