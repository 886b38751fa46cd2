/*
 * Runs a study screen that takes subjects one at a time from the view model, hands each to a
 * SubjectsScheduler and advances the progress bar and action button. When the view model returns
 * no subject, the screen switches to a completion view: it hides the lesson controls, shows the
 * scroll view and slides in five feature rows one after another, each row's title being passed to
 * gone(false) when its animator ends. initViews(true) must run before initDatasAndListeners or any
 * click, because it creates the lateinit binding and scheduler. mIsCourseFinished and the animator
 * fields are the shared state between scheduling, clicks, back handling and teardown.
 */
package com.quatelix.maincourse.hsk3.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quatelix.basiclib.utils.EventMap
import com.quatelix.languagelib.R as LanguageR
import com.quatelix.maincourse.R
import com.quatelix.maincourse.hsk3.data.InitChineseSubjectItem
import com.quatelix.maincourse.scenecourse.CommonStudyRoomView
import com.quatelix.maincourse.scenecourse.StudyBreakHintPop
import unnamed.DeviceUtils
import unnamed.DimenHelper
import unnamed.DrawableBuilder
import unnamed.InitChineseStudyViewBinding
import unnamed.InitChineseViewModel
import unnamed.SubjectsScheduler
import unnamed.Tracker
import unnamed.clicked
import unnamed.gone
import unnamed.setProgress
import unnamed.ViewUtils
import unnamed.visibleWhenPreDraw
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.milliseconds

class Hsk3InitChineseStudyView(context: Context) : CommonStudyRoomView(context),
    Animator.AnimatorListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Built in initViews with the subject container and this view; it also supplies the show
     * animator that onHostFinish cancels.
     */
    private lateinit var mSubjectsScheduler: SubjectsScheduler
    private lateinit var mVB: InitChineseStudyViewBinding
    /**
     * Resolved on first use from the owner; it supplies the subject list and nextSubjectItem, and
     * keeps the audio switch state.
     */
    private val mViewModel by lazy {
        getViewModelOfOwner(InitChineseViewModel::class.java)
    }
    /**
     * One builder is shared: initViews tracks it under the enter name, and the completion path
     * renames it before tracking again.
     */
    private val mEventMap: EventMap by lazy {
        EventMap.Builder.create("enter").withEventName("enter_basic_beginners_learning_page")
    }

    /**
     * One animator per feature row, assigned by gainAnimPairItemView for indexes 0 to 4;
     * onAnimationEnd matches the ended animator against these to pick a title.
     */
    private var mAnim1: AnimatorSet? = null
    private var mAnim2: AnimatorSet? = null
    private var mAnim3: AnimatorSet? = null
    private var mAnim4: AnimatorSet? = null
    private var mAnim5: AnimatorSet? = null
    /**
     * Built on the first animShowBottomItems call and reused by every later call.
     */
    private var mAnim4BottomBtn: AnimatorSet? = null
    /**
     * Each title field pairs with the animator field of the same number.
     */
    private var mtvTitle1: TextView? = null
    private var mtvTitle2: TextView? = null
    private var mtvTitle3: TextView? = null
    private var mtvTitle4: TextView? = null
    private var mtvTitle5: TextView? = null

    private var mIsNotFromHome = false
    /**
     * Set once no subject remains; it makes the action button call finish and makes back handling
     * return false.
     */
    private var mIsCourseFinished = false

    /**
     * Rows start 40dp short of the screen width; at 1080px wide with dp() at 3 they start at 1080
     * - 120 = 960px.
     */
    private val mItemAnimStartX by lazy {
        DeviceUtils.getScreenWidth(false) - DimenHelper.dp() * 40f
    }

    private val mItemViewBg by lazy {
        DrawableBuilder.create().cornersRadius(
            DimenHelper.dp() * 15f
        ).solidColor(0xFFF3EDED.toInt())

    }

    private val mDp66Px by lazy {
        DimenHelper.dp() * 66
    }

    /**
     * A null item selects the completion path, and a non-null one is scheduled; both paths then
     * set the button text and animate the button in.
     */
    private fun scheduleSubjectItem(subjectItem: InitChineseSubjectItem?): Boolean {
        val subjectNum = subjectItem?.subjectIndex ?: 0
        val finishBtnText = if (subjectItem == null) {// show learning result
            mVB.audioSwitch.gone(true)
            mIsCourseFinished = true

            // The finish string id becomes the button text while the block sets up the completion
            // view.
            LanguageR.string.finish.also {
                mVB.backButton.gone(true)
                val pb = mVB.progressBar
                pb.gone(true)

                mSubjectsScheduler.setFinished(true)
                mVB.subjectContainer.gone(true)
                val scrollView = mVB.scrollView
                scrollView.visibleWhenPreDraw(true)

                // The scheduler's animator is retargeted to the scroll view, so the result view
                // appears with that animation.
                mSubjectsScheduler.showAnimator()
                    ?.let { anim ->
                        anim.target = scrollView
                        anim.start()
                    }

                // The rows are built after a one second delay, then started at 0, 200, 400, 600
                // and 800 ms, each with this view as listener.
                scopeLaunch {
                    delay(1000.milliseconds)

                    // These calls must come before the starts, because they fill the mAnim fields
                    // that the starts read; the returned pairs are not used.
                    gainAnimPairItemView(0)
                    gainAnimPairItemView(1)
                    gainAnimPairItemView(2)
                    gainAnimPairItemView(3)
                    gainAnimPairItemView(4)

                    mAnim1?.run {
                        addListener(this@Hsk3InitChineseStudyView)
                        start()
                    }
                    mAnim2?.run {
                        startDelay = 200
                        addListener(this@Hsk3InitChineseStudyView)
                        start()
                    }
                    mAnim3?.run {
                        startDelay = 400
                        addListener(this@Hsk3InitChineseStudyView)
                        start()
                    }
                    mAnim4?.run {
                        startDelay = 600
                        addListener(this@Hsk3InitChineseStudyView)
                        start()
                    }
                    mAnim5?.run {
                        startDelay = 800
                        addListener(this@Hsk3InitChineseStudyView)
                        start()
                    }
                }
                mEventMap.withEventName("enter_basic_beginners_completion_page").trackMe()

            }
        } else {
            mSubjectsScheduler.schedule(subjectItem)
            // The first subject (index 0) shows the start label, and later subjects show the
            // continue label.
            val btnText = if (subjectNum == 0) LanguageR.string.start_study else LanguageR.string.go_on
            // Progress is (index + 1) times takeProgress; index 2 with takeProgress 100 gives 300,
            // against the max set in initDatasAndListeners.
            mVB.progressBar.setProgress(
                -1,
                (subjectNum + 1) * subjectItem.takeProgress
            )
            btnText
        }
        // A zero id is skipped, so the button keeps its current text.
        if (finishBtnText != 0) mVB.actionButton.setText(finishBtnText)
        animShowBottomItems()
        // Both paths return false.
        return false
    }

    private fun enableAudioPlay(isEnable: Boolean) {
        // The scheduler flag is keyed by the "audioToggle" name.
        mSubjectsScheduler.setAudioEnabled("audioToggle", isEnable)
    }

    /**
     * The button is made present at alpha 0, then after 3 s it fades in and rises 40dp over 300
     * ms; onClick acts only at alpha 1, so taps before then do nothing.
     */
    private fun animShowBottomItems() {
        scopeLaunch {
            mVB.actionButton.run {
                alpha = 0f
                gone(false)
                delay(3000.milliseconds)
                (mAnim4BottomBtn ?: AnimatorSet().apply {
                    playTogether(
                        ObjectAnimator.ofFloat(this@run, "alpha", 0f, 1f),
                        ObjectAnimator.ofFloat(
                            this@run, "translationY",
                            DimenHelper.dp() * 40f, 0f
                        )
                    )
                    duration = 300
                }.also { mAnim4BottomBtn = it })
                    .start()
            }
        }
    }

    /**
     * Inflates a row, adds it to the item container, builds its 400 ms fade and slide animator,
     * stores the animator and title by index, and sets the icon and a numbered title.
     */
    private fun gainAnimPairItemView(itemIndex: Int): Pair<View, AnimatorSet> {
        fetchLayoutInflater().inflate(
            R.layout.init_chinese_study_plate_item_view,
            mVB.itemContainer, false
        )
            .apply itemView@{
                alpha = 0f

                mVB.itemContainer.addView(
                    this, LinearLayout.LayoutParams(MATCH_PARENT, mDp66Px).apply {
                        // Only the last row has no bottom margin, so the 15dp gap appears between
                        // rows only.
                        if (itemIndex != 4) bottomMargin = DimenHelper.dp() * 15
                    }
                )
                val anim = AnimatorSet().apply {
                    playTogether(
                        ObjectAnimator.ofFloat(
                            this@itemView, "alpha", 0f, 1f
                        ),
                        ObjectAnimator.ofFloat(
                            this@itemView, "translationX", mItemAnimStartX, 0f
                        )
                    )
                    duration = 400
                }

                val ivIcon = findViewById<ImageView>(R.id.ivIcon)
                val tvTitle = findViewById<TextView>(R.id.tvTitle)

                val imgRes: Int
                val strRes: Int
                when (itemIndex) {
                    0 -> {
                        mAnim1 = anim; mtvTitle1 = tvTitle
                        imgRes = R.mipmap.node_flag_star; strRes = LanguageR.string.basic_course_feature_1
                    }
                    1 -> {
                        mAnim2 = anim; mtvTitle2 = tvTitle
                        imgRes = R.mipmap.node_flag_block; strRes = LanguageR.string.basic_course_feature_2
                    }
                    2 -> {
                        mAnim3 = anim; mtvTitle3 = tvTitle
                        imgRes = R.mipmap.node_flag_voice_wave;
                        strRes = LanguageR.string.basic_course_feature_3
                    }
                    3 -> {
                        mAnim4 = anim; mtvTitle4 = tvTitle
                        imgRes = R.mipmap.node_flag_dialog; strRes = LanguageR.string.basic_course_feature_4
                    }
                    4 -> {
                        mAnim5 = anim; mtvTitle5 = tvTitle
                        imgRes = R.mipmap.node_flag_trophy; strRes = LanguageR.string.basic_course_feature_5
                    }
                    else -> {
                        imgRes = 0; strRes = 0
                    }
                }.apply {
                    if (imgRes != 0) ivIcon.setImageResource(imgRes)
                    // Index 0 gives "1. " followed by the first feature string.
                    if (strRes != 0) tvTitle.text =
                        "%s. %s".format(itemIndex + 1, getString(strRes))
                }

                mItemViewBg.applyTo(this)
                return this to anim
            }
    }

    override fun initAndShowBreakStudyHintPop(popConfig: ((StudyBreakHintPop) -> Unit)?): Boolean {
        // The base class builds and shows the pop first; its title and hint texts are then
        // replaced.
        return super.initAndShowBreakStudyHintPop(popConfig).also {
            mBreakStudyHintPop?.mVB?.apply {
                tvTitle.setText(LanguageR.string.hint_left_one_minute_done)
                tvHintContent.setText(
                    LanguageR.string.hint_lost_progress_exit_study
                )
            }
        }
    }

    override fun initDatasAndListeners() {
        val viewModel = mViewModel

        // One extra 100 is added to 100 per subject; for example, 5 subjects give a max of 600.
        val maxProgress =
            100 + (viewModel.subjects.size * 100)
        mVB.progressBar.max = maxProgress
        scheduleSubjectItem(viewModel.nextSubjectItem())
    }

    override fun initViews(isInitState: Boolean) {
        // Setup runs only for the initial state, so the binding, listeners and scheduler are
        // created once.
        if (isInitState) {
            val mRoot = rootView
            mVB = InitChineseStudyViewBinding.bind(mRoot)

            bindOnClickListener(*mVB.run { arrayOf(backButton, actionButton) })

            mRoot.setBackgroundColor(0xFFFBF7F7.toInt())

            paddingStatusBarHeight()
            mSubjectsScheduler = SubjectsScheduler(mContext, mVB.subjectContainer, this)

            mEventMap.trackMe()

            mDataIntent?.let { mIsNotFromHome = it.getBooleanExtra("isNotFromHome", false) }
            mVB.audioSwitch.run {
                // The switch is checked before the listener is attached, so this initial state
                // does not reach onCheckedChanged.
                isChecked = true
                gone(false)
                setOnCheckedChangeListener(this@Hsk3InitChineseStudyView)
            }
        }
    }

    override fun onAnimationCancel(anim: Animator) {
    }

    override fun onAnimationEnd(anim: Animator) {
        // The animator is matched by identity, and any animator that is not a row animator is
        // ignored.
        when (anim) {
            mAnim1 -> mtvTitle1?.gone(false)
            mAnim2 -> mtvTitle2?.gone(false)
            mAnim3 -> mtvTitle3?.gone(false)
            mAnim4 -> mtvTitle4?.gone(false)
            mAnim5 -> mtvTitle5?.gone(false)
        }
    }

    override fun onAnimationRepeat(anim: Animator) {
    }

    override fun onAnimationStart(anim: Animator) {
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The choice is kept in the view model and also applied to the scheduler.
        mViewModel.isAudioEnabled = isChecked
        enableAudioPlay(isChecked)
    }

    override fun onClick(v: View?) {
        if (v.clicked()) {
            when (v?.id) {
                R.id.ivHeadBack -> onConsumeBackPressed()
                R.id.tvBtnAction -> {
                    // Close at the end
                    if (v?.alpha == 1f) {
                        if (mIsCourseFinished) {
                            Tracker.send("hsk_study_over")
                            finish()
                        } else {
                            // Audio is switched off before the next item is scheduled.
                            enableAudioPlay(false)
                            scheduleSubjectItem(mViewModel.nextSubjectItem())
                        }
                    }
                }
            }
        }
    }

    override fun onConsumeBackPressed(): Boolean {
        // Once finished, back returns false without base handling.
        if (mIsCourseFinished) return false
        return super.onConsumeBackPressed()
    }

    override fun onHostFinish() {
        super.onHostFinish()

        // All animators are cancelled on teardown, and the row animators also lose their listeners
        // after cancelling.
        mAnim4BottomBtn?.cancel()
        mSubjectsScheduler.showAnimator()?.cancel()
        mAnim1?.run {
            cancel()
            removeAllListeners()
        }
        mAnim2?.run {
            cancel()
            removeAllListeners()
        }
        mAnim3?.run {
            cancel()
            removeAllListeners()
        }
        mAnim4?.run {
            cancel()
            removeAllListeners()
        }
        mAnim5?.run {
            cancel()
            removeAllListeners()
        }
    }

    override fun provideVLayoutRes(): Int {
        // The navigation bar is made transparent and the status bar is configured before the
        // layout id is returned.
        mNavigationBarColor = Color.TRANSPARENT
        peekContextAsActivity()?.let { ViewUtils.setupStatusBar(it, true, true, true, true) }

        // Volume keys adjust the media stream while this screen is shown.
        peekContextAsActivity()?.volumeControlStream = AudioManager.STREAM_MUSIC

        return R.layout.hsk_study_simple_view
    }
}
