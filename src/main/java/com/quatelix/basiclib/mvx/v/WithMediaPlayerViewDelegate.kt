/*
 * Base view delegate that plays video through an optional SuperPlayerView and audio through a
 * lazily created audio player, from URLs or the assets folder. Each play call builds a
 * SuperPlayerModel, may register this delegate as its listener, and hands it to a player. The
 * listener turns ERROR and COMPLETED states into the single onPlayStoped hook. With
 * mIsAutoCarePageState set, onStop pauses a playing video and records it in mIsAutoPaused, so the
 * next onResume resumes it. mVideoPlayer is never assigned here, so video calls do nothing until
 * it is set.
 */
package com.quatelix.basiclib.mvx.v

import android.content.Context
import com.quatelix.basiclib.widget.audio.ASuperAudioPlayer
import com.kingbogo.superplayer.model.SuperPlayerModel
import com.kingbogo.superplayer.model.SuperPlayerState
import com.kingbogo.superplayer.view.SuperPlayerView
import unnamed.StudyBreakHintListener

/**
 * 带媒体播放器视图代理
 */
abstract class WithMediaPlayerViewDelegate(context: Context) : BaseViewDelegate(mContext = context),
    StudyBreakHintListener {

    companion object {
        /**
         * File URL prefix under which Android exposes the app's assets folder.
         */
        private fun getAssetRootUrl(): String {
            return "file:///android_asset/"
        }

        /**
         * The delegate becomes the model's listener only when forWatching is true; otherwise no
         * listener is set on the model here.
         */
        private fun configureVideoModel(
            forWatching: Boolean,
            whichDelegate: WithMediaPlayerViewDelegate,
            model: SuperPlayerModel
        ) {
            if (forWatching) {
                model.setPlayerListener(whichDelegate)
            }

            whichDelegate.d(msg = "--> playVideo() model = $model, isNeedListen = $forWatching")
        }
    }

    // 视频播放
    var mVideoPlayer: SuperPlayerView? = null

    // 音频播放
    var mAudioPlayer: ASuperAudioPlayer? = null

    // 是否随页面生命周期自动暂停/恢复视频
    var mIsAutoCarePageState = false

    // 是否是自动暂停
    var mIsAutoPaused = false

    // 素材路径（assets）的根路径规则
    val mAssetMediaPathRule: String by lazy { getAssetRootUrl() }

    fun checkOutAssetsMediaUrl(mediaName: String): String {
        return String.format("%s%s", mAssetMediaPathRule, mediaName)
    }


    override fun onResume() {
        super.onResume()
        // The video resumes only if onStop paused it, not if it was paused another way; the flag
        // is cleared on every resume.
        if (mIsAutoCarePageState && mIsAutoPaused) {
            resumeVideo()
        }
        mIsAutoPaused = false
    }

    override fun onStop() {
        super.onStop()
        // The pause is recorded only when a video was actually playing, so an idle player is not
        // resumed later.
        if (mIsAutoCarePageState && mVideoPlayer?.isPlaying == true) {
            pauseVideo()
            mIsAutoPaused = true
        }
    }

    open fun initAudioPlayer() {
        // The player is created once and reused by every later play call.
        if (mAudioPlayer == null) {
            mAudioPlayer = ASuperAudioPlayer(mContext.applicationContext)
        }
    }

    override fun onSuperPlayerProgress(
        playerModel: SuperPlayerModel?,
        currentDuration: Long,
        totalDuration: Long
    ) {

    }

    /**
     * Hook for subclasses: isCausedByError is true for ERROR and false for COMPLETED.
     */
    open fun onPlayStoped(playerModel: SuperPlayerModel?, isCausedByError: Boolean = false) {

    }

    override fun onSuperPlayerStateChanged(
        playerModel: SuperPlayerModel?,
        playerState: SuperPlayerState?
    ) {
        d(msg = "--> onSuperPlayerStateChanged() playerState = $playerState")

        // Every other state is ignored.
        when (playerState) {
            SuperPlayerState.ERROR -> {
                onPlayStoped(playerModel, true)
            }

            SuperPlayerState.COMPLETED -> {
                onPlayStoped(playerModel, false)
            }

            else -> {}
        }
    }

    open fun playAudio(configs: ((SuperPlayerModel) -> Unit)) {

        initAudioPlayer()

        val model = SuperPlayerModel()
        // The caller must fill in the empty model before it is played; no listener is added here.
        configs(model)
        mAudioPlayer?.playWithModel(model)
    }

    open fun playAudio(audioUrl: String?, isNeedListen: Boolean = true) {
        // A null or blank URL returns before any player is created.
        if (audioUrl == null || audioUrl.isBlank()) {
            return
        }

        initAudioPlayer()

        // Passing this registers the delegate for the state callbacks.
        if (isNeedListen) {
            mAudioPlayer?.playWithUrl(audioUrl, this)
        } else {
            mAudioPlayer?.playWithUrl(audioUrl)
        }
    }

    /**
     * Unlike playAudio, the default here is not to listen.
     */
    open fun playAudioInAssets(audioName: String, isNeedListen: Boolean = false) {
        if (audioName.isBlank()) {
            return
        }

        playAudio(String.format("%s%s", mAssetMediaPathRule, audioName), isNeedListen)
    }


    fun playVideo(url: String?, configs: ((SuperPlayerModel) -> Unit)) {
        if (url == null || url.isBlank()) {
            return
        }

        val model = SuperPlayerModel(url)
        configs(model)
        // If mVideoPlayer is null, the model is still built and logged but nothing plays.
        mVideoPlayer?.play(model)

        d(msg = "--> playVideo() playModel = $model")
    }

    /**
     * @param isNeedListen 为 true 时给播放模型设置监听
     */
    fun playVideo(url: String?, isNeedListen: Boolean = false) {
        if (url == null || url.isBlank()) {
            return
        }

        playVideo(url) { model ->
            configureVideoModel(isNeedListen, this, model)
        }
    }

    abstract override fun provideVLayoutRes(): Int

    open fun pauseVideo() {
        // Checking both null and isPlaying avoids pausing a missing or idle player.
        if (mVideoPlayer != null && mVideoPlayer!!.isPlaying) {
            // 需要暂停
            mVideoPlayer!!.pause()
        }
    }

    open fun stopAudioPlay() {
        mAudioPlayer?.stop(false)
    }

    open fun releaseVideo() {
        mVideoPlayer?.let {
            // This delegate is detached from the current model before the stop and release.
            it.currentPlayerModel?.setPlayerListener(null)
            if (it.isPlaying) {
                it.stop(true)
            }

            it.release()
        }
    }

    open fun resumeVideo() {
        mVideoPlayer?.resume()
    }

    open fun replayVideo() {
        mVideoPlayer?.replay()
    }
}
