/*
 * Shows a reading's subtitles and can play its audio, with the list following playback. At start
 * it takes the reading handed over through the companion's static slot. It loads that reading's
 * details from the ReadingPlayRepo cache or through the view model, then fills the subtitle list
 * and the title views. It registers as a listener on the shared ReadingPlayRepo instance, so play,
 * progress and state callbacks drive subtitle marking, auto-scrolling and the play button
 * animation until onHostFinish removes it. Leaving audio mode by back opens a floating player or a
 * permission prompt, whose result returns through onActivityResult.
 */
package com.garnora.reading.view

import android.app.Activity
import android.app.ActivityOptions
import android.app.Application
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.quatelix.basiclib.R
import com.quatelix.basiclib.mvx.StarterIntent
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.pop.CenterCommonPermDescPop
import com.quatelix.basiclib.widget.FloatWindowContainerView
import com.quatelix.basiclib.widget.LoadStatesSwitchView
import com.quatelix.languagelib.LanguageManager
import com.quatelix.languagelib.R as LangR
import com.kingbogo.superplayer.model.SuperPlayerState
import com.garnora.reading.ReadingPlayRepo
import com.garnora.reading.model.ReadingBookData
import com.garnora.reading.pop.RecommendedReadingBottomPop
import com.garnora.reading.viewmodel.DataReqRepo
import com.garnora.reading.viewmodel.ReadingPlayViewModel
import com.garnora.reading.widget.ReadingSimpleFloatPlayView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AppConfig
import unnamed.DimenHelper
import com.chad.library.adapter.base.listener.OnItemClickListener
import unnamed.KeyValueStorage
import unnamed.ReadingBookPlayViewBinding
import unnamed.RecommendedReadingAdapter
import unnamed.ScopeProvider
import androidx.recyclerview.widget.LinearSmoothScroller
import unnamed.SubtitlesAdapter
import unnamed.dp2px
import unnamed.isSafeClick
import kotlin.math.abs

/**
 * Serves as the page's view delegate and listens to its own subtitle list clicks, the shared
 * player's callbacks and the app bar's collapse offset.
 */
class ReadingPlayView(context: Context): BaseViewDelegate(context),
    OnItemClickListener, ReadingPlayRepo.OnReadingPlayListener,
    AppBarLayout.OnOffsetChangedListener {

    /**
     * Resolved on first use; it serves detail requests, the play-time-to-subtitle lookup and the
     * 100% progress report on completion.
     */
    private val mViewModel by lazy { getViewModelOfOwner(ReadingPlayViewModel::class.java) }
    /**
     * Assigned only in initViews when isInitState is true; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mVB: ReadingBookPlayViewBinding

    /**
     * Can change while the page is open: cached or loaded details, a recommended item click and
     * the player's onReadingPlaying callback all replace it.
     */
    private var mCurReadingData: ReadingBookData? = null
    /**
     * Set in initViews; submitReadProgress reads it in reading mode to find the last visible
     * subtitle.
     */
    private lateinit var mLayoutManager: LinearLayoutManager
    private var mSubtitlesAdapter: SubtitlesAdapter? = null
    @Deprecated("已去除...")
    private var mAdapter4RecommendedReading: RecommendedReadingAdapter? = null
    /**
     * Kept so updateReadingSubtitles can reset the loading indicator once subtitles arrive.
     */
    private var mLoadStatesView: LoadStatesSwitchView? = null
    private var mRecommendedReadingPop: RecommendedReadingBottomPop? = null
    /**
     * Spacer footer that lets the last subtitles scroll clear of the bottom player bar; it is
     * created once on the first switch into audio mode, and after that only its visibility
     * changes.
     */
    private var mHoldFooterView: View? = null

    private var mTvReadingTitle: TextView? = null
    private var mTvReadingSubtitle: TextView? = null

    /**
     * Created on the first prompt and reused by later calls.
     */
    private var mReqFlowPermissionHintPop: CenterCommonPermDescPop? = null
    /**
     * Used to drop repeated progress callbacks; it is reset to 0 on a mode switch so the next
     * report is handled, unless that report is itself 0.
     */
    private var mLastPlayDuration = 0L

    // 上一次（最新一次）定位的字幕的数据索引
    private var mCurSubtitleIndex = -1
    // 是否因手动拖拽而暂停了自动定位
    private var mIsManualScrollPaused = false
    // 是否是手指拖拽列表导致的状态
    private var mIsUserDragList = false
    // AppBar 的容全部可折叠的区域大小
    private var theTotalScrollRange = 0
    // 延迟用到
    private var mJobOfDelay: Job? = null
    /**
     * One scroller is shared by every smooth scroll; each call only resets its target position.
     */
    private val mSmoothScroller by lazy { LinearSmoothScroller(mContext) }

    /**
     * Read from KeyValueStorage in initViews; once the user taps deny in the prompt the stored
     * flag stays true, and later visits go straight to the floating player without asking.
     */
    private var mIsDenyReqFloatWindowPer = false

    // 是否是音频模式
    private var mIsAudioMode = false

    // 是否是中文环境
    private var mIsZhEnv = false

    /**
     * Besides returning the layout it sets the navigation bar color field, points the volume keys
     * at the music stream and hides the navigation bar; the Activity steps are skipped when the
     * context is not an Activity.
     */
    override fun provideVLayoutRes(): Int {
        mNavigationBarColor = -14539728
        peekContextAsActivity()?.apply {
            volumeControlStream = AudioManager.STREAM_MUSIC
            val decorView = window?.decorView
            decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
        return com.garnora.reading.R.layout.reading_book_play_view
    }

    override fun isPageHasNavigationBar(): Boolean = false

    /**
     * Language settings are reapplied after returning from another screen. Request code 999 is the
     * one showMiniPlayHint passes when asking for the floating window permission; whatever the
     * result code, the page then hands over to the floating player and closes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LanguageManager.Configs.applyLanguage(mContext)
        if(requestCode == 999) {
            tryToStartFlowPlay()
        }
    }

    /**
     * Acts only on the init call. The "playMode" extra is read first because updateReadingDetails
     * later branches on mIsAudioMode.
     */
    override fun initViews(isInitState: Boolean) {
        if(isInitState) {
            mDataIntent?.let {
                mIsAudioMode = it.getBooleanExtra("playMode", false)
            }
            mVB = ReadingBookPlayViewBinding.bind(rootView)
            mVB.apply {
                val listForClick = arrayOf(ivBack, ivPlay, ivPagPlayAnim, ivTransSwitch)
                bindOnClickListener(listForClick)
                paddingStatusBarHeight()
                // Taking the reading out of the companion slot and clearing it means
                // startReadingPlay's same-id check no longer blocks a later start of this reading.
                mCurReadingData = sCurReadingData
                sCurReadingData = null // 清理掉
                mIsZhEnv = "zh" == AppConfig.languageCode
                // The translation switch is shown, and starts on, only outside a "zh" language
                // setting; INVISIBLE keeps its place in the layout.
                ivTransSwitch.visibility = if(!mIsZhEnv) View.VISIBLE else View.INVISIBLE
                if(!mIsZhEnv) {
                    ivTransSwitch.isSelected = true
                }
                // This footer becomes the adapter's empty view, so its loading state fills the
                // list until subtitles are set. The loading indicator is centred horizontally and
                // pushed down by 170 times DimenHelper.dp().
                val footView = fetchLayoutInflater().inflate(R.layout.common_load_states_view, root, false)
                footView.layoutParams = ViewGroup.LayoutParams(-1, -1)
                val loadingStatesView = footView.findViewById<LoadStatesSwitchView>(R.id.loadingStatesView)
                loadingStatesView.mLoadingView?.apply {
                    val lp = layoutParams as FrameLayout.LayoutParams
                    lp.gravity = Gravity.CENTER_HORIZONTAL
                    lp.topMargin = DimenHelper.dp() * 170
                    layoutParams = lp
                }
                loadingStatesView.loading()
                mLoadStatesView = loadingStatesView
                val layoutManager = LinearLayoutManager(mContext)
                rvSubtitlesList.apply {
                    this.layoutManager = layoutManager
                    mLayoutManager = layoutManager
                }
                val adapter = SubtitlesAdapter()
                adapter.setEmptyView(footView)
                adapter.setMarkEnable(true)
                adapter.setOnItemClickListener(this@ReadingPlayView)
                mSubtitlesAdapter = adapter
                rvSubtitlesList.adapter = adapter
                // Titles and cover are filled from the handed-over data right away, before the
                // details query returns.
                updateCurReadingInfos(true)
                // The repo is initialized before this view registers as its play listener;
                // onHostFinish removes it again.
                ReadingPlayRepo.apply {
                    this.initialize(mContext)
                    getInstance().addPlayListener(this@ReadingPlayView)
                }
                // In audio mode a finger drag pauses auto-follow and cancels any pending resume.
                // When the list comes to rest after that drag, auto-follow resumes 3 seconds
                // later. In reading mode a drag sets both flags to false. Settling from
                // smoothScrollToPosition leaves the flags alone.
                rvSubtitlesList.addOnScrollListener(object: RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        val stateInfo = when (newState) {
                            RecyclerView.SCROLL_STATE_DRAGGING -> {
                                mIsUserDragList = mIsAudioMode
                                val isManualScrollPaused = mIsAudioMode
                                mIsManualScrollPaused = isManualScrollPaused
                                if(isManualScrollPaused) {
                                    cancelDelayJob()
                                }
                                "拖拽"
                            }

                            RecyclerView.SCROLL_STATE_IDLE -> {
                                if(mIsUserDragList) {
                                    // 如果是用户拖拽了列表才进行延迟启动定位。其他导致的滚动皆简单处理
                                    delayToEnableScroll()
                                }
                                mIsUserDragList = false
                                "Idle"
                            }

                            RecyclerView.SCROLL_STATE_SETTLING -> {
                               "将滚动到目标位置"
                            }

                            else -> "Idle"
                        }
                        d("--> onScrollStateChanged() newState = $stateInfo")
                    }
                })
                // Lets onOffsetChanged show the toolbar only when the app bar is fully collapsed.
                appBar.addOnOffsetChangedListener(this@ReadingPlayView)
                mIsDenyReqFloatWindowPer = KeyValueStorage.get("is_deny_req_float_per", false)
            }
        }
    }

    override fun initDatasAndListeners() {
        // The first query counts as the initial one, so a failure closes the page, and it asks for
        // a refresh when the details come from the cache.
        queryReadingDetails(true, true)
    }

    /**
     * A subtitle tap marks the item and seeks the shared player to its startTs; items without a
     * start time are only marked. A recommended item replaces the current reading: in audio mode
     * it starts playing it, and otherwise it queries its details with the loading dialog shown.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if(adapter == mSubtitlesAdapter) {
            mSubtitlesAdapter?.apply {
                theItemClicked(position, false)
                val theClickedSubtitle = getItem(position)
                val startTime = theClickedSubtitle?.startTs
                if(startTime != null) {
                    ReadingPlayRepo.getInstance().seekTo(startTime, true)
                }
            }
        } else if(adapter == mAdapter4RecommendedReading) {
            mRecommendedReadingPop?.dismiss()
            val theClickedData = mAdapter4RecommendedReading?.getItem(position) as? ReadingBookData?
            if(theClickedData != null) {
                mCurReadingData = theClickedData
                if(mIsAudioMode) {
                    ReadingPlayRepo.getInstance().startPlay(theClickedData)
                } else {
                    queryReadingDetails(false, true)
                }
            }
        }
    }

    /**
     * On a cache hit the stored copy is shared with the view model and the UI updates at once,
     * with a refresh only if isNeedUpdateDetails. On a miss the details are requested by id, with
     * an empty id when no reading is set. The loading dialog appears only for later queries,
     * because the initial one already shows the list's loading view.
     */
    private fun queryReadingDetails(isInitQuery: Boolean, isNeedUpdateDetails: Boolean) {
        val curReading = mCurReadingData
        val targetReadingId = curReading?.id ?: ""
        val theCachedReading = ReadingPlayRepo.getCachedReading(targetReadingId)
        if(theCachedReading != null) { // 直接从内存中使用
            mCurReadingData = theCachedReading
            mViewModel.setCurReadingData(theCachedReading)
            updateReadingDetails(isInitQuery)
            if(isNeedUpdateDetails) mViewModel.refreshReadingDetails()
        } else {
            if(!isInitQuery) {
                showLoading()
            }
            mViewModel.requestReadingDetails(targetReadingId) {
                    theReadingData, errorMsg ->
                onReadingDetailsLoaded(isInitQuery, theReadingData, errorMsg)
            }
        }
    }

    /**
     * A non-blank error shows a toast, and on the initial query the page closes because it has
     * nothing to show. On success the data is cached, so later queries and onHostFinish find it,
     * and it is pushed to the shared player.
     */
    private fun onReadingDetailsLoaded(isInitQuery: Boolean, theReadingData: ReadingBookData, errorMsg: String?) {
        if(!isInitQuery) {
            dismissLoading()
        }
        if(errorMsg != null && !errorMsg.isBlank()) {
            toastCenter(LangR.string.request_data_fail_retry)
            if(isInitQuery) {
                finish()
            }
            return
        }
        mCurReadingData = theReadingData
        ReadingPlayRepo.cacheReading(theReadingData)
        ReadingPlayRepo.getInstance().updateReadingData(theReadingData)
        updateReadingDetails(isInitQuery)
    }

    /**
     * Subtitles and titles are always refreshed; the cover is reloaded only on later queries,
     * because initViews already loaded it. The initial-only branch sets up audio mode without
     * playing or scrolling, or pauses the player in reading mode. It then clears the floating
     * player's saved translation state so that state is applied only once.
     */
    private fun updateReadingDetails(isInitQuery: Boolean) {
        updateReadingSubtitles()
        updateCurReadingInfos(!isInitQuery)
        if(isInitQuery) {
            val repoRef = ReadingPlayRepo.getInstance()
            if(mIsAudioMode) {
                switchOrNotToAudioMode(true, isToPlayCurReading = false, isNeedScrollSubtitle = false)
                val savedTranslateState = ReadingSimpleFloatPlayView.savedTranslateSwitchState()
                if(false == savedTranslateState) {
                    mVB.ivTransSwitch.isSelected = false
                    mSubtitlesAdapter?.setShowTranslation(false)
                }
                mCurReadingData?.let {
                    // Only the result 2 leads to a seek. The saved readDuration is used only when
                    // it is strictly between 0 and audioDuration: 30000 of 120000 seeks there,
                    // while 0 or 120000 does not.
                    val purePlayBehavior = repoRef.resumeOrPlay(it.id)
                    var isNeedSeekTo = false
                    if(purePlayBehavior == 2) {
                        val curReadingProgress = it.readDuration
                        val audioDuration = it.audioDuration
                        isNeedSeekTo = curReadingProgress in 1 until audioDuration
                        if(isNeedSeekTo) {
                            repoRef.seekToProgress(curReadingProgress)
                        }
                    }
                    i("--> 进来将播放的阅读是：　$it, behavior = $purePlayBehavior, isNeedSeekTo = $isNeedSeekTo")
                }
            } else {
                repoRef.pausePlay(true)
            }
            ReadingSimpleFloatPlayView.saveTranslateSwitchState(null)
        }
    }

    /**
     * Adopts whatever reading the player moved to. For the same id the query reuses cached details
     * without a refresh; for a new id it refreshes them.
     */
    override fun onReadingPlaying(curPlayReading: ReadingBookData?, theDataIndex: Int) {
        if(curPlayReading == null) {
            return
        }
        // 同一个读物，不需要更新详细数据。
        val isSameReading = curPlayReading.id == mCurReadingData?.id
        mCurReadingData = curPlayReading
        queryReadingDetails(isInitQuery = false, isNeedUpdateDetails = !isSameReading)
        i("--> onReadingPlaying() curPlayReading = $curPlayReading")
    }

    /**
     * Each new position marks its subtitle before the value is stored, clamped to the total:
     * 125000 of 120000 is stored as 120000.
     */
    override fun onReadingPlayProgress(curPlayDuration: Long, totalDuration: Long) {
        if(mLastPlayDuration == curPlayDuration) {
            return // 避免多次触发
        }
        checkOutThePlaySubtitle(curPlayDuration)
        mLastPlayDuration = if(curPlayDuration > totalDuration) {
            totalDuration
        } else {
            curPlayDuration
        }
    }

    /**
     * The button UI follows the repo's isPlaying rather than the state passed in; only COMPLETED
     * does anything more.
     */
    override fun onReadingPlayState(superPlayerState: SuperPlayerState?) {
        val isPlaying = ReadingPlayRepo.getInstance().isPlaying()
        updateReadingPlayState(isPlaying)
        when(superPlayerState) {
            SuperPlayerState.COMPLETED -> onReadingPlayFinish()
            else -> {} // none to do
        }
    }

    /**
     * Reports 100% for the current id, or an empty id when none is set, and clears every subtitle
     * mark.
     */
    private fun onReadingPlayFinish() {
        // 将阅读进度更新到 100%
        mViewModel.submitReadProgress(mCurReadingData?.id ?: "", "0", 100)
        mSubtitlesAdapter?.clearMarks(true)
    }

    /**
     * Clicks that fail isSafeClick are ignored. The play arrow and the animation share one action:
     * ivPlay's selected state mirrors mIsAudioMode, so each tap flips the mode and plays or
     * pauses.
     */
    override fun onClick(v: View?) {
        if(!v.isSafeClick()) {
            return
        }
        val touchViewId = v?.id
        when(touchViewId) {
            mVB.ivBack.id -> {
                if(mIsAudioMode) {
                    showMiniPlayHint()
                } else {
                    finish()
                }
            }

            mVB.ivPlay.id,
            mVB.ivPagPlayAnim.id -> {
                switchOrNotToAudioMode(!mVB.ivPlay.isSelected, isToPlayCurReading = true, isNeedScrollSubtitle = true)
            }

            mVB.ivTransSwitch.id -> {
                // The new selected state is also what tryToStartFlowPlay hands to the floating
                // player.
                val targetSwitchState = !v!!.isSelected
                v.isSelected = targetSwitchState
                mSubtitlesAdapter?.setShowTranslation(targetSwitchState)
            }
        }
    }

    /**
     * The order matters: the mode flag and the progress reset come before the button update, which
     * reads mIsAudioMode. Audio mode resets and shows the bottom bar, then resumes the current
     * reading when paused or starts it otherwise. Reading mode pauses playback and hides the bar.
     * The app bar always collapses, and the list can jump back to the top.
     */
    private fun switchOrNotToAudioMode(isEnableAudioOrNot: Boolean,
                                       isToPlayCurReading: Boolean = true, isNeedScrollSubtitle: Boolean = true) {
        mVB.ivPlay.isSelected = isEnableAudioOrNot
        mIsAudioMode = isEnableAudioOrNot
        mLastPlayDuration = 0L // 切换模式时，清理
        updateReadingPlayState(isEnableAudioOrNot)
        expandOrFoldAppbar(false)
        if(isEnableAudioOrNot) {
            mVB.llBottomPortal.resetState()
            mVB.llBottomPortal.visibility = View.VISIBLE
            if(isToPlayCurReading) { // 切换到音频模式，播放当前
                val highOrderPlayer = ReadingPlayRepo.getInstance()
                val isInPause = highOrderPlayer.isPaused()
                val curData = mCurReadingData
                if(isInPause) {
                    highOrderPlayer.resumeOrPlay(curData?.id)
                } else {
                    highOrderPlayer.startPlay(curData)
                }
            }
        } else {
            // 变为阅读模式时，隐藏底部播放条
            ReadingPlayRepo.getInstance().pausePlay(true)
            mVB.llBottomPortal.visibility = View.GONE
        }
        mSubtitlesAdapter?.apply {
            setAudioMode(isEnableAudioOrNot)
            val holdFooter = mHoldFooterView
            if(isEnableAudioOrNot) {
                holdFooter?.visibility = View.VISIBLE
                if(holdFooter == null) {
                    val footer = View(mContext).also { mHoldFooterView = it }
                    val holdHeight = mVB.llBottomPortal.measuredHeight
                    // Before the first layout measuredHeight is 0, so the spacer falls back to
                    // dp2px(168).
                    val finalHeight = if(holdHeight < 1) dp2px(168) else holdHeight
                    footer.layoutParams = ViewGroup.LayoutParams(-1, finalHeight)
                    setFooterView(footer)
                }
            } else {
                holdFooter?.visibility = View.GONE
            }
        }
        if(isNeedScrollSubtitle) {
            smoothScrollToPosition(0)
        }
    }

    /**
     * While playing, the arrow hides and the looping animation shows; its asset is loaded only
     * once, and it restarts if it was stopped. When not playing, audio mode keeps the animation
     * visible but paused, while reading mode shows the arrow and hides the paused animation. The
     * visibility checks avoid setting values that are already in place.
     */
    private fun updateReadingPlayState(isPlayingOrNot: Boolean) {
        val animView = mVB.ivPagPlayAnim
        val arrowView = mVB.ivPlay
        if(isPlayingOrNot) {
            arrowView.let {
                if(it.visibility == View.VISIBLE) {
                    it.visibility = View.INVISIBLE
                }
            }
            animView.let {
                if(it.visibility != View.VISIBLE) {
                    it.visibility = View.VISIBLE
                }
                if(it.path == null || it.path.isBlank()) {
                    it.path = "assets://icons/reading_play_anim.pag"
                    it.repeatCount = -1 // -1 is infinite
                }
                if(!it.isPlaying) {
                    it.play()
                }
            }
        } else {
            if(mIsAudioMode) {
                animView.pause()
            } else {
                // 阅读模式，展示为箭头
                arrowView.let {
                    if(it.visibility != View.VISIBLE) {
                        it.visibility = View.VISIBLE
                    }
                }
                animView.let {
                    if(it.visibility == View.VISIBLE) {
                        it.pause()
                        it.visibility = View.INVISIBLE
                    }
                }
            }
        }
    }

    /**
     * The collapse range is cached once it is at least 1. The toolbar shows only when fully
     * collapsed: with a range of 300, an offset of -300 shows it and -299 hides it. While the
     * range reads 0, any offset shows it.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        if(appBarLayout == null) {
            return
        }
        var totalScrollRange = theTotalScrollRange
        if(totalScrollRange < 1) {
            totalScrollRange = appBarLayout.totalScrollRange
            theTotalScrollRange = totalScrollRange
        }
        val abs = abs(verticalOffset)
        mVB.toolbar.visibility = if(abs >= totalScrollRange) View.VISIBLE else View.INVISIBLE
    }

    /**
     * In reading mode the host handles back. In audio mode the result is false when the page went
     * straight to the floating player, which finishes it, and true when the permission prompt took
     * over.
     */
    override fun onConsumeBackPressed(): Boolean {
        if(!mIsAudioMode) {
            return false
        }
        return showMiniPlayHint()
    }

    /**
     * Removing the listener stops the shared player from calling back into a finished page.
     */
    override fun onHostFinish() {
        super.onHostFinish()
        // only a reading whose details loaded (and were cached) was read
        if (ReadingPlayRepo.getCachedReading(mCurReadingData?.id ?: "") != null) {
            submitReadProgress(mCurReadingData, "onHostFinish")
        }
        ReadingPlayRepo.getInstance().removePlayListener(this)
    }

    /**
     * Both top title views get the original title. Translated titles are hidden in the "zh"
     * setting and filled otherwise; the cover loads only when isNeedReset is set.
     */
    private fun updateCurReadingInfos(isNeedReset: Boolean = false) {
        mCurReadingData?.also {
            val originalTitle = it.title
            val translateTitle = it.translateTitle
            mVB.apply {
                tvCenterTopTitle.text = originalTitle
                tvTopTitle.text = originalTitle
                if(mIsZhEnv) {
                    tvTranslateTopTitle.visibility = View.GONE
                    tvTranslateBottomTitle.visibility = View.GONE
                } else {
                    tvTranslateBottomTitle.text = translateTitle
                    tvTranslateTopTitle.text = translateTitle
                    mTvReadingSubtitle?.text = translateTitle
                }
            }
            mTvReadingTitle?.text = originalTitle
            if(isNeedReset) {
                commonLoadImgData(mVB.ivCoverImg, it.coverUrl)
            }
        }
    }

    /**
     * If no adapter exists, one is made here without the click listener or the empty view that
     * initViews sets. Replacing the list also resets the loading view.
     */
    private fun updateReadingSubtitles() {
        mCurReadingData?.also {
            val datas = it.subtitles
            var adapter = mSubtitlesAdapter
            if (adapter == null) {
                adapter = SubtitlesAdapter()
                adapter.setMarkEnable(true)
                mSubtitlesAdapter = adapter
                mVB.rvSubtitlesList.adapter = adapter
            }
            adapter.setList(datas)
            mLoadStatesView?.reset()
        }
    }

    /**
     * The translation switch state goes to the floating player, which updateReadingDetails later
     * reads back through savedTranslateSwitchState; the page then closes.
     */
    private fun tryToStartFlowPlay() {
        val appContext = mContext
        ReadingSimpleFloatPlayView.showFloatPlay(appContext, mVB.ivTransSwitch.isSelected)
        finish()
    }

    /**
     * With an earlier denial or the permission already granted, it goes to the floating player and
     * returns false; without an Activity it returns false. Otherwise the prompt's confirm button
     * requests the permission with code 999, answered in onActivityResult. Its other button stores
     * the denial and goes to the floating player.
     */
    private fun showMiniPlayHint(isFromTopBack: Boolean = false): Boolean {
        if(mIsDenyReqFloatWindowPer) {
            tryToStartFlowPlay()
            return false
        } else if(peekContextAsActivity()?.let {
                FloatWindowContainerView.ConditionCheck.isHasShowFloatWindowPermission(it) } == true) {
            tryToStartFlowPlay()
            return false
        }
        val targetActivity = peekContextAsActivity() ?: return false
        if(mReqFlowPermissionHintPop == null) {
            val focusTitlePartRes = LangR.string.floating_window_not_enabled
            val fullDescRes = LangR.string.floating_window_desc
            val btnConfirmRes = LangR.string.allow
            val btnCancelRes = LangR.string.deny
            mReqFlowPermissionHintPop = CenterCommonPermDescPop.create(mContext,
                R.mipmap.panda_femail_with_micphone,
                focusTitlePartRes, fullDescRes,
                btnConfirmRes, btnCancelRes, false) {
                    if(it.id == R.id.tvBtnConfirm) {
                        FloatWindowContainerView.ConditionCheck.tryToReqFloatWindowPermission(targetActivity, 999)
                    } else {
                        KeyValueStorage.put("is_deny_req_float_per", true)
                        tryToStartFlowPlay()
                    }
                    mReqFlowPermissionHintPop?.dismiss()
            }
        } else {
            mReqFlowPermissionHintPop?.show()
        }
        return true
    }

    /**
     * The view model maps the play time to a subtitle, and the adapter marks it by id. The list
     * scrolls to it only when one was found, auto-follow is not paused, and no drag is in
     * progress.
     */
    private fun checkOutThePlaySubtitle(curPlayDuration: Long) {
        val theCorrespondingData = mViewModel.findSubtitleByDuration(curPlayDuration)
        val theCorrespondingDataIndex = theCorrespondingData?.dataIndex ?: -1
        mSubtitlesAdapter?.markSelected(theCorrespondingData?.id)
        if(theCorrespondingDataIndex != -1) {
            mCurSubtitleIndex = theCorrespondingDataIndex
            // 仅当允许自动定位的时候
            if(!mIsManualScrollPaused) {
                // 状态 != 手动拖拽
                if(mVB.rvSubtitlesList.scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    smoothScrollToPosition(theCorrespondingDataIndex)
                }
            }
        }
    }

    private fun cancelDelayJob() {
        mJobOfDelay?.cancel()
    }

    /**
     * Cancelling first means only the latest drag's 3000 ms timer can turn auto-follow back on; a
     * new drag cancels it through cancelDelayJob.
     */
    private fun delayToEnableScroll() {
        cancelDelayJob()
        // 3 秒后恢复自动定位
        mJobOfDelay = ScopeProvider.appScope().launch {
            delay(3000L)
            mIsManualScrollPaused = false
        }
    }

    /**
     * Without a layout manager nothing scrolls.
     */
    private fun smoothScrollToPosition(subtitleItemPos: Int) {
        mSmoothScroller.targetPosition = subtitleItemPos
        mVB.rvSubtitlesList.layoutManager?.startSmoothScroll(mSmoothScroller)
    }

    private fun expandOrFoldAppbar(isToExpandOrFold: Boolean) {
        // false collapses the app bar, which hides the cover area and, through onOffsetChanged,
        // reveals the toolbar.
        mVB.appBar.setExpanded(isToExpandOrFold)
    }

    // 提交阅读进度
    private fun submitReadProgress(theReadingData: ReadingBookData?, from: String?) {
        // Null data sends nothing. In reading mode the position passed is one less than the last
        // visible item: with item 12 last visible, calcuReadingProgressByPos gets 11. In audio
        // mode the reading's own readProgress is sent. The report goes through DataReqRepo rather
        // than the view model.
        theReadingData?.also {
            var readProgress = 0
            if(!mIsAudioMode) {
                // 阅读模式时，按最后可见的字幕位置计算进度
                val lastVisibleItemPos = mLayoutManager.findLastVisibleItemPosition()
                i("--> submitReadProgress() " +
                        "lastCompletelyVisiblePos == , lastVisibleItemPos = $lastVisibleItemPos, from = $from")
                readProgress = it.calcuReadingProgressByPos(lastVisibleItemPos - 1)
            } else {
                // 音频模式时，直接按照进度为指标
                readProgress = it.readProgress
            }
            val reqRepo = DataReqRepo.getInstance()
            reqRepo.submitReadProgress(it.id, "0", readProgress)
        }
    }

    /**
     * The static slot carries the reading from startReadingPlay to the new page's initViews, which
     * clears it.
     */
    companion object Shower {
        private var sCurReadingData: ReadingBookData? = null

        /**
         * A null reading is ignored, as is a repeat start of the reading still waiting in the
         * slot. A scene transition is used only when the context is not the Application and the
         * shared view has a non-blank transition name. An Application context needs
         * FLAG_ACTIVITY_NEW_TASK to start an activity. The "playMode" extra decides the starting
         * mode.
         */
        fun startReadingPlay(context: Context, sharedView: View?, theReadingData: ReadingBookData?, isEnterPlayMode: Boolean) {
            if(theReadingData == null) return
            val targetId = theReadingData.id
            if(targetId == sCurReadingData?.id) return
            ReadingSimpleFloatPlayView.dismiss()

            val isFromAppCtx = context is Application
            sCurReadingData = theReadingData
            val sharedElementName = sharedView?.transitionName ?: ""
            val activityOptionsCompat = if(!isFromAppCtx && sharedView != null
                && !sharedElementName.isBlank()) {
                ActivityOptions.makeSceneTransitionAnimation(context as Activity, sharedView, sharedElementName)
                    .toBundle()
            } else null
            val targetIntent = StarterIntent(context, ReadingDetailsAndPlayActivity::class.java)
                .putExtra("playMode", isEnterPlayMode)
            if(isFromAppCtx) {
                targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            targetIntent.launch(context, false, 0, activityOptionsCompat)
        }
    }

}
