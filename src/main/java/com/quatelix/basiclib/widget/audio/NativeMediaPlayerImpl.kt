/*
 * Wraps an Android MediaPlayer behind PlayerInterface and forwards its prepare, completion, error,
 * info and size callbacks to one MediaPlayerListener, translated into this library's own info
 * codes. A single lock guards the player instance and the state fields. startPlay reuses or
 * rebuilds the instance, sets the source and prepares asynchronously. onPrepared then applies the
 * stored speed and seek, notifies the listener and starts playback by itself. Volume, loop, speed
 * and surface are stored first so that each new or reset instance gets them again. Failures go
 * through handlePlaybackError, which records a NativePlaybackErrorInfo snapshot, moves the stage
 * to ERROR, notifies the listener and may reset the AudioPlayer when an AudioTrack start failure
 * is suspected.
 */
package com.quatelix.basiclib.widget.audio

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.SystemClock
import android.view.Surface
import com.quatelix.basiclib.utils.LogUtils
import java.io.IOException
import kotlin.math.max
import unnamed.MediaPlayerListener
import unnamed.PlayerInterface

/**
 * Registers itself as every listener of every MediaPlayer it builds, so callbacks from current and
 * stale instances both arrive here; onPrepared filters stale ones by identity.
 */
class NativeMediaPlayerImpl(context: Context) :
    PlayerInterface,
    MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener,
    MediaPlayer.OnInfoListener,
    MediaPlayer.OnVideoSizeChangedListener {

	companion object {
		private const val TAG = "NativeMediaPlayerImpl"
		/**
		 * Errors within this many milliseconds of the last start request count as start-phase
		 * errors; a start at elapsed 10000 and an error at 11500 give 1500, which lies inside
		 * 0..2000.
		 */
		private const val AUDIO_TRACK_INIT_ERROR_WINDOW_MS = 2000L
		/**
		 * Extra code used for failures this class raises itself from caught exceptions, as opposed
		 * to codes delivered by MediaPlayer.onError.
		 */
		private const val ERROR_EXTRA_UNKNOWN = 0
		private const val ERROR_EXTRA_SYSTEM = MediaPlayer.MEDIA_ERROR_SYSTEM
		/**
		 * Matched case-insensitively against the exception message; a match alone marks the error
		 * as a suspected AudioTrack init failure.
		 */
		private const val ERROR_TEXT_AUDIO_TRACK_INIT_FAILED = "AudioTrack init failed"

		// 回调给监听器的 info 码
		private const val INFO_BUFFERING_START = 1
		private const val INFO_BUFFERING_END = 2
		private const val INFO_VIDEO_ROTATION_CHANGED = 3
		private const val INFO_PLAYING = 4

		// 原生这里没有常量时，用裸值兼容一下系统信息回调
		private const val NATIVE_INFO_VIDEO_ROTATION_CHANGED = 10001
	}

	/**
	 * Snapshot built under the lock when an error is handled; stage is the stage before it
	 * switched to ERROR, and timeSinceLastStartMs is -1 when no start was pending.
	 */
	data class NativePlaybackErrorInfo(
		val mediaUrl: String?,
		val what: Int,
		val extra: Int,
		val stage: PlaybackStage,
		val causeMessage: String?,
		val timeSinceLastStartMs: Long,
		val isSuspectedAudioTrackInitFailed: Boolean,
	)

	/**
	 * Used for diagnostics and the AudioTrack heuristic; player calls are gated by isPrepared and
	 * isPreparing rather than by this stage.
	 */
	enum class PlaybackStage {
		IDLE,
		PREPARING,
		PREPARED,
		STARTING,
		PLAYING,
		PAUSED,
		STOPPED,
		COMPLETED,
		ERROR,
		RELEASED,
	}

    private val appContext = context.applicationContext
    /**
     * Guards mediaPlayer and the state below; Kotlin synchronized is reentrant, so locked code
     * here can call other locked methods such as seekTo or handlePlaybackError.
     */
    private val playerLock = Any()

    /**
     * Null before initPlayer and after release; startPlay creates an instance on demand.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var playerListener: MediaPlayerListener? = null

    private var curMediaUrl: String? = null
    /**
     * Kept so it can be reattached to each new or reset instance; setSurface stores only valid
     * surfaces.
     */
    private var surface: Surface? = null

    // 防止异步 prepared 回调在 release / 新一轮 startPlay 之后命中旧实例
    @Volatile
    private var isPrepared = false

    @Volatile
    private var isPreparing = false

    /**
     * Set by release and cleared whenever a player is built or reused, so an onPrepared that
     * arrives after release is dropped.
     */
    @Volatile
    private var isReleased = false

    /**
     * Seek target remembered while not prepared; onPrepared replays it, and getCurrentDuration
     * reports it until then.
     */
    private var lastSeekPositionMs = 0L
    private var volume = 1.0f
    private var speed = 1.0f

    /**
     * totalPlayCount is at least 1; currentPlayCount counts plays of the current URL and is set
     * back to 1 by startPlay.
     */
    private var totalPlayCount = 1
    private var currentPlayCount = 1

    /**
     * Last size reported by onVideoSizeChanged; release sets both to 0.
     */
    private var videoWidth = 0
    private var videoHeight = 0

    private var isLoop = false

    private var playbackStage: PlaybackStage = PlaybackStage.IDLE

    @Volatile
    private var lastErrorInfo: NativePlaybackErrorInfo? = null
    /**
     * Elapsed-realtime of the last start call, where 0 means none is pending; read by
     * getTimeSinceLastStartMs.
     */
    private var lastStartRequestElapsedMs = 0L
    /**
     * Becomes true only on MEDIA_INFO_VIDEO_RENDERING_START; after that, an error counts as a
     * start failure only inside the time window.
     */
    private var hasEnteredPlaying = false

    /**
     * Does nothing when an instance exists, so repeated calls keep the current player and its
     * state.
     */
    override fun initPlayer() {
        synchronized(playerLock) {
            if (mediaPlayer != null) {
                return
            }
            mediaPlayer = buildMediaPlayer()
            isReleased = false
            playbackStage = PlaybackStage.IDLE
        }
    }

    override fun startPlay(url: String?) {
        LogUtils.d(TAG, "--> startPlay() url = $url")
        // A null or blank URL reports error code 1 and leaves the current player and state
        // untouched.
        if (url.isNullOrBlank()) {
            notifyOnError(1)
            return
        }

        synchronized(playerLock) {
            // Per-play state is reset before the player is touched, so callbacks and errors from
            // here on describe the new URL.
            currentPlayCount = 1
            curMediaUrl = url
            lastSeekPositionMs = 0L
            isPrepared = false
            isPreparing = true
            hasEnteredPlaying = false
            lastStartRequestElapsedMs = 0L
            playbackStage = PlaybackStage.PREPARING
            lastErrorInfo = null

            val player = obtainMediaPlayerForStartLocked()
            try {
                setDataSource(player, url)
                // 异步准备，结果由 onPrepared/onError 回调
                player.prepareAsync()
            } catch (e: Exception) {
                // Exceptions from setDataSource, such as an IOException for a missing asset, or
                // from prepareAsync are reported with stage PREPARING and clear the preparing
                // flags.
                handlePlaybackError(
                    what = 1,
                    extra = ERROR_EXTRA_UNKNOWN,
                    from = "startPlay",
                    cause = e
                )
            }
        }
    }

    override fun pause() {
        synchronized(playerLock) {
            val player = mediaPlayer ?: return
            // Calls made before prepare completes are ignored; onPrepared still starts playback
            // afterwards.
            if (!isPrepared) {
                return
            }
            runCatching {
                if (player.isPlaying) {
                    player.pause()
                    playbackStage = PlaybackStage.PAUSED
                }
            }.onFailure {
                LogUtils.w(TAG, "--> pause() occur: $it")
            }
        }
    }

    override fun resume() {
        synchronized(playerLock) {
            val player = mediaPlayer ?: return
            if (!isPrepared) {
                return
            }
            runCatching {
                // The stage and timestamp are set before start, so an exception thrown by start is
                // classified as a start-phase error.
                playbackStage = PlaybackStage.STARTING
                lastStartRequestElapsedMs = SystemClock.elapsedRealtime()
                player.start()
                playbackStage = PlaybackStage.PLAYING
                notifyOnInfo(INFO_PLAYING, 0)
            }.onFailure {
                handlePlaybackError(
                    what = 1,
                    extra = ERROR_EXTRA_UNKNOWN,
                    from = "resume",
                    cause = it
                )
            }
        }
    }

    /**
     * Seeks to 0 and starts again; onCompletion also uses this to repeat plays.
     */
    override fun replay() {
        seekTo(0)
        resume()
    }

    override fun seekTo(position: Long) {
        synchronized(playerLock) {
            val player = mediaPlayer ?: return
            // Negative positions clamp to 0; the position is stored even when not prepared, so
            // onPrepared can apply it.
            val safePosition = max(0L, position)
            lastSeekPositionMs = safePosition
            if (!isPrepared) {
                return
            }
            runCatching {
                player.seekTo(safePosition, MediaPlayer.SEEK_CLOSEST)
            }.onFailure {
                LogUtils.w(TAG, "--> seekTo() position = $position occur: $it")
            }
        }
    }

    override fun stop(clearSurface: Boolean) {
        synchronized(playerLock) {
            val player = mediaPlayer ?: return
            runCatching {
                // stop is skipped when nothing was prepared or preparing; the instance is kept, so
                // a later startPlay reuses it through reset.
                if (isPrepared || isPreparing) {
                    player.stop()
                }
            }.onFailure {
                LogUtils.w(TAG, "--> stop() occur: $it")
            }
            isPrepared = false
            isPreparing = false
            lastSeekPositionMs = 0L
            hasEnteredPlaying = false
            lastStartRequestElapsedMs = 0L
            playbackStage = PlaybackStage.STOPPED
            if (clearSurface) {
                // Clears both the stored surface and the player's surface, so the next reused or
                // rebuilt instance does not reattach it.
                surface = null
                runCatching { player.setSurface(null) }
            }
        }
    }

    override fun release() {
        val playerToRelease: MediaPlayer?
        synchronized(playerLock) {
            // The reference is captured and the field nulled inside the lock, while the native
            // release runs outside it; other locked calls see no player at once.
            playerToRelease = mediaPlayer
            mediaPlayer = null
            isPrepared = false
            isPreparing = false
            isReleased = true
            hasEnteredPlaying = false
            lastStartRequestElapsedMs = 0L
            playbackStage = PlaybackStage.RELEASED
            videoWidth = 0
            videoHeight = 0
            surface = null
        }

        playerToRelease?.let { player ->
            runCatching {
                // Listeners are detached first so that the released instance delivers no further
                // callbacks to this object.
                clearListeners(player)
                player.release()
            }.onFailure {
                LogUtils.w(TAG, "--> release() occur: $it")
            }
        }
    }

    /**
     * Replaces the instance with a fresh idle one that carries the stored settings; a source must
     * be set again through startPlay.
     */
    fun reset() {
        release()
        initPlayer()
    }

    fun isLoop(): Boolean = isLoop

    override fun setPlayCount(playCount: Int) {
        // Zero or negative counts mean a single play; counts have no effect while isLoop is true,
        // because onCompletion returns early.
        totalPlayCount = if (playCount <= 0) 1 else playCount
    }

    override fun setLoop(loop: Boolean) {
        synchronized(playerLock) {
            isLoop = loop
            mediaPlayer?.let {
                it.isLooping = loop
            }
        }
    }

    override fun setSpeed(speed: Float) {
        // Non-positive speeds are ignored and the previous speed stays.
        if (speed <= 0f) {
            return
        }
        synchronized(playerLock) {
            this.speed = speed
            // Applied at once to the current instance and applied again by onPrepared after
            // prepare.
            applySpeedLocked(mediaPlayer)
        }
    }

    override fun setVolume(volume: Float) {
        // For example, 1.5 becomes 1.0 and -0.2 becomes 0.
        val safeVolume = volume.coerceIn(0f, 1f)
        synchronized(playerLock) {
            this.volume = safeVolume
            mediaPlayer?.setVolume(safeVolume, safeVolume)
        }
    }

    override fun setSurface(surface: Surface?) {
        synchronized(playerLock) {
            // An invalid surface is stored as null, which detaches any surface from the player.
            this.surface = surface?.takeIf { it.isValid }
            mediaPlayer?.setSurface(this.surface)
        }
    }

    override fun setMediaPlayerListener(listener: MediaPlayerListener?) {
        this.playerListener = listener
    }

    override fun isPlaying(): Boolean = synchronized(playerLock) {
        runCatching { mediaPlayer?.isPlaying == true }.getOrDefault(false)
    }

    /**
     * Reports the whole duration, so buffering counts as complete once prepared, and as 0 before.
     */
    override fun getBufferedDuration(): Long = getTotalDuration()

    /**
     * Returns 100 once prepared and 0 otherwise; no real buffer progress is tracked.
     */
    override fun getBufferedPercentage(): Int = if (isPrepared) 100 else 0

    /**
     * Returns the playback position in ms, falling back to the remembered seek target when there
     * is no player, it is not prepared, or the query throws.
     */
    override fun getCurrentDuration(): Long = synchronized(playerLock) {
        val player = mediaPlayer ?: return lastSeekPositionMs
        if (!isPrepared) {
            return lastSeekPositionMs
        }

        return runCatching { player.currentPosition.toLong() }
            .getOrDefault(lastSeekPositionMs)
    }

    /**
     * Returns 0 when there is no player, it is not prepared, or the query fails.
     */
    override fun getTotalDuration(): Long = synchronized(playerLock) {
        val player = mediaPlayer ?: return 0L
        if (!isPrepared) {
            return 0L
        }

        return runCatching { player.duration.toLong() }.getOrDefault(0L)
    }

    override fun getVolume(): Float = volume

    override fun getWidth(): Int = videoWidth

    override fun getHeight(): Int = videoHeight

    override fun getAudioSessionId(): Int = synchronized(playerLock) {
        mediaPlayer?.audioSessionId ?: 0
    }

    fun getLastErrorInfo(): NativePlaybackErrorInfo? = lastErrorInfo

    /**
     * False when no error has been recorded.
     */
    fun isLastErrorSuspectedAudioTrackInitFailed(): Boolean {
        return lastErrorInfo?.isSuspectedAudioTrackInitFailed == true
    }

    override fun onPrepared(mp: MediaPlayer?) {
        LogUtils.d(TAG, "--> onPrepared() called")
        val player = mp ?: return
        synchronized(playerLock) {
            // 旧 player 的 prepared 回调晚到时直接丢弃，避免影响当前播放
            if (player != mediaPlayer || isReleased) {
                return
            }
            // The flags flip before speed and seek are applied, because seekTo returns early
            // unless isPrepared is true.
            isPrepared = true
            isPreparing = false
            playbackStage = PlaybackStage.PREPARED
            // seek / speed 等待 prepared 后再应用，避免在 preparing 阶段调用导致状态报错
            applySpeedLocked(player)
            if (lastSeekPositionMs > 0L) {
                seekTo(lastSeekPositionMs)
            }
        }
        // The listener is notified and start is called outside the first lock block; the stage
        // updates around start take the lock again.
        notifyOnPrepared()
        runCatching {
            synchronized(playerLock) {
                playbackStage = PlaybackStage.STARTING
                lastStartRequestElapsedMs = SystemClock.elapsedRealtime()
            }
            // Playback starts without a separate resume; an exception here is reported with stage
            // STARTING and, with isPrepared true, can be marked as an AudioTrack init failure.
            player.start()
            synchronized(playerLock) {
                playbackStage = PlaybackStage.PLAYING
            }
            notifyOnInfo(INFO_PLAYING, 0)
        }.onFailure {
            handlePlaybackError(
                what = 1,
                extra = ERROR_EXTRA_UNKNOWN,
                from = "onPrepared.start",
                cause = it
            )
        }
    }

    override fun onCompletion(mp: MediaPlayer?) {
        // With looping on, play counts are ignored and no completion is reported from here.
        if (isLoop) {
            return
        }

        // With totalPlayCount 3, the first two completions raise currentPlayCount to 2 and then 3
        // and replay; the third finds 3 not below 3 and reports completion.
        if (totalPlayCount > 1 && currentPlayCount < totalPlayCount) {
            currentPlayCount++
            replay()
            return
        }

        // The start time is cleared so that a later error is not treated as start-phase.
        lastStartRequestElapsedMs = 0L
        playbackStage = PlaybackStage.COMPLETED
        notifyOnCompletion()
    }

    /**
     * The platform what code is passed through unchanged, so the listener's onError receives
     * MediaPlayer's own code here.
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        // 注意：原生 OnErrorListener 返回 true 表示已处理、不会再触发 onCompletion
        handlePlaybackError(what, extra, "onError", null)
        return true
    }

    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        // Translates platform codes into the listener codes 1 to 4; any other code is dropped.
        when (what) {
            MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                notifyOnInfo(INFO_BUFFERING_START, getBufferedPercentage())
            }

            MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                notifyOnInfo(INFO_BUFFERING_END, getBufferedPercentage())
            }

            // The first rendered video frame is the only place hasEnteredPlaying becomes true;
            // extra is forwarded unchanged.
            MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                playbackStage = PlaybackStage.PLAYING
                hasEnteredPlaying = true
                notifyOnInfo(INFO_PLAYING, extra)
            }

            NATIVE_INFO_VIDEO_ROTATION_CHANGED -> {
                notifyOnInfo(INFO_VIDEO_ROTATION_CHANGED, extra)
            }
        }
        // 返回 false，不拦截系统其他默认行为
        return false
    }

    override fun onVideoSizeChanged(mp: MediaPlayer?, width: Int, height: Int) {
        // Stored and reported exactly as received, including zero sizes.
        videoWidth = width
        videoHeight = height
        notifyOnVideoSizeChanged(width, height)
    }

    /**
     * A new instance gets the listeners and the stored volume, loop and surface; speed waits for
     * onPrepared.
     */
    private fun buildMediaPlayer(): MediaPlayer {
        val player = MediaPlayer().apply {
            bindListeners(this)
            setVolume(volume, volume)
            isLooping = this@NativeMediaPlayerImpl.isLoop
            surface?.let(::setSurface)
        }
        return player
    }

    private fun bindListeners(player: MediaPlayer) {
        player.setOnPreparedListener(this)
        player.setOnCompletionListener(this)
        player.setOnErrorListener(this)
        player.setOnInfoListener(this)
        player.setOnVideoSizeChangedListener(this)
    }

    private fun clearListeners(player: MediaPlayer) {
        player.setOnPreparedListener(null)
        player.setOnCompletionListener(null)
        player.setOnErrorListener(null)
        player.setOnInfoListener(null)
        player.setOnVideoSizeChangedListener(null)
    }

    /**
     * Must be called with playerLock held; it returns an idle instance in mediaPlayer, reusing the
     * current one after reset when possible.
     */
    private fun obtainMediaPlayerForStartLocked(): MediaPlayer {
        val cachedPlayer = mediaPlayer
        if (cachedPlayer != null) {
            // After reset, the stored volume, looping and surface are reapplied so that the reused
            // instance matches the current settings.
            val resetResult = runCatching {
                clearListeners(cachedPlayer)
                cachedPlayer.reset()
                bindListeners(cachedPlayer)
                cachedPlayer.setVolume(volume, volume)
                cachedPlayer.isLooping = this.isLoop
                cachedPlayer.setSurface(surface)
                cachedPlayer
            }.onFailure {
                LogUtils.w(TAG, "--> obtainMediaPlayerForStartLocked() reset cached player occur: $it")
            }
            if (resetResult.isSuccess) {
                isReleased = false
                return cachedPlayer
            }
            // 缓存的实例重置失败，释放后重新创建
            runCatching { cachedPlayer.release() }
                .onFailure {
                    LogUtils.w(TAG, "--> obtainMediaPlayerForStartLocked() release broken player occur: $it")
                }
        }

        // Also reached when no instance exists or the reset failed; the new instance replaces the
        // field.
        return buildMediaPlayer().also {
            mediaPlayer = it
            isReleased = false
        }
    }

    @Throws(IOException::class)
    private fun setDataSource(player: MediaPlayer, url: String) {
        val uri = Uri.parse(url)
        val scheme = uri.scheme

        if (url.startsWith("file:///android_asset/")) {
            val assetPath = url.substring("file:///android_asset/".length)
            appContext.assets.openFd(assetPath).use { afd ->
                player.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            }
            return
        }

        // The scheme is compared case-insensitively; a null scheme, as in a plain path, falls
        // through to the string overload.
        if (scheme.equals("android.resource", true) || scheme.equals("content", true)) {
            player.setDataSource(appContext, uri)
            return
        }

        player.setDataSource(url)
    }

    private fun applySpeedLocked(player: MediaPlayer?) {
        val currentPlayer = player ?: return
        if (speed <= 0f) {
            return
        }
        runCatching {
            // The current params are read first so that only the speed changes and the other
            // fields are kept.
            val params = currentPlayer.playbackParams.setSpeed(speed)
            currentPlayer.playbackParams = params
        }.onFailure {
            LogUtils.w(TAG, "--> applySpeedLocked() speed = $speed occur: $it")
        }
    }

    private fun handlePlaybackError(what: Int, extra: Int, from: String, cause: Throwable?) {
        val errorInfo: NativePlaybackErrorInfo
        // The snapshot and classification run before isPrepared and the stage are reset, because
        // the heuristic reads both; reversed, only a message match could mark an AudioTrack
        // failure.
        synchronized(playerLock) {
            val timeSinceLastStartMs = getTimeSinceLastStartMs()
            val isSuspectedAudioTrackInitFailed = isSuspectedAudioTrackInitFailed(what, extra, cause)
            errorInfo = NativePlaybackErrorInfo(
                mediaUrl = curMediaUrl,
                what = what,
                extra = extra,
                stage = playbackStage,
                causeMessage = cause?.message,
                timeSinceLastStartMs = timeSinceLastStartMs,
                isSuspectedAudioTrackInitFailed = isSuspectedAudioTrackInitFailed,
            )
            lastErrorInfo = errorInfo
            isPrepared = false
            isPreparing = false
            lastStartRequestElapsedMs = 0L
            playbackStage = PlaybackStage.ERROR
        }

        LogUtils.e(
            TAG,
            " handlePlaybackError() from = $from, url = ${errorInfo.mediaUrl}, what = ${errorInfo.what}, extra = ${errorInfo.extra}, " +
                "stage = ${errorInfo.stage}, timeSinceLastStartMs = ${errorInfo.timeSinceLastStartMs}, " +
                "isSuspectedAudioTrackInitFailed = ${errorInfo.isSuspectedAudioTrackInitFailed}, cause = ${errorInfo.causeMessage}",
            cause,
        )

        // The listener receives only the what code; the full detail is available from
        // getLastErrorInfo.
        notifyOnError(what)

        if (errorInfo.isSuspectedAudioTrackInitFailed) {
            // Calls resetPlayer on the AudioPlayer obtained with the app context, only for
            // suspected AudioTrack failures.
            AudioPlayer.getInstance(appContext).resetPlayer()
        }
    }

    private fun getTimeSinceLastStartMs(): Long {
        val startElapsedMs = lastStartRequestElapsedMs
        // Returns -1 when no start is pending, so the 0..window range check always fails in that
        // case.
        if (startElapsedMs <= 0L) {
            return -1L
        }
        return SystemClock.elapsedRealtime() - startElapsedMs
    }

    private fun isSuspectedAudioTrackInitFailed(what: Int, extra: Int, cause: Throwable?): Boolean {
        val causeMessage = cause?.message.orEmpty()
        // A message match wins regardless of codes or stage.
        if (causeMessage.contains(ERROR_TEXT_AUDIO_TRACK_INIT_FAILED, ignoreCase = true)) {
            return true
        }

        // 这里只把“启动期的错误”当作 AudioTrack 初始化失败的线索
        if (what != 1) {
            return false
        }

        val isInStartWindow = getTimeSinceLastStartMs() in 0..AUDIO_TRACK_INIT_ERROR_WINDOW_MS
        val isStartPhaseSuccessAfterPrepared =
            playbackStage == PlaybackStage.STARTING ||
                playbackStage == PlaybackStage.PREPARED ||
                (playbackStage == PlaybackStage.PLAYING && isInStartWindow)
        // extra 0 marks this class's own caught failures; MEDIA_ERROR_UNKNOWN is the platform's
        // generic code.
        val isSystemStartFailure = extra == ERROR_EXTRA_SYSTEM ||
            extra == ERROR_EXTRA_UNKNOWN ||
            extra == MediaPlayer.MEDIA_ERROR_UNKNOWN

        // For example, start throws in onPrepared with stage STARTING, isPrepared true, what 1 and
        // extra 0, so this returns true even outside the window, because no frame has rendered
        // yet.
        return isPrepared &&
            isStartPhaseSuccessAfterPrepared &&
            isSystemStartFailure &&
            (!hasEnteredPlaying || isInStartWindow)
    }

    /**
     * With no listener set, each notify helper drops its event silently.
     */
    private fun notifyOnPrepared() {
        playerListener?.onPrepared()
    }

    private fun notifyOnCompletion() {
        playerListener?.onCompletion()
    }

    private fun notifyOnError(errorCode: Int) {
        playerListener?.onError(errorCode)
    }

    private fun notifyOnInfo(what: Int, extra: Int) {
        playerListener?.onInfo(what, extra)
    }

    private fun notifyOnVideoSizeChanged(width: Int, height: Int) {
        playerListener?.onVideoSizeChanged(width, height)
    }
}
