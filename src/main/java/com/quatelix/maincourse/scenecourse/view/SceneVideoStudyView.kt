/*
 * Plays a lesson video beside a subtitle list that follows playback, then routes the learner to
 * exercises or out of the page. initViews binds the views and reads the intent extras, and
 * loadData then asks the view model for the video. On success, initSubViews sets up the player and
 * the list, and player progress callbacks drive checkOutSubtitle to highlight and scroll the
 * current sentence. Subtitle taps and the previous/next buttons seek the player and open a time
 * window that filters stale progress callbacks. Pauses go through VideoPlayHelper with reason
 * strings, so each resume path only undoes its own pause.
 */
package com.quatelix.maincourse.scenecourse.view

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.media.AudioManager
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.quatelix.basiclib.R.mipmap
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.pop.CommonPlaySpeedAdjPop
import com.quatelix.basiclib.utils.EventMap
import com.quatelix.basiclib.widget.SnapToStartLinearLayoutManager
import com.quatelix.languagelib.LanguageManager
import com.quatelix.languagelib.R.string
import com.quatelix.maincourse.R.drawable
import com.quatelix.maincourse.R.id
import com.quatelix.maincourse.R.layout
import com.quatelix.maincourse.scenecourse.CommonStudyRoomView
import com.quatelix.maincourse.scenecourse.viewmodel.SceneLearnViewMode
import com.quatelix.maincourse.xp.XpGainInfosView
import com.kingbogo.superplayer.model.SuperPlayerModel
import com.kingbogo.superplayer.model.SuperPlayerState
import com.lxj.xpopup.core.BasePopupView

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import com.chad.library.adapter.base.listener.OnItemClickListener
import unnamed.StudyBreakHintListener as PlayerStateListener
import unnamed.GuideCallback
import unnamed.DimenHelper
import unnamed.ViewUtils
import unnamed.StudyGuider
import unnamed.DeviceUtils
import unnamed.SubtitleAdapter
import unnamed.ActivityStudyVideoBinding
import unnamed.VideoPlayHelper
import unnamed.ThemeManager
import unnamed.ScopeProvider

/**
 * Screen delegate that also listens for subtitle taps, player events, guide steps and speed
 * selection; the hint pop buttons carry case 1 (leaving early), 2 (skipping to exercises) or 3
 * (video finished).
 */
@Deprecated("@since V2140")
class SceneVideoStudyView: CommonStudyRoomView, OnItemClickListener, PlayerStateListener, GuideCallback,
    CommonPlaySpeedAdjPop.OnSpeedSelectStateCallback {

    /**
     * Resolved lazily, so the first use must come after getViewModel can serve it.
     */
    private val mViewModel: SceneLearnViewMode by lazy {
        getViewModel(SceneLearnViewMode::class.java)
    }

    private val mSubtitlesAdapter: SubtitleAdapter by lazy { SubtitleAdapter() }

    /**
     * Assigned only in initViews, so every method that touches views must run after that or it
     * throws.
     */
    private lateinit var mVB: ActivityStudyVideoBinding

    /**
     * The portrait layout params of the video container, captured on the first landscape switch
     * and restored on return to portrait.
     */
    private var mSrcVideoLayoutParams: ViewGroup.LayoutParams ?= null

    /**
     * Makes sure the guide check runs only on the first PLAYING or BUFFERED state.
     */
    private var mIsFirstPlaying = false

    private var mVideoHelper: VideoPlayHelper ?= null

    private var mStudyGuider: StudyGuider ?= null

    private var mLessonId = ""

    private var mLessonBelongCourseId = ""

    private var mVideoUrl = ""

    /**
     * Overwritten from StudyGuider.hasGuided() in initViews; while false, startTimer does nothing
     * and the first playback starts the guide.
     */
    private var mIsPageOptGuided = true

    private var mIsIndependentPage = true

    private val mEventMap: EventMap by lazy {
        EventMap.Builder.create("enter").withEventName("enter_course_video")
    }

    /**
     * Set while the user drags the subtitle list, so that the idle state that follows can start
     * the re-enable timer.
     */
    private var mIsUserDragList = false

    /**
     * Cleared by a user drag so that playback does not scroll the list away from where the user is
     * reading.
     */
    private var mIsCanAutoScroll = true

    private var mJobOfDelay: Job ?= null

    private var mIsVideoPlayFinish = false

    /**
     * Start and end in ms of a manually chosen sentence; a start of 0 means no manual seek is
     * pending.
     */
    private var mManualPlayStartTs = 0L

    private var mManualPlayEndTs = 0L

    /**
     * Last reported play position in ms; -1 means none yet, and checkOutSubtitle ignores negative
     * values.
     */
    private var mCurPlayingProgress = -1L

    private var mLayoutManager: LinearLayoutManager ?= null

    /**
     * Starts at -2 so the first lookup never matches it; from -2, previous goes to -3 and wraps to
     * the last item, and next goes to -1, which is clamped to item 0.
     */
    private var mLastSubtitleIndex = -2

    /**
     * Parallel to mPlaySpeedsDesc, and index 2 is normal speed.
     */
    private val mPlaySpeeds: Array<Float> by lazy {
        arrayOf(0.5f, 0.75f, 1.0f, 1.25f, 1.5f)
    }

    constructor(context: Context): super(context)

    /**
     * Before returning the layout, an independent page routes the volume keys to the music stream
     * and hides the navigation bar.
     */
    override fun provideVLayoutRes(): Int {
        if (mIsIndependentPage) {
            val activity = peekContextAsActivity()
            if (activity != null) {
                activity.volumeControlStream = AudioManager.STREAM_MUSIC
                //隐藏导航栏
                activity.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            }
        }

        return layout.scene_video_study_view
    }

    /**
     * loadData reads mVB, so it relies on initViews having bound it.
     */
    override fun initDatasAndListeners() {
        loadData()
    }

    /**
     * Later non-initial calls do nothing, so extras and views are set up only once.
     */
    override fun initViews(isInitState: Boolean) {
        if (!isInitState) {
            return
        }
        mDataIntent?.apply {
            val lessonId = getStringExtra("id")
            if (!lessonId.isNullOrBlank()) {
                // A blank id is not passed on, but mLessonId still becomes an empty string.
                mViewModel.setLessonId(lessonId)
            }
            mLessonId = lessonId ?: ""
            mVideoUrl = getStringExtra("url") ?: ""
            mLessonBelongCourseId = getStringExtra("courseId") ?: ""
            // startTs is read back as a Long in onHostFinish to compute the time spent on the
            // page.
            mEventMap.with("level", mLessonBelongCourseId)
                .with("courseId", lessonId)
                .with("startTs", System.currentTimeMillis())
        }

        mVB = ActivityStudyVideoBinding.bind(rootView)
        val controllerView = mVB.videoControllerView
        // The controller hides its own speed control because this page has a separate speed button
        // in the control bar.
        controllerView.setMIsVisibleSpeedAdj(false)
        controllerView.resetState()
        controllerView.setMOutsideClickListener(this)
        val controllerVB = mVB.controlBar
        val playStateView = controllerVB.ivPlayState
        controllerView.setMOutsidePlayStateView(playStateView)
        val tvSpeedAdj = controllerVB.tvSpeedAdj
        val ivExit = mVB.ivExit
        // Shape 1 is filled in two colours: light for the speed label and dark for the exit
        // button.
        ThemeManager.newDrawableBuilder()
            .setShape(1)
            .setSolidColor(0xFFF3EDED.toInt())
            .applyTo(tvSpeedAdj)
            .setSolidColor(0xFF1A1A1A.toInt())
            .applyTo(ivExit, true)
        val tvCategory = mVB.tvCategory
        val cornerRadius = DimenHelper.density() * 30f
        // The control bar gets 30 dp corners in white, and the category label gets the shared
        // corner radius with a translucent white fill.
        ThemeManager.newDrawableBuilder().cornersRadius(cornerRadius).setSolidColor(0xFFFFFFFF.toInt())
            .applyTo(controllerVB.root)
            .cornersRadius(DimenHelper.cornerRadiusPx().toFloat())
            .setSolidColor(0x1AFFFFFF)
            .applyTo(tvCategory, true)
        controllerVB.ivTranslate.isSelected = true
        bindOnClickListener(
            controllerVB.ivTranslate,
            controllerVB.ivPrevious,
            playStateView,
            controllerVB.ivNext,
            tvSpeedAdj,
            tvCategory,
            ivExit,
            mVB.loadingStatesView
        )
        // The video container gets a 16:9 height derived from the screen width.
        val heightVidePlayerContainer = ViewUtils.calcHeightByRatio(DeviceUtils.getScreenWidth(false), 16, 9)
        val videoContainer = mVB.videoContainer
        videoContainer.updateLayoutParams<ConstraintLayout.LayoutParams> {
            height = heightVidePlayerContainer
        }
        // Starts in portrait mode, so the top padding clears the status bar.
        rootPadding(isInFullMode = false)

        mIsPageOptGuided = StudyGuider.hasGuided()

        mIsNeedTrackStayTime = true
    }

    /**
     * Only the top padding changes: 0 in full mode, the status bar height otherwise.
     */
    private fun rootPadding(isInFullMode: Boolean) {
        val paddingTopOfRoot = if (isInFullMode) {
            0
        } else BaseViewDelegate.Infos.statusBarHeight()
        val root = mVB.root
        root.setPadding(
            root.paddingLeft, paddingTopOfRoot, root.paddingRight,
            root.paddingBottom
        )
    }

    private fun loadData() {
        val loadView = mVB.loadingStatesView
        // The spinner shows only while the loader is still visible, which means before the first
        // successful load hides it.
        if (loadView.getVisibility() == View.VISIBLE) {
            loadView.loading()
        }
        // On an error, code 30023 also opens the free-trial guide; in every error case the loader
        // is reset so a tap on it calls loadData again.
        mViewModel.loadVideoData { videoData, errMsg ->
            if (errMsg.isNullOrBlank()) {
                initSubViews()
            } else {
                if (30023 == mViewModel.getErrCode()) {
                    guideToEnterFreeTrialOverView()
                }
                loadView.reset()
                toastCenter(string.request_data_fail_retry)
            }
        }
    }

    /**
     * Runs after a successful load: it hides the cover and loader, ties the time reporter to the
     * lesson, and sets up the player and the subtitle list.
     */
    private fun initSubViews() {
        ViewUtils.setVisible(mVB.coverView, false)
        ViewUtils.setVisible(mVB.loadingStatesView, false)

        val videoDetail = mViewModel.getVideoData()
        mTimeReporter.bindLessonId(mLessonId)

        showMuteHintPop()

        var originalUrl = videoDetail?.videoUrl
        // A url passed in the intent overrides the one from the video data and is also written
        // back into that data.
        if (mVideoUrl.isNotBlank()) {
            videoDetail?.videoUrl = mVideoUrl
            originalUrl = mVideoUrl
        }

        mVB.videoControllerView.run {
            setMVideoPlayer(this@SceneVideoStudyView.mVB.videoPlayer)
            // The player reports progress to this class; this is what drives subtitle syncing.
            initPlayer(originalUrl) { playerModel ->
                playerModel.isNeedProgressCallback = true
                playerModel.renderMode = 1
                playerModel.setPlayerListener(this@SceneVideoStudyView)
            }
        }

        val subtitleList = mVB.rvSubtitles
        // The layout manager and adapter are attached only once, even if this method runs again.
        if (subtitleList.layoutManager == null) {
            mLayoutManager = SnapToStartLinearLayoutManager(
                mContext,
                LinearLayoutManager.VERTICAL, false
            )
            subtitleList.layoutManager = mLayoutManager
            subtitleList.adapter = mSubtitlesAdapter
            mSubtitlesAdapter.setOnItemClickListener(this)
        }
        // A drag turns auto-scroll off and cancels any pending re-enable; the idle state after a
        // drag restarts the 3 s timer. Programmatic scrolls never enter DRAGGING, so they leave
        // auto-scroll on.
        val onScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (mIsUserDragList) {
                            delayToEnableScroll()
                        }
                        mIsUserDragList = false
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        mIsUserDragList = true
                        mIsCanAutoScroll = false
                        cancelDelayJob()
                    }
                    else -> {}
                }
            }
        }
        subtitleList.addOnScrollListener(onScrollListener)
        mSubtitlesAdapter.setList(videoDetail?.videoSubtitles)
        // Matches the default tab index 2 of the speed pop.
        mVB.controlBar.tvSpeedAdj.text = "1x"

        // Created last, so mVideoHelper calls made before a successful load are skipped.
        mVideoHelper = VideoPlayHelper(mVB.videoPlayer)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter is SubtitleAdapter) {
            // Tapping a sentence seeks to it and also tells the adapter about the tap.
            assignPlayTheSubtitlePos(position, true)
        }
    }

    /**
     * The index picks both the rate and the label; for example, index 3 gives 1.25f and "1.25x",
     * while index 2 shows "1x" instead of the localized normal label the pop uses.
     */
    override fun onPlaySpeedSelected(curSpeedIndex: Int) {
        val speed = mPlaySpeeds[curSpeedIndex]
        val speedDesc = if (curSpeedIndex == 2) {
            "1x"
        } else {
            mPlaySpeedsDesc[curSpeedIndex]
        }
        mVB.controlBar.tvSpeedAdj.text = speedDesc
        mVB.videoControllerView.setPlaySpeed(speed)
    }

    /**
     * Lazy, so getString runs only when the label is first needed.
     */
    private val mPlaySpeedsDesc: Array<String> by lazy {
        val normalSpeed: String = getString(string.normal)
        arrayOf("0.5x", "0.75x", normalSpeed, "1.25x", "1.5x")
    }

    private var mPlaySpeedAdjPop: CommonPlaySpeedAdjPop ?= null

    /**
     * The tag holds the case set by showBreakStudyHintPopInCase. Cancel in case 2 records the
     * lesson as finished and opens exercises, while cancel in cases 1 and 3 leaves the page.
     * Confirm in case 3 opens exercises; in cases 1 and 2 it only dismisses the pop, so the user
     * keeps watching.
     */
    override fun onStudyBreakHintPopClick(actionView: View) {
        mBreakStudyHintPop?.dismiss()

        val btnFromInCase = actionView.tag as Int
        when (actionView.id) {
            id.tvBtnCancel -> {
                if (btnFromInCase == 2) {
                    reportSceneLearnState(true)
                    enterLearnAndPracticeView()
                } else {
                    doExitPage()
                }
            }
            id.tvBtnConfirm -> {
                if (btnFromInCase == 3) {
                    enterLearnAndPracticeView()
                }
            }
        }
    }

    /**
     * 记录学习到的进度
     */
    private fun reportSceneLearnState(isLearnedFinish: Boolean) {
        // Being within the last 10 s counts as done; for example, 45,000 of 60,000 ms gives 75,
        // 52,000 gives 100 because it is at least 50,000, and an unknown duration of 0 gives 0.
        val studyProgress = if (isLearnedFinish) {
            100
        } else {
            val curPlayPos = mCurPlayingProgress
            val curPlayDuration = mVB.videoControllerView.getMCurTotalDuration()
            if (curPlayDuration > 0) {
                if (curPlayPos >= curPlayDuration - 10 * 1000L) {
                    100
                } else {
                    (curPlayPos * 100 / curPlayDuration).toInt()
                }
            } else 0
        }
        mViewModel.reportLearnState(progress = studyProgress)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        // The app locale is forced into the new configuration before super handles it.
        newConfig?.locale = LanguageManager.Configs.get().getCurLocale()
        super.onConfigurationChanged(newConfig)

        newConfig?.apply {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Captured only once, so later landscape events cannot overwrite the portrait
                // params with the full-screen ones.
                if (mSrcVideoLayoutParams == null) {
                    mSrcVideoLayoutParams = mVB.videoContainer.layoutParams
                }
                // The panel visibility guards both branches, so a repeated event for the same
                // orientation changes nothing.
                if (mVB.subtitlePanel.visibility == View.VISIBLE) {
                    mVB.subtitlePanel.visibility = View.INVISIBLE

                    // Zero width and height with all four edges tied to the parent make the video
                    // fill the screen.
                    val landScapeParams = ConstraintLayout.LayoutParams(0, 0).apply {
                        topToTop = 0
                        bottomToBottom = 0
                        startToStart = 0
                        endToEnd = 0
                    }
                    mVB.videoContainer.layoutParams = landScapeParams
                    mVB.videoPlayer.setBackgroundColor(0xFF000000.toInt())
                    rootPadding(true)
                    mFreeTrialTimeView?.visibility = View.GONE
                }
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (mVB.subtitlePanel.visibility != View.VISIBLE) {
                    mVB.videoContainer.layoutParams = mSrcVideoLayoutParams
                    mVB.subtitlePanel.visibility = View.VISIBLE
                    mVB.videoPlayer.setBackgroundColor(0x0)
                    // Translation is turned back on to match the controller's subtitle state 0,
                    // and the current sentence is re-checked against the last progress.
                    enableSubtitleTranslate(mVB.videoControllerView.getMSubtitleState() == 0)
                    checkOutSubtitle(mCurPlayingProgress)
                    rootPadding(false)
                }
            }
        }

        i(msg = "--> onConfigurationChanged() newConfig = $newConfig")
    }

    override fun isPageHasNavigationBar(): Boolean {
        return false
    }

    override fun onSuperPlayerProgress(
        playerModel: SuperPlayerModel?,
        currentDuration: Long,
        totalDuration: Long
    ) {
        // While a manual seek is pending, progress outside its window comes from before the seek
        // and is dropped. For example, for a sentence at 12,000–15,000 ms a callback at 40,000 is
        // ignored and 12,100 is accepted, which clears the window.
        val manualPlayStartTs = mManualPlayStartTs
        if (manualPlayStartTs > 0) {
            if (currentDuration > mManualPlayEndTs || manualPlayStartTs > currentDuration) {
                return
            }
            mManualPlayStartTs = 0L
            mManualPlayEndTs = 0L
        }
        // The subtitle lookup runs only when the position has actually moved.
        if (mCurPlayingProgress != currentDuration) {
            checkOutSubtitle(currentDuration)
        }
        mCurPlayingProgress = currentDuration
        mVB.videoControllerView.onSuperPlayerProgress(playerModel, currentDuration, totalDuration)
    }

    override fun onSuperPlayerStateChanged(model: SuperPlayerModel?, state: SuperPlayerState?) {
        // The controller gets every state first, so its UI stays current whatever this page does
        // next.
        mVB.videoControllerView.onSuperPlayerStateChanged(model, state)

        if (state != null) {
            when (state) {
                SuperPlayerState.PLAYING, SuperPlayerState.BUFFERED -> {
                    // The first PLAYING or BUFFERED state may start the guide.
                    if (!mIsFirstPlaying) {
                        mIsFirstPlaying = true
                        judgeStudyGuide()
                    }
                }
                SuperPlayerState.ERROR -> {
                    toastCenter(string.playback_failed_check_network)
                }
                SuperPlayerState.COMPLETED -> {
                    hintStudyVideoFinish()
                }
                else -> {}
            }

        }

    }

    /**
     * Builds the guider once with this class as its callback and pauses with "need_guide";
     * onGuideOver resumes playback.
     */
    private fun judgeStudyGuide() {
        if (!mIsPageOptGuided) {
            if (mStudyGuider == null) {
                mStudyGuider = StudyGuider(peekContextAsActivity()!!)
                mStudyGuider!!.setGuideCallback(this)
            }
            mVideoHelper?.pauseBy("need_guide")
            mStudyGuider?.startGuide()
        }
    }

    /**
     * 视频播放完成，提示进入练习
     */
    private fun hintStudyVideoFinish() {
        // Once this flag is set, back and the category button go straight to leaving or to
        // exercises without a pop.
        this.mIsVideoPlayFinish = true
        activityResult(Activity.RESULT_OK)
        reportSceneLearnState(true)

        mVB.videoControllerView.showControlBar(false)

        showStudyFinishHintPop()
    }

    private fun showStudyFinishHintPop() {
        showBreakStudyHintPopInCase(3)
    }

    /**
     * The first call creates, styles and shows the pop through initAndShowBreakStudyHintPop, then
     * reads mBreakStudyHintPop back; later calls re-show that same instance. The texts and tags
     * are then set for the given case.
     */
    private fun showBreakStudyHintPopInCase(inCase: Int) {
        var studyBreakHintPop = mBreakStudyHintPop
        if (studyBreakHintPop == null) {
            initAndShowBreakStudyHintPop { pop ->
                val popVB = pop.mVB
                popVB.tvTitle.paint.isFakeBoldText = false

                val tvBtnCancel = popVB.tvBtnCancel
                val tvBtnConfirm = popVB.tvBtnConfirm
                tvBtnConfirm.setTextColor(0xFF180705.toInt())
                tvBtnCancel.setTextColor(0xFF180705.toInt())
                val tvAbortExercise = popVB.tvBtnCenter
                ViewUtils.setVisible(tvAbortExercise, false)
                tvBtnConfirm.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = DimenHelper.topPadding
                }
            }
            studyBreakHintPop = mBreakStudyHintPop
        } else {
            studyBreakHintPop.show()
        }
        // If the pop is still null after creation, nothing more is set.
        val popViewBinding = studyBreakHintPop?.mVB ?: return
        val tvBtnCancel = popViewBinding.tvBtnCancel
        val tvBtnConfirm = popViewBinding.tvBtnConfirm
        val tvTitle = popViewBinding.tvTitle
        val ivPandaImg = popViewBinding.ivPanda

        // A resource id of 0 means the current text is kept.
        var confirmAlertTitleRes = 0
        var btnConfirmRes = 0
        var btnCancelRes = 0
        // Reset on every call because the pop is reused, and only case 3 swaps in the trophy
        // image.
        var resForPandaImg = mipmap.panda_male_hint_exit
        // Both buttons carry the case so that onStudyBreakHintPopClick can tell which flow was
        // shown.
        tvBtnConfirm.tag = inCase
        tvBtnCancel.tag = inCase
        when (inCase) {
            /**
             * 强行【进入训练】Tag
             */
            2 -> {
                confirmAlertTitleRes = string.confirm_skip_video
                btnConfirmRes = string.continue_watching
                btnCancelRes = string.do_exercise
            }

            /**
             * 看完视频确定【进入训练】Tag
             */
            3 -> {
                confirmAlertTitleRes = string.video_end_do_exercise
                btnConfirmRes = string.do_exercise
                btnCancelRes = string.leave
                resForPandaImg = mipmap.panda_with_trophy_100x100
            }

            /**
             * 未看完就返回【退出视频学习】Tag
             */
            1 -> {
                confirmAlertTitleRes = string.dont_go_almost_done_lesson
                btnConfirmRes = string.continue_watching
                btnCancelRes = string.leave
            }
        }

        ivPandaImg.setImageResource(resForPandaImg)
        if (btnConfirmRes != 0) {
            tvBtnConfirm.setText(btnConfirmRes)
        }
        if (btnCancelRes != 0) {
            tvBtnCancel.setText(btnCancelRes)
        }
        if (confirmAlertTitleRes != 0) {
            tvTitle.setText(confirmAlertTitleRes)
        }
    }

    private fun enterLearnAndPracticeView() {
        // The XP infos are cached before the exercise page starts.
        SceneLearnAndPracticeView.Helper.cacheGainExpInfos(mViewModel.getGainExpInfos())
        SceneLearnAndPracticeView.Helper.start(mContext, mLessonBelongCourseId, mLessonId)
        reportEvent("click_course_video_starexercises_btn")
        finish()
    }

    /**
     * Shows the XP gain page only when the view model has gain infos, and finishes in either case.
     */
    private fun doExitPage() {
        val expGainInfos = mViewModel.getGainExpInfos()
        if (expGainInfos != null) {
            XpGainInfosView.Enter.start(mContext, expGainInfos, "")
        }
        finish()
    }

    override fun showBreakStudyHintPop() {
        // A completed video gets the finish pop; otherwise case 1 is shown. Pausing with
        // "show_pop" lets onPopDismiss resume only this pause.
        if (SuperPlayerState.COMPLETED == mVB.videoPlayer.getPlayState()) {
            showStudyFinishHintPop()
        } else {
            showBreakStudyHintPopInCase(1)
        }

        mVideoHelper?.pauseBy("show_pop")
    }

    override fun onClick(v: View?) {
        val controllerVB = mVB.controlBar
        when (v?.id) {

            id.loadingStatesView -> {
                loadData()
            }

            id.ivExit -> {
                onConsumeBackPressed()
            }

            // Once the video has finished, the tap goes straight to exercises; before that it asks
            // for confirmation with case 2.
            id.tvCategory -> {
                reportEvent("click_course_video_goexercises_btn")
                if (mIsVideoPlayFinish) {
                    enterLearnAndPracticeView()
                    return
                }
                showBreakStudyHintPopInCase(2)
            }

            // Flips the icon state and passes the new value to the adapter.
            controllerVB.ivTranslate.id -> {
                val newState = !v!!.isSelected
                v.isSelected = newState
                mSubtitlesAdapter.setTranslateEnabled(newState)
            }

            controllerVB.ivPrevious.id -> {
                if (ViewUtils.isValidClick(v)) {
                    val currentItemPos = mLastSubtitleIndex
                    val nextItemPos = currentItemPos - 1
                    // Wraps backwards; for example, at index 0 the target -1 becomes the last
                    // item.
                    val finalPlayItemPos = if (nextItemPos >= 0) nextItemPos else mSubtitlesAdapter.defItemCount - 1
                    i(msg = "--> 上一句, finalPlayItemPos = $finalPlayItemPos")
                    assignPlayTheSubtitlePos(finalPlayItemPos, false)
                }
            }

            controllerVB.ivPlayState.id -> {
                mVB.videoControllerView.togglePlay()
            }

            controllerVB.ivNext.id -> {
                if (ViewUtils.isValidClick(v)) {
                    val currentItemPos = mLastSubtitleIndex
                    // Past the last item, assignPlayTheSubtitlePos clamps the target to 0, so next
                    // wraps to the first sentence.
                    val nextItemPos = currentItemPos + 1
                    i(msg = "--> 下一句, nextItemPos = $nextItemPos")
                    assignPlayTheSubtitlePos(nextItemPos, false)
                }
            }

            controllerVB.tvSpeedAdj.id -> {
                showOrCancelAdjPlaySpeedPop(true)
            }

            mVB.videoControllerView.mVB.ivSubtitleSwitch.id -> {
                // Toggles the controller subtitle state between 0 and 1.
                val newState = mVB.videoControllerView.getMSubtitleState() == 0
                mVB.videoControllerView.setMSubtitleState(if (newState) 1 else 0)
            }
        }
    }

    /**
     * The pop is built once with index 2 selected, and showPop is told whether this is its first
     * show.
     */
    private fun showOrCancelAdjPlaySpeedPop(isToShowOrCancel: Boolean) {
        var playSpeedAdjPop = mPlaySpeedAdjPop
        if (isToShowOrCancel) {
            val isFirstInit: Boolean
            if (playSpeedAdjPop == null) {
                playSpeedAdjPop = CommonPlaySpeedAdjPop(mContext)
                playSpeedAdjPop.setMCustomTabIndicatorRes(drawable.tab_indicator_4_scene_play_speed_item)
                playSpeedAdjPop.setMTabTitles(mPlaySpeedsDesc)
                playSpeedAdjPop.setMOnSpeedSelectStateCallback(this)
                playSpeedAdjPop.setMCurTabIndex(2)
                mPlaySpeedAdjPop = playSpeedAdjPop
                isFirstInit = true
            } else {
                isFirstInit = false
            }
            playSpeedAdjPop.showPop(isFirstInit)
        } else {
            playSpeedAdjPop?.dismiss()
        }
    }

    /**
     * Keeps the translate icon and the adapter in step.
     */
    private fun enableSubtitleTranslate(isEnable: Boolean) {
        mVB.controlBar.ivTranslate.isSelected = isEnable
        mSubtitlesAdapter.setTranslateEnabled(isEnable)
    }

    /**
     * Mutates the shared mEventMap, which is why onStop and onHostFinish set their own event id
     * and name before tracking.
     */
    private fun reportEvent(eventName: String) {
        mEventMap.withEventId("click")
            .withEventName(eventName).trackMe()
    }

    /**
     * Cancelling first means only the latest drag counts. The job runs in the app scope, so
     * onHostFinish cancels it.
     */
    private fun delayToEnableScroll() {
        mJobOfDelay?.cancel()
        mJobOfDelay = ScopeProvider.appScope()
            .launch {
                delay(3000L)  // 延迟 3000毫秒
                mIsCanAutoScroll = true
            }
    }

    private fun cancelDelayJob() {
        mJobOfDelay?.cancel()
    }

    /**
     * 检查字幕同步问题
     */
    private fun checkOutSubtitle(curPlayDuration: Long) {
        // Negative positions come from the -1 start value and are ignored.
        if (curPlayDuration < 0) {
            return
        }
        val subtitlePair = mViewModel.findSubtitleAt(curPlayDuration)
        val nextSubtitlePosIndex = subtitlePair.first
        // The same sentence as before needs no UI change.
        if (nextSubtitlePosIndex == mLastSubtitleIndex) {
            return
        }
        val nextItemPos = nextSubtitlePosIndex.toInt()
        // A negative index means no sentence at this time; the last index is then kept, so
        // previous and next still work from it.
        val hasNewSentence = nextItemPos >= 0
        if (hasNewSentence) {
            mLastSubtitleIndex = nextItemPos
        }

        val rectVideoControllerView = mVB.videoControllerView
        val inFullMode = rectVideoControllerView.mIsInFullMode
        // Full mode has no visible list, so only the overlay text is updated, even when there is
        // no sentence.
        if (inFullMode) {
            // 全屏沉浸模式，只更新字幕
            rectVideoControllerView.showSubtitle(subtitlePair.second)
            return
        }
        // 非全屏模式，更新对应的字幕条目
        if (hasNewSentence) {
            mSubtitlesAdapter.markSelected(nextItemPos)
            // Highlighting always happens, but scrolling waits until the 3 s after a user drag
            // have passed.
            if (mIsCanAutoScroll) {
                scrollToTargetPosition(nextItemPos)
            }
        }
    }

    override fun onUserBuyVip() {
        super.onUserBuyVip()
        // The helper is told about the unlock after the base class handles the purchase.
        mVideoHelper?.setVipUnlocked(true)
    }

    /**
     * 滚动到指定位置，左上角对齐
     */
    private fun scrollToTargetPosition(targetItemPos: Int) {
        // Offset 0 puts the item at the top of the list.
        if (targetItemPos >= 0) {
            mLayoutManager?.scrollToPositionWithOffset(targetItemPos, 0)
        }
    }

    /**
     * @param isNeedNotifyAdapter 是否需要通知 adapt 更新
     */
    private fun assignPlayTheSubtitlePos(targetSubtitlePos: Int, isNeedNotifyAdapter: Boolean = false) {
        // Out-of-range targets fall back to item 0. mLastSubtitleIndex is not changed here; it
        // follows once progress reaches the sentence.
        val defItemCount = mSubtitlesAdapter.defItemCount
        val finalItemPos = if (targetSubtitlePos >= 0 && targetSubtitlePos < defItemCount) targetSubtitlePos else 0
        val subtitlesBean = mSubtitlesAdapter.getItemOrNull(finalItemPos)
        if (subtitlesBean != null) {
            val startTs = subtitlesBean.startTs
            // Opens the window that onSuperPlayerProgress uses to drop stale callbacks.
            mManualPlayStartTs = startTs
            mManualPlayEndTs = subtitlesBean.endTs
            mVB.videoControllerView.pauseForSeek()
            mVB.videoControllerView.seekTo(startTs)
            i(msg = "--> assignPlayTheSubtitlePos() startTs = $startTs, finalItemPos = $finalItemPos")
            // This scroll ignores mIsCanAutoScroll because the user chose the sentence.
            scrollToTargetPosition(finalItemPos)
            // Only subtitle taps pass true; the previous and next buttons do not notify the
            // adapter.
            if (isNeedNotifyAdapter) {
                mSubtitlesAdapter.theItemClicked(finalItemPos, doNotifyAdapt = false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val guider = mStudyGuider
        // While the guide is showing, playback stays paused until onGuideOver.
        if (guider == null || !guider.isGuiding()) {
            mVideoHelper?.tryResume()
        }
    }

    override fun onStop() {
        super.onStop()

        val curReason = mVideoHelper?.pauseReason()
        // A pause with an existing reason, such as "show_pop", keeps that reason so its own resume
        // path still applies.
        val mayZero = curReason.isNullOrBlank()
        if (mayZero) {
            mVideoHelper?.pauseBy("in_on_pause")
        }

        val curPageDuration = mPageStayTs
        // Stays under 5 s are not reported; after a report the counter is reset to 0.
        if (curPageDuration >= 5000L) {
            mEventMap.withEventId("stay")
                .withEventName("stay_course_video")
                .with("timeDuration", curPageDuration).trackMe()
            mPageStayTs = 0L
        }
    }

    override fun onHostFinish() {
        super.onHostFinish()
        val videoView = mVB.videoPlayer
        // The player is stopped before the final partial progress is reported.
        videoView.stop(true)
        reportSceneLearnState(isLearnedFinish = false)
        cancelDelayJob()

        // Reports the time since startTs in whole seconds; for example, 95,400 ms gives 95.
        val time = System.currentTimeMillis() - (mEventMap["startTs"] as Long)
        mEventMap.withEventId("enter")
            .withEventName("enter_course_video")
            .with("timeDuration", time / 1000).trackMe()
    }

    override fun provideGuideHighLightView(curGuideStep: Int): View? {
        // Step 4 highlights the first subtitle row and gets null if that row is not laid out;
        // steps without a view return null.
        return when (curGuideStep) {
            1 -> mVB.videoContainer
            2 -> mVB.controlBar.tvSpeedAdj
            4 -> mLayoutManager?.findViewByPosition(0)
            else -> null
        }
    }

    override fun onGuideOver() {
        // Marks the page as guided, which also lets startTimer run.
        mIsPageOptGuided = true
        mVideoHelper?.resume()
    }

    override fun onPopDismiss(thePopView: BasePopupView) {
        super.onPopDismiss(thePopView)

        val videoHelper = mVideoHelper ?: return
        // Only a pause from showBreakStudyHintPop is resumed here; other pause reasons stay.
        if (videoHelper.isPausedBy("show_pop")) {
            mVideoHelper?.resume()
        }
    }

    override fun onHiddenChanged(isHidden: Boolean) {
        // Only hiding pauses the video; showing the page again resumes nothing here.
        if (isHidden) {
            mVideoHelper?.pauseBy("in_hidden")
        }
    }

    override fun onConsumeBackPressed(): Boolean {
        val inFullMode = mVB.videoControllerView.mIsInFullMode
        // In full mode back is consumed and nothing else happens.
        if (inFullMode) {
            return true
        }
        if (mIsVideoPlayFinish) {
            doExitPage()
            return true
        }
        return super.onConsumeBackPressed()
    }

    override fun startTimer() {
        // The study timer does not start until the guide is over.
        if (!mIsPageOptGuided) {
            return
        }
        super.startTimer()
    }
}
