package com.garnora.reading.widget

import android.content.Context
import android.graphics.PixelFormat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.garnora.reading.ReadingPlayRepo
import com.garnora.reading.view.ReadingPlayView

/**
 * The mini-player: a small floating window showing the reading playing; tapping it opens the reading's page in
 * audio mode. One shows at a time.
 */
class ReadingSimpleFloatPlayView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /** whether the page that holds the mini-player is on screen */
    var mIsHostVisible = true

    private val mTitleView = TextView(context)
    private var mIsAttached = false

    init {
        addView(mTitleView)
        setOnClickListener {
            ReadingPlayView.startReadingPlay(context, null, ReadingPlayRepo.getInstance().getCurrentPlaying(), true)
        }
    }

    /** puts the view in a floating window (hidden until show()) */
    fun attach() {
        if (mIsAttached) return
        visibility = View.GONE
        val lp = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
        ).apply { gravity = Gravity.BOTTOM or Gravity.END }
        windowManager().addView(this, lp)
        mIsAttached = true
    }

    fun show() {
        if (!mIsAttached) attach()
        mTitleView.text = ReadingPlayRepo.getInstance().getCurrentPlaying()?.title ?: ""
        visibility = View.VISIBLE
        sShowingView = this
    }

    /** takes the window away; with [isNeedStopPlay] the reading stops playing too */
    fun dismiss(isNeedStopPlay: Boolean) {
        if (isNeedStopPlay) ReadingPlayRepo.getInstance().pausePlay(false)
        release()
    }

    fun release() {
        if (mIsAttached) {
            windowManager().removeViewImmediate(this)
            mIsAttached = false
        }
        if (sShowingView === this) sShowingView = null
    }

    private fun windowManager() = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    companion object {
        private var sShowingView: ReadingSimpleFloatPlayView? = null
        private var sTranslateSwitchState: Boolean? = null

        @JvmStatic
        fun getShowingView(): ReadingSimpleFloatPlayView? = sShowingView

        /** whether the page showed translations when it went to the mini-player (null: not saved) */
        @JvmStatic
        fun savedTranslateSwitchState(): Boolean? = sTranslateSwitchState

        @JvmStatic
        fun saveTranslateSwitchState(isShowTranslation: Boolean?) {
            sTranslateSwitchState = isShowTranslation
        }

        /** shows the mini-player for the reading playing, keeping the page's translation switch */
        @JvmStatic
        fun showFloatPlay(context: Context, isShowTranslation: Boolean) {
            saveTranslateSwitchState(isShowTranslation)
            (sShowingView ?: ReadingSimpleFloatPlayView(context.applicationContext, null)).show()
        }

        @JvmStatic
        fun dismiss() {
            sShowingView?.dismiss(false)
        }
    }
}
