/*
 * Reveals a stored text one character at a time: setTypingText stores it and resets the count, and
 * startTyping posts a runnable that shows one more character and reposts itself until all of it is
 * shown.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text view that types its text out, one character each [mTypingIntervalMs] after [startTyping]. */
class TypingTextView(context: Context, attributeSet: AttributeSet?) : AppCompatTextView(context, attributeSet) {

    var mTypingIntervalMs = 50L

    private var mTypingText: CharSequence = ""

    private var mTypedCount = 0

    private val mTypeNext = object : Runnable {
        override fun run() {
            // Ends the chain once everything is shown; with an empty text the first tick ends it
            // at once.
            if (mTypedCount >= mTypingText.length) return
            mTypedCount++
            text = mTypingText.subSequence(0, mTypedCount)
            postDelayed(this, mTypingIntervalMs)
        }
    }

    fun setTypingText(typingText: CharSequence) {
        removeCallbacks(mTypeNext)
        mTypingText = typingText
        mTypedCount = 0
        text = ""
    }

    fun startTyping() {
        // Drops any pending tick so a repeated call does not run two chains, which would type
        // twice as fast.
        removeCallbacks(mTypeNext)
        post(mTypeNext)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(mTypeNext)
        super.onDetachedFromWindow()
    }
}
