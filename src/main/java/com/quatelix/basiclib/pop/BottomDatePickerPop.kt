package com.quatelix.basiclib.pop

import android.content.Context
import android.view.View
import android.widget.DatePicker
import android.widget.NumberPicker
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView

/**
 * Bottom pop to pick a date and/or a time of day (framework DatePicker and hour/minute NumberPickers), with its
 * title; its confirm button (id tvEnable) goes to [mListener], which reads the picked values.
 */
class BottomDatePickerPop private constructor(
    context: Context,
    private val mTitleRes: Int,
    private val mListener: View.OnClickListener?,
) : BottomPopupView(context) {
    private var mIsShowDate = true
    private var mIsShowTime = true
    private var mDatePicker: DatePicker? = null
    private var mHourPicker: NumberPicker? = null
    private var mMinutePicker: NumberPicker? = null

    /**
     * Before onCreate there are no pickers, so the getters give DEF_HOUR and 0, the same values
     * the pickers start at.
     */
    val curHour: Int get() = mHourPicker?.value ?: DEF_HOUR
    val curMinute: Int get() = mMinutePicker?.value ?: 0

    override fun getImplLayoutId(): Int = unnamed.R.layout.bottom_date_picker_pop

    override fun onCreate() {
        // A title res of 0 keeps the layout's own title.
        if (mTitleRes != 0) findViewById<TextView>(unnamed.R.id.tvTitle).setText(mTitleRes)
        mDatePicker = findViewById(unnamed.R.id.datePicker)
        // The hour picker uses 24-hour values (0 to 23) and starts at DEF_HOUR.
        mHourPicker = findViewById<NumberPicker>(unnamed.R.id.npHour).apply {
            minValue = 0
            maxValue = 23
            value = DEF_HOUR
        }
        mMinutePicker = findViewById<NumberPicker>(unnamed.R.id.npMinute).apply {
            minValue = 0
            maxValue = 59
        }
        findViewById<View>(unnamed.R.id.tvEnable).setOnClickListener(mListener)
        // Running this here applies a configure() call that came before the views existed.
        applyConfig()
    }

    /** which parts are shown: the date ([isShowDate]) and the time of day ([isShowTime]) */
    fun configure(isShowDate: Boolean, isShowTime: Boolean) {
        mIsShowDate = isShowDate
        mIsShowTime = isShowTime
        applyConfig()
    }

    private fun applyConfig() {
        mDatePicker?.visibility = if (mIsShowDate) View.VISIBLE else View.GONE
        // Before onCreate both views are null, so only the flags are kept until onCreate applies
        // them.
        findViewById<View>(unnamed.R.id.timeContainer)?.visibility = if (mIsShowTime) View.VISIBLE else View.GONE
    }

    companion object {
        private const val DEF_HOUR = 10

        /** Makes the pop and shows it. */
        fun create(context: Context, titleRes: Int, listener: View.OnClickListener? = null): BottomDatePickerPop? {
            return BottomDatePickerPop(context, titleRes, listener).apply { show() }
        }
    }
}
