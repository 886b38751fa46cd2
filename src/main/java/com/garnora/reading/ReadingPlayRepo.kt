package com.garnora.reading

import android.content.Context
import com.garnora.reading.model.ReadingBookData
import com.kingbogo.superplayer.model.SuperPlayerModel
import com.kingbogo.superplayer.model.SuperPlayerState
import com.kingbogo.superplayer.view.SuperPlayerView
import unnamed.StudyBreakHintListener

/**
 * The reading audio player shared by the reading pages and the mini-player: the reading playing, its play
 * position, the listeners told of each change; and the readings whose details were loaded (cache).
 */
class ReadingPlayRepo private constructor() : StudyBreakHintListener {

    interface OnReadingPlayListener {
        fun onReadingPlaying(curPlayReading: ReadingBookData?, theDataIndex: Int)
        fun onReadingPlayProgress(curPlayDuration: Long, totalDuration: Long)
        fun onReadingPlayState(superPlayerState: SuperPlayerState?)
    }

    /**
     * This stays null until initialize; before that, playing does nothing.
     */
    private var mPlayer: SuperPlayerView? = null
    private var mCurPlaying: ReadingBookData? = null
    private var mCurPositionMs = 0L
    private val mListeners = mutableListOf<OnReadingPlayListener>()

    fun getCurrentPlaying(): ReadingBookData? = mCurPlaying

    fun addPlayListener(listener: OnReadingPlayListener) {
        // Each listener is kept at most once.
        if (!mListeners.contains(listener)) mListeners.add(listener)
    }

    fun removePlayListener(listener: OnReadingPlayListener) {
        mListeners.remove(listener)
    }

    fun isPlaying(): Boolean = mPlayer?.isPlaying == true

    fun isPaused(): Boolean = mPlayer?.playState == SuperPlayerState.PAUSED

    /** plays [theReading] from its start */
    fun startPlay(theReading: ReadingBookData?) {
        // With no player or a null reading, nothing changes and listeners are not told.
        val player = mPlayer ?: return
        theReading ?: return
        mCurPlaying = theReading
        mCurPositionMs = 0L
        // Listeners are called on a copy, so one may remove itself while being notified. The index
        // sent is always 0.
        mListeners.toList().forEach { it.onReadingPlaying(theReading, 0) }
        // This repo listens to the player, so progress and state changes reach its listeners.
        player.play(SuperPlayerModel(theReading.audioUrl).also {
            it.isNeedProgressCallback = true
            it.playerListener = this
        })
    }

    /** the details of the reading playing arrived: keep them (same reading only) */
    fun updateReadingData(theReading: ReadingBookData) {
        // Details for another reading are dropped, so a late response cannot replace the one
        // playing.
        if (theReading.id == mCurPlaying?.id) {
            mCurPlaying = theReading
        }
    }

    /** 1: [readingId] was paused and now plays on; 2: it was not playing and now plays from its start; 0: it plays already */
    fun resumeOrPlay(readingId: String?): Int {
        val cur = mCurPlaying
        // For the same reading, paused resumes (1) and playing returns 0. Any other state falls
        // through and restarts from the start.
        if (cur != null && cur.id == readingId) {
            if (isPaused()) {
                mPlayer?.resume()
                return 1
            }
            if (isPlaying()) return 0
        }
        // Another reading plays only if it was cached. Otherwise 0 is returned and nothing plays.
        val target = if (cur?.id == readingId) cur else readingId?.let { getCachedReading(it) }
        startPlay(target ?: return 0)
        return 2
    }

    /** goes to [positionMs] of the reading playing; with [isToPlay] a pause ends */
    fun seekTo(positionMs: Long, isToPlay: Boolean) {
        val cur = mCurPlaying ?: return
        val total = cur.audioDuration
        // With a total of 60000, 75000 becomes 60000 and -5 becomes 0. With no known total (0 or
        // less), only the lower bound holds.
        mCurPositionMs = if (total > 0) positionMs.coerceIn(0, total) else positionMs.coerceAtLeast(0)
        mPlayer?.seekTo(mCurPositionMs)
        if (isToPlay && isPaused()) mPlayer?.resume()
        // Listeners get the new position at once, not at the player's next progress callback.
        onSuperPlayerProgress(mPlayer?.currentPlayerModel, mCurPositionMs, total)
    }

    fun seekToProgress(positionMs: Long) {
        seekTo(positionMs, false)
    }

    fun pausePlay(isByUser: Boolean) {
        mPlayer?.pause()
    }

    override fun onSuperPlayerProgress(playerModel: SuperPlayerModel?, currentDuration: Long, totalDuration: Long) {
        mCurPositionMs = currentDuration
        // The position is also kept on the reading itself as readDuration.
        mCurPlaying?.readDuration = currentDuration
        mListeners.toList().forEach { it.onReadingPlayProgress(currentDuration, totalDuration) }
    }

    override fun onSuperPlayerStateChanged(playerModel: SuperPlayerModel?, playerState: SuperPlayerState?) {
        if (playerState == SuperPlayerState.COMPLETED) {
            // A finished reading counts as read to its full length.
            mCurPlaying?.let { it.readDuration = it.audioDuration }
        }
        mListeners.toList().forEach { it.onReadingPlayState(playerState) }
    }

    companion object {
        /**
         * There is one instance per process.
         */
        private val sInstance by lazy { ReadingPlayRepo() }
        private val sCachedReadings = mutableMapOf<String, ReadingBookData>()

        @JvmStatic
        fun getInstance(): ReadingPlayRepo = sInstance

        /** makes the player (once) on the application's context */
        @JvmStatic
        fun initialize(context: Context) {
            if (sInstance.mPlayer == null) {
                // The application context keeps the player from holding an activity.
                sInstance.mPlayer = SuperPlayerView(context.applicationContext)
            }
        }

        /** stops playing and forgets the loaded readings (their texts are in the old language) */
        @JvmStatic
        fun reset() {
            sInstance.mPlayer?.stop(true)
            // Listeners stay registered across a reset.
            sInstance.mCurPlaying = null
            sInstance.mCurPositionMs = 0L
            sCachedReadings.clear()
        }

        @JvmStatic
        fun getCachedReading(readingId: String): ReadingBookData? = sCachedReadings[readingId]

        @JvmStatic
        fun cacheReading(theReading: ReadingBookData) {
            // Readings with a blank id are not cached.
            if (theReading.id.isNotBlank()) sCachedReadings[theReading.id] = theReading
        }
    }
}
