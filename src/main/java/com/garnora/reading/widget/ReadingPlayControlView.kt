package com.garnora.reading.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.garnora.reading.ReadingPlayRepo
import com.garnora.reading.model.ReadingBookData
import com.kingbogo.superplayer.model.SuperPlayerState
import unnamed.TimeFormatUtils

/** The read/play page's bottom play bar: the play position of the reading playing and its length. */
class ReadingPlayControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), ReadingPlayRepo.OnReadingPlayListener {

    private val mTimeView = TextView(context)

    init {
        addView(mTimeView)
        resetState()
    }

    /** back to the start: position 0 of the reading playing */
    fun resetState() {
        val total = ReadingPlayRepo.getInstance().getCurrentPlaying()?.audioDuration ?: 0L
        onReadingPlayProgress(0L, total)
    }

    fun getTimeText(): CharSequence = mTimeView.text

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ReadingPlayRepo.getInstance().addPlayListener(this)
    }

    override fun onDetachedFromWindow() {
        ReadingPlayRepo.getInstance().removePlayListener(this)
        super.onDetachedFromWindow()
    }

    override fun onReadingPlaying(curPlayReading: ReadingBookData?, theDataIndex: Int) {
        onReadingPlayProgress(0L, curPlayReading?.audioDuration ?: 0L)
    }

    override fun onReadingPlayProgress(curPlayDuration: Long, totalDuration: Long) {
        mTimeView.text = TimeFormatUtils.formatDuration(curPlayDuration) + " / " + TimeFormatUtils.formatDuration(totalDuration)
    }

    override fun onReadingPlayState(superPlayerState: SuperPlayerState?) {}
}
