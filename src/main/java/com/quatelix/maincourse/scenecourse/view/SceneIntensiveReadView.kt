/*
 * Drives a reading screen that pages through the video's intensive-read subtitles one at a time.
 * Selecting a page stops any speech input, resets the previous item and plays that subtitle's
 * audio at the chosen speed. A bottom switcher alternates between the control bar (translate,
 * previous, play, next, speed) and a speech input view, which records the user reading the
 * subtitle and stores the scored result on it. initViews must run first, because it binds the
 * layout that every other method reads; initDatasAndListeners then loads the list and registers
 * the page callback. curReadItemPos and curReadingSubtitle are the shared state that playback,
 * speech and translation act on.
 */
package com.quatelix.maincourse.scenecourse.view

import android.Manifest
import android.content.Context
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quatelix.basiclib.R.mipmap
import com.quatelix.basiclib.handler.CommonPermissionHandlerView
import com.quatelix.basiclib.pop.CommonPlaySpeedAdjPop
import com.quatelix.basiclib.widget.audio.AudioPlayer
import com.quatelix.languagelib.R.string
import com.quatelix.maincourse.R
import com.quatelix.maincourse.scenecourse.CommonStudyRoomView
import com.quatelix.maincourse.scenecourse.model.SceneVideoSubtitleData
import com.quatelix.maincourse.scenecourse.model.SpeechResultData
import com.quatelix.maincourse.scenecourse.viewmodel.SceneLearnViewMode
import com.quatelix.maincourse.scenecourse.widget.SceneSpeechOptView
import com.quatelix.maincourse.xp.XpGainInfosView
import unnamed.AudioPlayViewModel
import unnamed.DrawableBuilder
import com.chad.library.adapter.base.listener.OnItemClickListener
import unnamed.PermHandleCallback
import unnamed.SceneIntensiveReadBinding
import unnamed.SubtitleReadingAdapter
import unnamed.ThemeManager
import unnamed.TtsManager
import unnamed.gone
import unnamed.ViewUtils

class SceneIntensiveReadView(context: Context) : CommonStudyRoomView(context),
    CommonPlaySpeedAdjPop.OnSpeedSelectStateCallback, SceneSpeechOptView.OnActionDoListener,
    AudioPlayer.AudioPlayerListener, OnItemClickListener, PermHandleCallback {

    /**
     * Guards the one-time setup of the speech view, which is done on the first switch to it rather
     * than in initViews.
     */
    private var isSpeechViewInit = false
    private var curReadingSubtitle: SceneVideoSubtitleData? = null
    /**
     * Same list that is handed to the adapter, so positions from the pager index into it directly.
     */
    private var curIntensiveReadSubtitles: List<SceneVideoSubtitleData>? = null
    private var playSpeedAdjPop: CommonPlaySpeedAdjPop? = null
    private var permissionHandlerView: CommonPermissionHandlerView? = null
    private val viewModel by lazy { getViewModelOfOwner(SceneLearnViewMode::class.java) }
    private val audioPlayViewModel by lazy { getViewModel(AudioPlayViewModel::class.java) }
    private val subtitleReadingAdapter by lazy { SubtitleReadingAdapter().apply { setOnItemClickListener(this@SceneIntensiveReadView) } }

    /**
     * Always one of playSpeedsValue; it is reapplied before every subtitle playback because the
     * recorded-audio playback resets the shared player to 1f.
     */
    private var curTtsSpeed = 1f
    /** 当前朗读位置(viewPager item index) */
    private var curReadItemPos = -1
    var mHostPageView: SceneStageVideoStudyPageView? = null
    private lateinit var binding: SceneIntensiveReadBinding

    /**
     * Parallel to playSpeedsDesc: index i of one describes index i of the other, and index 2 is
     * normal speed.
     */
    private val playSpeedsValue by lazy { arrayOf(0.5f, 0.75f, 1.0f, 1.25f, 1.5f) }
    private val playSpeedsDesc by lazy { arrayOf("0.5x", "0.75x", getString(string.normal), "1.25x", "1.5x") }

    override fun provideVLayoutRes(): Int {
        return R.layout.scene_intensive_read_view
    }

    override fun initViews(isInitState: Boolean) {
        // Layout binding and listeners are set up only on the initial call.
        if (!isInitState) return

        binding = SceneIntensiveReadBinding.bind(rootView)

        binding.controlBar.apply {
            ThemeManager.newDrawableBuilder().applyTo(root, true)
            translateView.isSelected = true

            DrawableBuilder.create().cornersRadius(unnamed.DimenHelper.cornerRadiusPx().toFloat()).solidColor(-791059).applyTo(speedView)
        }

        binding.viewPager.adapter = subtitleReadingAdapter
        binding.viewPager.offscreenPageLimit = 1
        bindOnClickListener(binding.controlBar.translateView, binding.controlBar.preView, binding.controlBar.playView, binding.controlBar.nextView, binding.controlBar.speedView)

        // 此时尚未设置页面内容，默认选择播放倍数：1x
        onPlaySpeedSelected(2)

        binding.speechOpt.gone()
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            binding.controlBar.translateView.id -> {
                enableSubtitleTranslate(!v.isSelected)
            }

            binding.controlBar.preView.id -> {
                // Rapid taps within 300 ms are dropped so one tap moves the pager by only one
                // page.
                if (ViewUtils.isValidClick(v, 300L)) {
                    turnPre()
                }
            }

            binding.controlBar.playView.id -> {
                playOrCancelTts(!v.isSelected)
            }

            binding.controlBar.nextView.id -> {
                if (ViewUtils.isValidClick(v, 300L)) {
                    turnNext()
                }
            }

            binding.controlBar.speedView.id -> {
                showOrCancelAdjPlaySpeedPop(true)
            }
        }
    }

    override fun initDatasAndListeners() {
        TtsManager.getInstance().configure(appVM = true, locale = "zh-CN-XiaoxiaoNeural")
        val intensiveReadSubtitles = viewModel.getVideoData()?.intensiveReadSubtitles
        subtitleReadingAdapter.setViewModel(viewModel)
        curIntensiveReadSubtitles = intensiveReadSubtitles
        subtitleReadingAdapter.setList(intensiveReadSubtitles)
        // A page change reaches onReadingSubtitleChanged through the callback below, which starts
        // playback for that subtitle.
        binding.viewPager.setCurrentItem(1)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                onReadingSubtitleChanged(position, "onPageSelected()")
            }
        })
    }

    private fun startToSpeech() {
        // Subtitle playback is stopped before recording starts, and the adapter marks the current
        // item as the one being spoken.
        playOrCancelTts(false)

        notifyAdapterSpeechState(true)
        switchBottomOptionView(1)
        // With no current subtitle, the speech view is given an empty string.
        binding.speechOpt.startSpeech(curReadingSubtitle?.wordText ?: "")
    }

    /**
     * @param targetViewIndex 待切换至的子View索引, 0: 底部控制框, 1: 语音输入框
     */
    private fun switchBottomOptionView(targetViewIndex: Int) {
        // Returning here matters: showNext or showPrevious called on the already displayed child
        // would move past it.
        if (binding.bottomSwitcher.displayedChild == targetViewIndex) return

        if (targetViewIndex == 0) {
            binding.bottomSwitcher.showPrevious()
        } else {
            if (!isSpeechViewInit) {
                isSpeechViewInit = true
                binding.speechOpt.apply {
                    initSpeechView()
                    setMActionDoListener(this@SceneIntensiveReadView)
                }
            }
            binding.bottomSwitcher.showNext()
        }
    }

    override fun onAudioPlayerStart() {
    }

    override fun onAudioPlayerStop() {
        onAudioPlayEnd()
    }

    override fun onAudioPlayerError() {
        onAudioPlayEnd()
    }

    /**
     * Intentionally empty, so stop and error callbacks currently change nothing.
     */
    private fun onAudioPlayEnd() {}

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // On hide, recording is cancelled, playback stopped and the adapter's playing highlight
        // cleared by passing an empty URL.
        if (hidden) {
            cancelCurSpeech()
            playOrCancelTts(false)
            subtitleReadingAdapter.setPlayingAudioUrl("")
            return
        }

        // If no page was ever handled, selecting item 0 lets the page callback start the first
        // subtitle.
        if (curReadItemPos == -1) {
            binding.viewPager.setCurrentItem(0)
        }
    }

    private fun cancelCurSpeech() {
        binding.speechOpt.run {
            // cancelSpeech is called only while the speech input is the visible child.
            if (binding.bottomSwitcher.displayedChild == 1) {
                cancelSpeech(false)
            }
        }
    }

    override fun doAction(theView: View): Boolean {
        when (theView.id) {
            // The cancel button leaves speech mode: the adapter's speech item is cleared and the
            // control bar is shown again.
            R.id.ivCancel -> {
                notifyAdapterSpeechState(false)
                switchBottomOptionView(0)
            }
        }
        // Returns false for every view.
        return false
    }

    /**
     * @param position viewPager item index
     */
    private fun onReadingSubtitleChanged(position: Int, from: String) {
        val lastItemPos = curReadItemPos
        i("--> onReadingSubtitleChanged() position = $position, lastItemPos = $lastItemPos, from = $from")

        // Positions outside the list, or a null list, are ignored and leave the current state
        // unchanged.
        curIntensiveReadSubtitles?.getOrNull(position)?.let {
            cancelCurSpeech()
            // resetItem gets the old position, which may be -1 on the first selection.
            subtitleReadingAdapter.resetItem(lastItemPos)
            curReadItemPos = position
            curReadingSubtitle = it
            playOrCancelTts(true)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.ivSpeakTips -> {
                // Without the microphone permission, the request flow runs instead;
                // onPermissonHandleResult starts speech once it is granted.
                if (!isHasPermission(Manifest.permission.RECORD_AUDIO)) {
                    toReqMicPerm()
                    return
                }

                startToSpeech()
            }

            R.id.flUserSpeaker -> {
                // Plays back the user's own recording of this item; blank or missing URLs do
                // nothing.
                val dialogUrl = subtitleReadingAdapter.getItem(position).speechResultData?.audioUrl ?: ""
                if (!dialogUrl.isBlank()) {
                    audioPlayViewModel
                    .apply {
                        // Recordings always play at 1f, whatever speed is chosen for subtitles.
                        setPlaySpeed(1f)
                        play(dialogUrl) { _, playingUrl ->
                            subtitleReadingAdapter.setPlayingAudioUrl(playingUrl ?: "")
                        }
                    }
                }
            }
        }
    }

    private fun enableSubtitleTranslate(isEnable: Boolean) {
        val itemPos = curReadItemPos

        // The button's selected state doubles as the translate toggle read by onClick.
        binding.controlBar.translateView.isSelected = isEnable
        subtitleReadingAdapter.enableTranslate(isEnable = isEnable, itemPos = itemPos)
    }

    /**
     * ttsSpeed：0.5, 0.75, 1.0, 1.25, 1.5
     */
    private fun playOrCancelTts(isToPlayOrCancel: Boolean) {
        audioPlayViewModel.apply {
            if (isToPlayOrCancel) {
                // Does nothing when no subtitle is current. The play button is marked as playing
                // before playback starts, and the play callback's result then sets the final
                // state.
                curReadingSubtitle?.let {
                    updatePlayState(true)
                    val url = it.wordTextAudioUrl
                    setPlaySpeed(curTtsSpeed)
                    play(url) { result, _ ->
                        updatePlayState(result)
                    }
                }
            } else {
                stop()
                updatePlayState(false)
            }
        }
    }

    private fun updatePlayState(isPlaying: Boolean) {
        binding.controlBar.playView.isSelected = isPlaying
    }

    private fun turnNext() {
        // Both turn methods wrap around. With 5 subtitles, next from position 4 goes to 0, and
        // previous from 0 goes to 4. From -1, next goes to 0 and previous goes to 4.
        val total = curIntensiveReadSubtitles?.size ?: 0
        if (total < 1) return

        var targetPos = curReadItemPos + 1
        if (targetPos >= total) targetPos = 0
        binding.viewPager.setCurrentItem(targetPos)
    }

    private fun turnPre() {
        val total = curIntensiveReadSubtitles?.size ?: 0
        if (total < 1) return

        var targetPos = curReadItemPos - 1
        if (targetPos < 0) targetPos = total - 1
        binding.viewPager.setCurrentItem(targetPos)
    }

    /**
     * 切换播放速度弹窗展示状态
     * @param isToShowOrCancel 是否展示弹窗
     */
    private fun showOrCancelAdjPlaySpeedPop(isToShowOrCancel: Boolean) {
        if (isToShowOrCancel) {
            // If no popup exists yet, one is built with the speed labels and tab 2 selected, kept
            // in playSpeedAdjPop for reuse, and shown with true.
            playSpeedAdjPop?.showPop(false) ?: CommonPlaySpeedAdjPop(mContext).also {
                it.setMCustomTabIndicatorRes(R.drawable.tab_indicator_4_scene_play_speed_item)
                it.setMTabTitles(playSpeedsDesc)
                it.setMOnSpeedSelectStateCallback(this)
                it.setMCurTabIndex(2)
                playSpeedAdjPop = it
                it.showPop(true)
            }
        } else {
            playSpeedAdjPop?.dismiss()
        }
    }

    override fun onPlaySpeedSelected(curSpeedIndex: Int) {
        // For example, index 3 sets curTtsSpeed to 1.25f and shows "1.25x". Index 2 shows "1x"
        // instead of the localized normal label.
        curTtsSpeed = playSpeedsValue[curSpeedIndex]
        val speedDesc = if (curSpeedIndex == 2) {
            "1x"
        } else {
            playSpeedsDesc[curSpeedIndex]
        }
        binding.controlBar.speedView.text = speedDesc
    }

    private fun toReqMicPerm() {
        if (permissionHandlerView == null) {
            // The handler view is created once and reused. If create yields null, no request is
            // made.
            permissionHandlerView = CommonPermissionHandlerView.Helper.create(mContext, 0, false)?.also {
                synergicViewDelegate(it)
                it.mPermHandleCallback = this
            }
        }

        permissionHandlerView?.apply {
            mIsUseBottomStyle = false
            // Request code 200 is forwarded through onRequestPermissionsResult to this handler
            // view.
            withReqCode(200).withDescHintIcon(mipmap.panda_femail_with_micphone).withPermission(Manifest.permission.RECORD_AUDIO)
                .withDescTitle(string.gain_mic_perm)
                .withDescSubtitle(string.req_microphone_permission_desc)
                .startReqFlow()
        }
    }

    /**
     * 权限申请结果回调
     */
    override fun onPermissonHandleResult(isCanceled: Boolean, leftPermissions: MutableList<String>?) {
        if (isCanceled) return
        // Speech starts only when the flow was not cancelled and no permission is left ungranted.
        if (leftPermissions.isNullOrEmpty()) {
            startToSpeech()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
        // The result goes to the handler view first, then to the default handling, whose value is
        // returned.
        permissionHandlerView?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        return super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun notifyAdapterSpeechState(isSpeech: Boolean) {
        // true passes the current item position, false passes -1, which clears the adapter's
        // speech item.
        subtitleReadingAdapter.updateSpeechItemPos(isSpeech.takeIf { it }?.let { curReadItemPos } ?: -1)
    }

    /**
     * 语音识别状态回调
     */
    override fun onSpeechStateChanged(curState: Int) {
        i("--> onSpeechStateChanged() curState = $curState")
        when(curState) {
            // State 1 returns to the control bar and clears the adapter's speech marker; states
            // other than 1 and 4 are only logged.
            1 -> {
                notifyAdapterSpeechState(false)
                switchBottomOptionView(0)
            }

            4 -> { // 语音识别完成
                binding.speechOpt.apply {
                    val resultUrl = getResultAudioPath(false)
                    // A result is stored only when there is both a recording path and a current
                    // subtitle. The control bar comes back whether or not a result was saved.
                    if (!resultUrl.isBlank()) {
                        curReadingSubtitle?.let {
                            SpeechResultData().also { data ->
                                data.audioUrl = resultUrl
                                data.totalScore = getResultScore()
                                it.speechResultData = data
                                // Notifies curReadItemPos, the page whose subtitle just received
                                // the result.
                                subtitleReadingAdapter.notifySpeechResult(curReadItemPos)
                            }
                        }
                    }

                    switchBottomOptionView(0)
                }
            }
        }
    }

    override fun onHostFinish() {
        super.onHostFinish()
        // Releases the TTS engine configured in initDatasAndListeners.
        TtsManager.getInstance().release(true)
    }
    override fun showBreakStudyHintPop() {
        super.showBreakStudyHintPop()
        mBreakStudyHintPop?.let {
            // Shows the center button, which continues to the host page's next state.
            it.mVB.tvBtnCenter.visibility = View.VISIBLE
        }
    }
    override fun onStudyBreakHintPopClick(actionView: View) {
        mBreakStudyHintPop?.dismiss()
        val vId = actionView.id
        if (vId == com.quatelix.basiclib.R.id.tvBtnCenter) {
            mHostPageView?.reqEnterNextStatePageView()
        } else if (vId == com.quatelix.basiclib.R.id.tvBtnCancel) {
            // Cancel shows the XP gain screen only when gain info exists, then finishes
            // regardless.
            viewModel.getGainExpInfos()?.let {
                XpGainInfosView.Enter.start(mContext, it, "")
            }
            finish()
        }
    }
}
