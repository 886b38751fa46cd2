/*
 * Runs a video lesson screen. The companion stores the lesson data in a static slot and starts the
 * host activity. initViews binds the layout, then initDatasAndListeners observes loading and calls
 * loadData, which gives the stored data to the view model and builds the player, subtitle list and
 * play helper in initSubViews. Player callbacks drive the UI: progress ticks select and scroll to
 * the subtitle for the current time, and state changes switch the play icon, the loading view and
 * the exercise button. Pauses are tagged with reasons through VideoPlayHelper, so popups, hiding,
 * stopping and the guide can resume playback selectively.
 */
package com.quatelix.maincourse.speak.ui

import android.content.Context
import android.media.AudioManager
import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quatelix.basiclib.R as BasicR
import com.quatelix.basiclib.mvx.StarterIntent
import com.quatelix.basiclib.utils.EventMap
import com.quatelix.basiclib.widget.SnapToStartLinearLayoutManager
import com.quatelix.languagelib.R as LanguageR
import com.quatelix.maincourse.R
import com.quatelix.maincourse.scenecourse.CommonStudyRoomView
import com.quatelix.maincourse.speak.model.SpeakVideoData
import com.quatelix.maincourse.speak.pop.HintVideoFinishPop
import com.quatelix.maincourse.speak.pop.SpeakStagePartEnterPop
import com.quatelix.maincourse.speak.viewmodel.SpeakCourseViewModel
import com.quatelix.maincourse.speak.viewmodel.SpeakVideoStudyViewModel
import com.quatelix.maincourse.xp.XpGainInfosView
import com.kingbogo.superplayer.model.SuperPlayerModel
import com.kingbogo.superplayer.model.SuperPlayerState
import com.lxj.xpopup.core.BasePopupView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.milliseconds
import unnamed.ScopeProvider as AppScopes
import unnamed.BackgroundHelper
import androidx.core.content.ContextCompat
import unnamed.DimenHelper
import unnamed.GuideCallback as HostCallbacks
import unnamed.KeyValueStorage
import unnamed.MuteHelper
import com.chad.library.adapter.base.listener.OnItemClickListener
import unnamed.SpeakVideoStudyBinding
import unnamed.StudyBreakHintListener
import unnamed.StudyGuider
import unnamed.SpeakVideoSubtitlesAdapter as SubtitlesAdapter
import unnamed.ThemeManager
import unnamed.VideoPlayHelper
import unnamed.ViewUtils

/**
 * Besides its base class, it listens for taps on subtitle list items (onItemClick) and for the
 * spelling switch (onCheckedChanged).
 */
class SpeakVideoStudyView(context: Context)
    : CommonStudyRoomView(context), HostCallbacks, StudyBreakHintListener, OnItemClickListener,
        CompoundButton.OnCheckedChangeListener {

    companion object Enter {

        /**
         * Shared between start() and loadData(). Only the lesson id travels in the intent, so the
         * full data must be stored here before the page is created. It stays set after the page
         * closes until the next start() overwrites it.
         */
        private var sCurStudyData: SpeakVideoData? = null

        fun start(context: Context, data: SpeakVideoData?) {
            // A null argument starts no page and leaves the previously stored data in place.
            if (data == null) {
                return
            }

            sCurStudyData = data

            // Only belongLessonId goes into the intent, under "id". initViews reads it back with a
            // default of 0.
            StarterIntent(context, SpeakVideoStudyActivity::class.java)
                .putExtra("id", data.belongLessonId)
                .start(context)
        }
    }

    /**
     * Assigned in initViews on its initial call. It is lateinit, so any method that reads it
     * before then throws.
     */
    private lateinit var mVB: SpeakVideoStudyBinding

    // 是否独立页面
    private var mIsIndependentPage = true

    private val mViewModel: SpeakVideoStudyViewModel by lazy {
        getViewModel(SpeakVideoStudyViewModel::class.java)
    }
    private val mSubtitlesAdapter: SubtitlesAdapter by lazy { SubtitlesAdapter() }
    /**
     * Created in initSubViews only when the RecyclerView has no layout manager yet. While it is
     * null, scrolling and the guide's step-4 lookup do nothing.
     */
    private var mLayoutManager: LinearLayoutManager? = null

    /**
     * When not blank, initSubViews plays this URL and also writes it into the data's videoUrl. It
     * starts empty, so the data's own URL is used.
     */
    private var mVideoUrl = ""

    // 视频播放辅助
    private var mVideoHelper: VideoPlayHelper? = null

    /**
     * Read from the intent in initViews, then bound to mTimeReporter in initSubViews as a string.
     */
    private var mLessonId = 0

    // 发音书写是否开启
    private var mIsPinyinEnable = true

    // 数据埋点
    private val mEventMap: EventMap by lazy {
        // This single instance is reused for the enter, stay and click events. Each tracking call
        // sets its own event id and name before trackMe.
        EventMap.Builder.create("enter").withEventName("enter_course_video")
    }

    // 延迟开放自动滚动的任务
    private var mJobOfDelay: Job? = null

    /**
     * Loop label texts. enableVideoLoop shows mTextLoopStop while looping is on and this text
     * while it is off.
     */
    private val mTextLoopPlay by lazy {
        getString(LanguageR.string.loop_playback)
    }
    private val mTextLoopStop by lazy {
        getString(LanguageR.string.off_loop_playback)
    }

    // 是否用户手动拖拽列表（字幕）
    private var mIsUserDragList = false

    // 是否可以自动滚动字幕列表
    private var mIsCanAutoScroll = true

    // 当前播放进度
    private var mCurPlayingProgress = -1L

    // 上一次选中的字幕位置
    private var mLastSubtitleIndex = -2

    // 当前播放速度：下标
    private var mCurPlaySpeedIndex = 0

    // 发音课 VM
    private val mSpeakCourseViewModel by lazy {
        getViewModel(SpeakCourseViewModel::class.java)
    }

    // 视频播放速度
    private val mPlaySpeeds: Array<Float> by lazy {
        // Read in parallel with mPlaySpeedsDesc by index. onPlaySpeedSelected cycles the index
        // through 0, 1, 2 and wraps back to 0.
        arrayOf(
            1.0f,
            0.7f,
            0.5f
        )
    }

    // 视频播放速度描述
    private val mPlaySpeedsDesc: Array<String> by lazy {
        // Must keep the same length and order as mPlaySpeeds, because both arrays are read with
        // the same index.
        arrayOf(
            "1x",
            "0.7x",
            "0.5x"
        )
    }

    // 视频结束布局提示
    private var mVideoFinishHintPop: HintVideoFinishPop? = null

    // 视频是否播放完毕
    private var mIsVideoPlayFinish = false

    /**
     * Nonzero only while a tapped subtitle is playing. onSuperPlayerProgress ignores ticks outside
     * [start, end] until one lands inside, then clears both values.
     */
    private var mManualPlayStartTs = 0L // 用户手动点击字幕时的开始时间
    private var mManualPlayEndTs = 0L // 用户手动点击字幕时的结束时间

    // 新手指导
    private var mStudyGuider: StudyGuider? = null

    /**
     * Besides returning the layout, this sets up the host activity when the view is its own page:
     * the volume keys control the media stream and the navigation bar is hidden.
     */
    override fun provideVLayoutRes(): Int {
        if (mIsIndependentPage) {
            peekContextAsActivity()?.let { activity ->

                activity.volumeControlStream = AudioManager.STREAM_MUSIC

                activity.window?.run {

                    // Assignment replaces any other system UI flags, leaving only hide-navigation
                    // set.
                    decorView?.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

                }

            }

        }
        return R.layout.speak_video_study_view
    }

    override fun initViews(isInitState: Boolean) {
        // Only the initial call does any setup. Later calls with isInitState false return without
        // touching the binding.
        if (!isInitState) {
            return
        }

        // 数据埋点
        mDataIntent?.let { intent ->

            mLessonId = intent.getIntExtra("id", 0)

            // The enter event carries the current level, the topic id from the static data (null
            // if absent) and the lesson id read just above.
            mEventMap
                .with("level", SpeakCourseViewModel.curLevel)
                .with(
                    "courseId",
                    sCurStudyData?.curStudyPartData?.belongTopicId
                )
                .with("lessonId", mLessonId)
                .trackMe()
        }

        // view binding
        val root = rootView
        val vb = SpeakVideoStudyBinding.bind(root)
        mVB = vb

        val context = mContext

        // 翻译切换、循环播放图标
        BackgroundHelper.applyTo(
            ThemeManager.selectorDrawable()
                .selected(ContextCompat.getDrawable(context, BasicR.mipmap.translate_enable_white))
                .unselected(ContextCompat.getDrawable(context, BasicR.mipmap.translate_enable_orange)),
            vb.ivTranslateSwitch
        )
            .selected(ContextCompat.getDrawable(context, BasicR.mipmap.loop_on_white_20x20))
            .unselected(ContextCompat.getDrawable(context, BasicR.mipmap.loop_off_white_20x20))
            .into(vb.ivLoop, true)

        // 背景处理
        val shapeBuilder = ThemeManager.shapeDrawable()
        // Corner radii are dp values scaled by screen density. On a density-3.0 screen the toolbar
        // gets 10 × 3.0 = 30 px and the loop pill gets 300 px.
        BackgroundHelper.applyTo(
            shapeBuilder.cornerRadius(DimenHelper.density() * 10.0f).solidColor(872415231),
            vb.llToolbar
        )
            .cornerRadius(DimenHelper.density() * 100f)
            .solidColor(1711276032)
            .into(vb.llLoop, true)

        // Translation starts selected. onClick toggles this flag and passes the new state to the
        // subtitle adapter.
        vb.ivTranslateSwitch.isSelected = true

        vb.btnStarExercises.run {

            val colorBuilder = ThemeManager.colorStateList()
                .normalColor(-15202555)
                .disabledColor(-4871254)
            BackgroundHelper.applyTo(colorBuilder, mTvTitleView)

            mIsEqualMarginInDisableState = true

        }

        // The player is disabled here and re-enabled in initSubViews after a model has been handed
        // to it.
        ViewUtils.setEnabled(vb.videoView, false)

        bindOnClickListener(
            arrayOf(
                vb.ivTranslateSwitch,
                vb.tvSpeed,
                vb.ivBack,
                vb.videoView,
                vb.btnStarExercises,
                vb.llLoop
            )
        )

        paddingStatusBarHeight()

        // Turns on stay-time tracking. onStop reads the result from mPageStayTs.
        mIsNeedTrackStayTime = true

        // 发音书写是否开启
        vb.switchSpell.let { isb ->

            val value: Boolean = KeyValueStorage.get("is_speak_spell_enable", true)

            // The stored preference defaults to true. The switch and mIsPinyinEnable start equal,
            // so onStop writes only when the user has changed the switch.
            isb.isChecked = value
            mIsPinyinEnable = value
            // The listener is attached after isChecked is set, so the initial value does not reach
            // onCheckedChanged.
            isb.setOnCheckedChangeListener(this)
        }

    }

    /**
     * Only the adapter is updated here. The stored preference and mIsPinyinEnable are synced in
     * onStop by comparing them with the switch.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        mSubtitlesAdapter.switchPinyinEnable(isChecked)
    }

    override fun initDatasAndListeners() {
        val vm = mViewModel
        // When loading ends and star exercises exist, the dialog is dismissed and the exercise
        // button is enabled at once. Otherwise only the dismissal runs, inside scopeLaunch.
        observeLiveData(vm.loadingState()) { isLoading ->
            if (isLoading) {
                showLoading()
            } else if (vm.hasStarExercises()) {
                dismissLoading()
                ViewUtils.setEnabled(mVB.btnStarExercises, true)
            } else {
                scopeLaunch {
                    dismissLoading()
                }
            }
        }
        // Called after the observer is registered, so the loading state that loadData triggers is
        // observed.
        loadData()
    }

    /**
     * Routes taps by view id. Each branch handles one control bound in initViews; the load-states
     * branch reloads the data.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        val vb = mVB

        if (v.id == vb.ivBack.id) {
            onConsumeBackPressed()
        } else if (v.id == R.id.videoView) { // 播放/暂停
            actionPlayState()
        } else if (v.id == vb.loadStatesView.id) { // 重新加载数据
            loadData()
        } else if (v.id == R.id.ivTranslateSwitch) { // 翻译切换
            v.isSelected = !v.isSelected
            mSubtitlesAdapter.switchTranslation(v.isSelected)
        } else if (v.id == vb.tvSpeed.id) { // 速度
            // Passes the next index, which onPlaySpeedSelected wraps from 3 to 0, so taps go 1x →
            // 0.7x → 0.5x → 1x.
            onPlaySpeedSelected(mCurPlaySpeedIndex + 1)
        } else if (v.id == vb.llLoop.id) { // 循环播放
            v.isSelected = !v.isSelected
            enableVideoLoop(v.isSelected)

            // After the loop flag changes, playback flips the same way a tap on the video does:
            // paused resumes, playing pauses, and an ended or idle player replays.
            actionPlayState()

        } else if (v.id == vb.btnStarExercises.id) { // 星球练习
            reportEvent("click_course_video_starexercises_btn")

            val vm = mViewModel
            val info = vm.getGainExpInfos()

            // Zero values mean no next lesson. A zero nextLessonId from the view model's info is
            // treated the same way.
            var nextLessonId = 0
            var nextPartType = 0
            var isIntraPartType = false
            if (info != null) {
                nextLessonId = info.nextLessonId
                nextPartType = info.nextPartType
            }

            // Falls back to the current lesson and this video's part type, flagged as intra-part.
            // For example, with null info nextLessonId becomes the current id and nextPartType
            // becomes curStudyPartData.partType, or 0 if that is missing.
            if (nextLessonId == 0) {
                nextLessonId = vm.getCurLessonId()
                isIntraPartType = true
                nextPartType = vm.getVideoData()?.curStudyPartData?.partType ?: 0
            }

            val pdata = SpeakCourseViewModel.getLayerPartData(
                nextLessonId,
                nextPartType,
                isIntraPartType
            )

            // With part data, the enter popup is shown and the page finishes from its callback.
            // Without part data, the page finishes at once.
            if (pdata != null) {

                // 进入练习之前，调起弹窗
                SpeakStagePartEnterPop.create(
                    mContext,
                    pdata,
                    mSpeakCourseViewModel
                ) {
                    finish()
                }

            } else {
                finish()
            }
        }
    }

    /**
     * Matches provideVLayoutRes, which hides the navigation bar.
     */
    override fun isPageHasNavigationBar(): Boolean {
        return false
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        // Only taps on the subtitle adapter seek. They also pass true so the adapter marks the
        // tapped row.
        if (adapter is SubtitlesAdapter) {
            assignPlayTheSubtitlePos(position, true)
        }

    }

    /**
     * Resumes only when the helper reports the pause reason "show_pop", the tag that
     * showBreakStudyHintPop sets. Pauses made for other reasons stay in effect.
     */
    override fun onPopDismiss(thePopView: BasePopupView) {
        super.onPopDismiss(thePopView)

        // 弹窗关闭后恢复播放
        mVideoHelper?.let { helper ->

            if (helper.isPausedBy("show_pop")) {
                helper.resume()
            }

        }

    }

    /**
     * Guide step 2 highlights the speed label and step 4 highlights the first subtitle row. Step 4
     * yields null if that row is not laid out or no layout manager exists yet. Every other step
     * gets null.
     */
    override fun provideGuideHighLightView(curGuideStep: Int): View? {
        return when (curGuideStep) {
            1 -> {
                null
            }
            2 -> {
                mVB.tvSpeed
            }
            4 -> {
                (mLayoutManager
                    ?.findViewByPosition(0))
            }
            else -> {
                null
            }
        }
    }

    override fun onGuideOver() {
        // 引导结束 ==> 继续播放视频
        mVideoHelper?.resume()
    }

    override fun onConsumeBackPressed(): Boolean {
        return super.onConsumeBackPressed()
    }

    /**
     * The listener is removed before stop(true) so callbacks caused by stopping do not reach a
     * finishing page. The pending auto-scroll job is then cancelled.
     */
    override fun onHostFinish() {
        super.onHostFinish()

        val player = mVB.videoView
        player.currentPlayerModel?.setPlayerListener(null)
        player.stop(true)

        cancelDelayJob()
    }

    override fun onStop() {
        super.onStop()

        // Tags the pause with "in_on_pause" only when no reason is already set, so an existing
        // reason such as "show_pop" is kept.
        mVideoHelper?.let { helper ->

            if (helper.pauseReason().isNullOrBlank()) {
                helper.pauseBy("in_on_pause")
            }

        }

        val stayTs = mPageStayTs
        // A stay of 5000 ms or more is reported and the counter reset. For shorter stays
        // mPageStayTs is left as it is.
        if (stayTs >= 5000) {

            // 页面停留时长埋点
            mEventMap
                .withEventId("stay")
                .withEventName("stay_course_video")
                .with("timeDuration", stayTs)
                .trackMe()

            // 恢复时长
            mPageStayTs = 0L
        }

        // 更新是否开启发音书写
        val isChecked = mVB.switchSpell.isChecked
        // Writes the preference only when the switch differs from the value loaded or last saved.
        if (mIsPinyinEnable != isChecked) {
            KeyValueStorage.put("is_speak_spell_enable", isChecked)
            mIsPinyinEnable = isChecked
        }

    }

    override fun onResume() {
        super.onResume()

        // tryResume runs when mStudyGuider is null or not guiding. During the guide, onGuideOver
        // resumes playback instead.
        mStudyGuider
            ?.takeIf { guide ->
                guide.isGuiding() // 新手引导中

            }
            ?: run {

                mVideoHelper?.tryResume()

            }

    }

    override fun onHiddenChanged(isHidden: Boolean) {
        // Only hiding pauses playback, with reason "in_hidden". Becoming visible again does
        // nothing here.
        if (isHidden) {
            mVideoHelper?.pauseBy("in_hidden")
        }
    }

    override fun onUserBuyVip() {
        super.onUserBuyVip()
        mVideoHelper?.setVipUnlocked(true)
    }

    override fun onSuperPlayerProgress(
        playerModel: SuperPlayerModel?,
        currentDuration: Long,
        totalDuration: Long
    ) {

        // 与用户手动点击字幕配合 | 指定结束进度
        if (mManualPlayStartTs > 0) {

            if (currentDuration > mManualPlayEndTs) {
                return
            } else if (mManualPlayStartTs > currentDuration) {
                return
            } else {

                // 结束人为点击
                mManualPlayStartTs = 0L
                mManualPlayEndTs = 0L
            }

        }

        // The subtitle is looked up again only when the reported time differs from the previous
        // tick.
        if (mCurPlayingProgress != currentDuration) {
            checkOutSubtitle(currentDuration)
        }

        mCurPlayingProgress = currentDuration
    }

    override fun onSuperPlayerStateChanged(
        model: SuperPlayerModel?,
        state: SuperPlayerState?
    ) {
        when (state) {
            SuperPlayerState.IDLE,
            SuperPlayerState.ERROR -> {

                if (SuperPlayerState.ERROR == state) {
                    toastCenter(LanguageR.string.playback_failed_check_network)
                }

                // Idle and error both show the play icon and the loop pill. Only error also shows
                // the network toast.
                visiblePlayStateIcon(true, false)
            }

            SuperPlayerState.BUFFERED,
            SuperPlayerState.PLAYING -> {

                // Buffered and playing hide the loading view, the play icon and the loop pill.
                showOrCancelLoadState(false)
                visiblePlayStateIcon(false)
            }

            SuperPlayerState.COMPLETED -> {

                // Completion marks the video finished, then shows the play icon so a tap replays.
                hintStudyVideoFinish()
                visiblePlayStateIcon(true, false)

            }

            SuperPlayerState.PREPARED -> {

                showOrCancelLoadState(false)

            }

            SuperPlayerState.PAUSED -> {

                visiblePlayStateIcon(true, false)

            }

            SuperPlayerState.STOPPED -> {

                visiblePlayStateIcon(true, false)
            }

            else -> {

            }

        }

    }

    // 播放状态
    private fun actionPlayState() {
        // Holds the icon shown afterwards. Replaying or resuming shows the pause image; pausing
        // and unknown states show the play image.
        var isPlayingOrNot = true
        val vb = mVB

        when (vb.videoView.playState) {

            SuperPlayerState.ERROR,
            SuperPlayerState.IDLE,
            SuperPlayerState.COMPLETED,
            SuperPlayerState.STOPPED -> {
                showOrCancelLoadState(true)

                // 重播
                replayVideo()

            }

            SuperPlayerState.PREPARING,
            SuperPlayerState.BUFFERING,
            SuperPlayerState.BUFFERED,
            SuperPlayerState.PREPARED,
            SuperPlayerState.PLAYING -> {

                // == 暂停
                pauseVideo()

                isPlayingOrNot = false

            }

            SuperPlayerState.PAUSED -> {

                // == 播放
                resumeVideo()

            }

            else -> {
                isPlayingOrNot = false
            }
        }

        showPlayState(isPlayingOrNot)
    }

    /**
     * Case 2 is used when star exercises exist, otherwise case 1. The playback pause is tagged
     * "show_pop", which onPopDismiss checks before resuming.
     */
    override fun showBreakStudyHintPop() {
        showBreakStudyHintPopInCase(

            if (mViewModel.hasStarExercises()) {
                2
            } else {
                1
            }

        )

        // 弹窗显示时暂停播放
        mVideoHelper?.pauseBy("show_pop")

    }

    override fun onStudyBreakHintPopClick(actionView: View) {
        mBreakStudyHintPop?.dismiss()

        // The tag is the case number that showBreakStudyHintPopInCase stored on both buttons.
        // Cancel exits in every case; confirm reports completion only in case 3.
        val cas = actionView.tag as Int

        when (actionView.id) {

            R.id.tvBtnCancel -> {
                doExitPage()
            }

            R.id.tvBtnConfirm -> {

                if (cas == 3) {
                    reportSceneLearnState(true)
                }

            }

        }

    }

    override fun startTimer() {
        super.startTimer()
    }

    /**
     * Opens the XP page only when gain info exists. The page finishes either way.
     */
    private fun doExitPage() {
        mViewModel
            .getGainExpInfos()?.let { info ->

            // 跳转经验值页
            XpGainInfosView.Enter.start(mContext, info, "")
        }

        finish()
    }

    private fun onPlaySpeedSelected(curSpeedIndex: Int) {
        var speedIndex = curSpeedIndex
        // Wraps any index past the end back to 0, e.g. 3 → 0.
        if (speedIndex >= mPlaySpeeds.size) {
            speedIndex = 0
        }

        mCurPlaySpeedIndex = speedIndex

        val speed = mPlaySpeeds[speedIndex]
        mVB.tvSpeed.text = mPlaySpeedsDesc[speedIndex]
        mVB.videoView.setPlaySpeed(speed)
    }

    private fun pauseVideo() {
        // 暂停
        mVB.run {
            videoView.let {

                // Pauses only a playing player, so pausing an already paused player has no effect.
                if (it.isPlaying()) {
                    it.pause()
                }

            }
        }
    }

    private fun replayVideo() {
        mVB.run {
            videoView.let {
                val curModel = it.currentPlayerModel

                // Replays only when a model was set, which happens first in initSubViews. Before
                // that this call does nothing.
                if (curModel != null) {
                    it.replay()
                }
            }

        }
    }

    private fun resumeVideo() {
        mVB.run {
            // 播放
            videoView.resume()
        }
    }

    /**
     * A null isPlaying makes the image follow the player's current state. The play icon and the
     * loop pill always share the same visibility.
     */
    private fun visiblePlayStateIcon(isVisible: Boolean, isPlaying: Boolean? = null) {
        val vb = mVB
        val ivPlayState = vb.ivPlayState
        val llLoop = vb.llLoop

        if (isVisible) {
            if (isPlaying != null) {
                showPlayState(isPlaying)
            } else {
                showPlayState(vb.videoView.isPlaying())
            }
        }

        ViewUtils.setVisible(ivPlayState, isVisible)
        ViewUtils.setVisible(llLoop, isVisible)
    }

    private fun showPlayState(isPlaying: Boolean) {
        mVB.ivPlayState.setImageResource(
            if (isPlaying)
                BasicR.mipmap.pause_white_in_rect_gray
            else BasicR.mipmap.play_white_in_rect_gray
        )
    }

    private fun assignPlayTheSubtitlePos(targetPos: Int, isNeedNotifyAdapter: Boolean = false) {
        val adapter = mSubtitlesAdapter
        val itemCount = adapter.getDefItemCount()
        var _pos = targetPos

        // An out-of-range position falls back to the first subtitle, e.g. with 5 items a position
        // of 7 becomes 0.
        if (_pos < 0 || _pos >= itemCount) {
            _pos = 0
        }

        adapter.getItemOrNull(_pos)?.let { subtitle ->
            val vb = mVB
            val startTs = subtitle.startTs

            // 手动播放时，会播放到该区间后，停止
            mManualPlayStartTs = startTs
            mManualPlayEndTs = subtitle.endTs

            vb.videoView.run {
                pause()
                seekTo(startTs)
            }

            i(msg = "--> assignPlayTheSubtitlePos() startTs = $startTs, finalItemPos = $_pos")

            scrollToTargetPosition(_pos)

            if (isNeedNotifyAdapter) {
                // Marks the tapped row in the adapter with false as its second argument.
                // checkOutSubtitle marks rows from playback instead.
                adapter.theItemClicked(_pos, false)
            }

        }
    }

    private fun scrollToTargetPosition(targetPos: Int) {
        // Negative positions are ignored. An offset of 0 puts the target row at the top of the
        // list.
        if (targetPos < 0) {
            return
        }

        mLayoutManager
            ?.scrollToPositionWithOffset(targetPos, 0)
    }

    private fun enableVideoLoop(isEnableLoop: Boolean) {
        val vb = mVB

        // 循环播放文案
        vb.tvLoop.text = if (isEnableLoop) {
            mTextLoopStop
        } else {
            mTextLoopPlay
        }

        vb.videoView.let { vplayer ->

            vplayer.setLoop(isEnableLoop)
            // The flag is stored on the current model as well as set on the player.
            vplayer.currentPlayerModel?.apply {

                // 记录是否设置了循环播放
                isLoop = isEnableLoop
            }

        }

        i(msg = "--> enableVideoLoop() isEnableLoop:$isEnableLoop")
    }

    private fun loadData() {
        // Called from initDatasAndListeners and from the retry tap. It pushes the static data into
        // the view model before initSubViews reads it back.
        showOrCancelLoadState(true)

        val vm = mViewModel
        vm.setStudyData(sCurStudyData)

        // ”星球练习“ 按钮状态
        ViewUtils.setEnabled(mVB.btnStarExercises, vm.hasStarExercises())

        initSubViews()
    }

    private fun showOrCancelLoadState(isShowOrCancel: Boolean) {
        val vb = mVB
        val loadStatesView = vb.loadStatesView

        ViewUtils.setVisible(loadStatesView, isShowOrCancel)

        if (isShowOrCancel) {
            loadStatesView.loading()
        } else {
            loadStatesView.reset()
        }

    }

    private fun initSubViews() {
        val vb = mVB

        ViewUtils.setInvisible(vb.hintLayout, true)

        // 数据处理
        val data = mViewModel.getVideoData()

        // 数据处理：埋点
        mTimeReporter
            .bindLessonId(mLessonId.toString())

        // 数据处理：字幕
        val adapter = mSubtitlesAdapter
        adapter.initPinyinEnable(mIsPinyinEnable)

        // 静音提示弹窗
        showMuteHintPop()

        // Turns on mute checking right after the mute hint popup is shown.
        MuteHelper.enableCheck(true)

        // 视频地址
        var videoUrl = data?.videoUrl

        // 指定了视频地址时优先使用
        if (!mVideoUrl.isBlank()) {
            // data may be null, in which case only the local URL is overridden.
            data?.videoUrl = mVideoUrl
            videoUrl = mVideoUrl
        }

        i(msg = "--> theVideoUrl: $videoUrl")

        // 视频播放相关
        val mVPlayer = vb.videoView

        // Enabling progress callbacks and registering this class is what feeds
        // onSuperPlayerProgress and onSuperPlayerStateChanged.
        val curModel = SuperPlayerModel(videoUrl)
        curModel.isNeedProgressCallback = true
        curModel.setPlayerListener(this)

        mVPlayer.play(curModel)
        ViewUtils.setEnabled(mVPlayer, true)

        // 字幕列表
        vb.rvSubtitles.let { rvv ->

            if (rvv.layoutManager == null) {
                // The layout manager, adapter and item listener are attached only once, when the
                // list has no layout manager yet.
                mLayoutManager = SnapToStartLinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
                mLayoutManager?.let {
                    rvv.layoutManager = it
                }
                rvv.adapter = adapter
                adapter.setOnItemClickListener(this)
            }

            rvv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView,
                                                  newState: Int) {

                    // Dragging turns auto-scroll off and cancels any pending re-enable. Going idle
                    // after a drag schedules auto-scroll to come back 3 s later.
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> { // 滚动停止

                            if (mIsUserDragList) {
                                delayToEnableScroll()
                            }

                            mIsUserDragList = false
                        }

                        RecyclerView.SCROLL_STATE_DRAGGING -> { // 用户手动滚动中

                            mIsUserDragList = true
                            mIsCanAutoScroll = false

                            cancelDelayJob()
                        }

                    }
                }

            })
        }

        adapter.setList(data?.videoSubtitles)

        vb.tvSpeed.text = mPlaySpeedsDesc[0]

        // 视频播放辅助
        mVideoHelper = VideoPlayHelper(mVPlayer)
    }

    // 上报 -> 学习完成
    private fun reportSceneLearnState(isLearnedFinish: Boolean) {
        if (isLearnedFinish) {
            val vm = mViewModel

            vm.reportLearnFinish()
        }
    }

    // 视频播放完成
    private fun hintStudyVideoFinish() {
        // With star exercises, the exercise button is enabled. Otherwise completion is reported
        // right away.
        mIsVideoPlayFinish = true
        val vm = mViewModel
        // 开放 ”星球练习“ 按钮
        if (vm.hasStarExercises()) {
            ViewUtils.setEnabled(mVB.btnStarExercises, true)
        } else {
            reportSceneLearnState(true)
        }
    }

    // 用户手动拖拽字幕：延迟恢复自动滚动
    private fun delayToEnableScroll() {
        // Cancels the previous job so that only the latest drag counts. The new job runs in the
        // app scope, and onHostFinish cancels it.
        cancelDelayJob()
        mJobOfDelay = AppScopes.appScope().launch {

            delay(3000.milliseconds)

            // 开放自动滚动
            mIsCanAutoScroll = true
        }
    }

    // 取消延迟Job
    private fun cancelDelayJob() {
        mJobOfDelay
            ?.let { job ->
                job.cancel()
            }
    }

    // 检查字幕
    private fun checkOutSubtitle(curPlayDuration: Long) {
        if (curPlayDuration >= 0) {

            val vm = mViewModel
            // 找到当前播放时间对应的字幕位置，并标记
            val curSubPos = vm.findSubtitleIndex(curPlayDuration)
                .first
                .toInt()

            // Example: with the last index at 2, a time that maps to 3 marks row 3 and scrolls to
            // it if auto-scroll is allowed. A time that maps to -1 changes nothing.
            if (curSubPos != mLastSubtitleIndex) {
                if (curSubPos >= 0) {

                    mLastSubtitleIndex = curSubPos

                    val adapter = mSubtitlesAdapter
                    adapter.markSelected(mLastSubtitleIndex)

                    if (mIsCanAutoScroll) {
                        scrollToTargetPosition(curSubPos)
                    }
                }
            }

        }
    }

    // 数据埋点
    private fun reportEvent(eventId: String) {
        mEventMap
            .withEventId("click")
            .withEventName(eventId)
            .trackMe()
    }

    // 中断学习提示
    fun showBreakStudyHintPopInCase(cas: Int) {

        // The first call creates and styles the popup through initAndShowBreakStudyHintPop, then
        // reads the field back. Later calls reshow the existing popup.
        var thePop = mBreakStudyHintPop

        if (thePop == null) {

            // 初始化
            initAndShowBreakStudyHintPop { pop ->
                pop.mVB.run {
                    tvTitle.paint.isFakeBoldText = false
                    tvBtnConfirm.setTextColor(-15202555)
                    tvBtnCancel.setTextColor(-15202555)
                    ViewUtils.setVisible(tvHintContent, false)
                }
            }

            // 重新赋值
            thePop = mBreakStudyHintPop

        } else {
            thePop.reshow()
        }

        // 显示
        thePop?.let { pop ->

            // 动态修改布局
            pop.mVB?.run {

                var titleResId = 0 // 标题
                var cancelBtnTextResId = 0 // 取消文字
                var confirmBtnTextResId = 0 // 确认文字
                var subtitleResId = 0 // 副标题
                // 显示的图片资源
                val resId = BasicR.mipmap.panda_male_hint_exit

                // 点击时用于区分情况
                tvBtnConfirm.tag = cas
                tvBtnCancel.tag = cas

                var isNeedShowCancelBtn = true

                // Any case other than 1–3 leaves all ids at 0. The earlier texts then stay in
                // place and the subtitle line is hidden.
                when (cas) {
                    1 -> {
                        titleResId = LanguageR.string.almost_complete
                        confirmBtnTextResId = LanguageR.string.continue_watching
                        subtitleResId = LanguageR.string.hint_lost_progress_exit_study
                        cancelBtnTextResId = LanguageR.string.leave
                    }

                    2 -> {
                        titleResId = LanguageR.string.stay_lesson_almost_done
                        confirmBtnTextResId = LanguageR.string.continue_watching
                        cancelBtnTextResId = LanguageR.string.leave
                    }

                    3 -> { // 网络中断提示
                        titleResId = LanguageR.string.network_error_tap_retry
                        confirmBtnTextResId = LanguageR.string.retry_again
                        cancelBtnTextResId = LanguageR.string.leave
                        subtitleResId = LanguageR.string.network_error_progress_not_saved
                        isNeedShowCancelBtn = false
                    }

                }

                ivPanda.setImageResource(resId)

                // Zero ids are skipped so that the previous text stays. The subtitle line is shown
                // only when a subtitle id was set.
                if (confirmBtnTextResId != 0) {
                    tvBtnConfirm.setText(confirmBtnTextResId)
                }
                if (cancelBtnTextResId != 0) {
                    tvBtnCancel.setText(cancelBtnTextResId)
                }
                if (titleResId != 0) {
                    tvTitle.setText(titleResId)
                }
                if (subtitleResId != 0) {
                    ViewUtils.setVisible(tvHintContent, true)
                    tvHintContent.setText(subtitleResId)
                } else {
                    ViewUtils.setVisible(tvHintContent, false)
                }

                // The cancel button is hidden only in case 3.
                pop.setCancelBtnVisible(isNeedShowCancelBtn)

            }

        }
    }

}
