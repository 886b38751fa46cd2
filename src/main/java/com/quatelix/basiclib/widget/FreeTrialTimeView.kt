/*
 * A horizontal badge with an icon and bold text that shows a countdown from the shared
 * TimeCountManager counter, styled with a red, white or gray theme. startListenTimeCount registers
 * this view as the counter's listener and starts the counter. Each tick formats the time and posts
 * it to the text, and completion posts the timeout callback. Detaching stops the counter only if
 * this view started listening.
 */
package com.quatelix.basiclib.widget

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.updateLayoutParams

import com.quatelix.basiclib.R
import com.quatelix.basiclib.utils.LogUtils
import com.quatelix.basiclib.utils.TimeCountManager
import com.quatelix.basiclib.utils.TimeCounter

import unnamed.ThemeManager
import unnamed.TimeCountListener
import unnamed.TimeUtils
import unnamed.dp
import unnamed.setTextSize

class FreeTrialTimeView(context: Context, attributeSet: AttributeSet?):LinearLayout(context,attributeSet),
    TimeCountListener{


    val ivImg:ImageView

    val tvText:TextView

    var mTimeOutCallback:ITimeOutCallback?=null

    /**
     * Each background is built on first use and reused on later theme switches.
     */
    private val mRedThemeBg by lazy { createRedThemeBg() }
    private val mWhiteThemeBg by lazy { createWhiteThemeBg() }
    private val mGrayThemeBg by lazy { createGrayThemeBg() }

    private var mIsListeningTimeCount = false

    companion object{

        private fun createGrayThemeBg(): Drawable = ThemeManager.instance.drawableBuilder().solidColor(0x1affffff)
            .cornersRadius(11.dp.toFloat())
            .build()

        private fun createWhiteThemeBg(): Drawable = ThemeManager.instance.drawableBuilder().solidColor(0xfff1405a.toInt())
            .cornersRadius(11.dp.toFloat())
            .build()

        private fun createRedThemeBg(): Drawable= ThemeManager.instance.drawableBuilder().solidColor(0xffffd8d8.toInt())
            .cornersRadius(11.dp.toFloat())
            .build()

        private fun setTimeText(
            theView: FreeTrialTimeView,
            timeText: String
        ) {
            theView.tvText.setText(timeText)
        }

        private fun invokeTimeOutCallback(theCallback: ITimeOutCallback){
            theCallback.onFreeTrialTimeOver()
        }

    }

    interface ITimeOutCallback{
        fun onFreeTrialTimeOver()
    }

    init {

        orientation = HORIZONTAL

        // The icon is added first, so it sits before the text in the row.
        ivImg = AppCompatImageView(context).apply {
            addView(this)
        }

        tvText = AppCompatTextView(context).apply {
            setTextSize(this,14)
            typeface = Typeface.DEFAULT_BOLD
        }
        addView(tvText)
        // addView has already given the text view layout params for updateLayoutParams to change;
        // the margin keeps the text apart from the icon.
        tvText.updateLayoutParams<LayoutParams> {
            marginStart = 2.dp
        }

        minimumHeight = 22.dp
        minimumWidth = 72.dp
        gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL

    }


    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Because of this flag, detaching a view that never called startListenTimeCount leaves the
        // shared counter running.
        if(mIsListeningTimeCount){
            TimeCountManager.counter().addListener(null)
            stopTimeCount()
        }
    }

    fun startListenTimeCount(){
        // Set before registering, so that onDetachedFromWindow later knows to clear the listener
        // and stop the counter.
        mIsListeningTimeCount = true
        TimeCountManager.counter().addListener(this)
        TimeCountManager.start()
    }

    /**
     * Both branches post their work to the view, so the text and the callback run from its message
     * queue rather than inside this call.
     */
    override fun onTimeCount(theCounter: TimeCounter, curTime: Long, isComplete: Boolean) {
        if(isComplete){
            // On completion the text is left as it was, and the callback fires only if one is set
            // when the final tick arrives.
            mTimeOutCallback?.let { it1 ->
                post {
                    invokeTimeOutCallback(it1)
                }
            }
        }else {
            val timeText: String
            // Only elements 1 and 2 of the split time are shown, each passed through pad and
            // joined by a colon.
            val curTimeArr = TimeUtils.splitTime(curTime)
            timeText = String.format("%s:%s", TimeUtils.pad(curTimeArr[1]),TimeUtils.pad(curTimeArr[2]))
            post {
                setTimeText(this,timeText)
            }
        }
    }

    fun stopTimeCount(){
        LogUtils.log("Timer","--> stopTimeCount()")
        TimeCountManager.stop()
    }

    fun showRedTheme(){
        tvText.setTextColor(0xffff4966.toInt())
        ivImg.setImageResource(R.mipmap.time_clock_red_ic)
        background = mRedThemeBg
        showTimeInfo()
    }

    fun showWhiteTheme(){
        tvText.setTextColor(0xffffffff.toInt())
        ivImg.setImageResource(R.mipmap.time_clock_white_ic)
        background = mWhiteThemeBg
        showTimeInfo()
    }

    fun showGrayTheme(){
        tvText.setTextColor(0xffffffff.toInt())
        ivImg.setImageResource(R.mipmap.time_clock_white_ic)
        background = mGrayThemeBg
        showTimeInfo()
    }

    /**
     * Every theme method ends here, so the text shows the counter's current value at once rather
     * than at the next tick.
     */
    fun showTimeInfo(){
        tvText.text = TimeCountManager.timeText()
    }

    /**
     * Unlike the theme methods, this keeps the current background and does not refresh the time
     * text.
     */
    fun showGrayNoBg(){
        tvText.setTextColor(0xb2424242.toInt())
        ivImg.setImageResource(R.mipmap.time_clock_circle_gray)
    }

}
