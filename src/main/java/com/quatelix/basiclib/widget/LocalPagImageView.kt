package com.quatelix.basiclib.widget

import android.content.Context
import android.util.AttributeSet
import com.quatelix.basiclib.R
import org.libpag.PAGImageView

/**
 * PAG animation image view: path from the `animFilePath` attribute, plays/cancels as an [IAnimViewHandler].
 */
class LocalPagImageView(context: Context, attributeSet: AttributeSet?) :
    PAGImageView(context, attributeSet), IAnimViewHandler {

    init {
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.LocalPagImageView, 0, 0)
        val animFilePath = ta.getString(R.styleable.LocalPagImageView_animFilePath)
        // The attribute is read before recycle(); the TypedArray must not be used after that call.
        ta.recycle()
        // With no attribute, or a blank one, no path is set and the view stays empty until a path
        // is given.
        if (!animFilePath.isNullOrBlank()) {
            path = animFilePath
        }
    }

    override fun isViewVisible(): Boolean = visibility == VISIBLE

    override fun isAniming(): Boolean = isPlaying

    override fun playAnim() {
        play()
    }

    override fun cancelAnim() {
        // Cancelling only pauses, so the current frame stays on screen. Use pause(true) to go back
        // to frame 0.
        pause()
    }

    /** Pauses; with [isToStartOrEnd] the first frame is shown again. */
    fun pause(isToStartOrEnd: Boolean) {
        pause()
        if (isToStartOrEnd) {
            setFrame(0)
        }
    }

    fun setFrame(frame: Int) {
        setCurrentFrame(frame)
    }
}
