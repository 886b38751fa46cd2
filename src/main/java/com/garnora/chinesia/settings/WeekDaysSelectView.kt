package com.garnora.chinesia.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.garnora.chinesia.R
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import unnamed.ViewUtils

/**
 * The reminder's week days (ReminderSettingsView opens it for result 999). Gets the days as "stateFlag", seven
 * chars from Sunday to Saturday, '1' for a reminded day; each day tapped switches; done gives the days back as
 * "result" in the same form.
 */
class WeekDaysSelectView(context: Context) : BaseViewDelegate(context) {
    /**
     * Index 0 is Sunday through 6 for Saturday, the same order as stateFlag and dayNames.
     */
    private val mDayStates = BooleanArray(7)
    private lateinit var mDaysContainer: LinearLayout

    override fun provideVLayoutRes(): Int = unnamed.R.layout.week_days_select_view

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            val stateFlag = mDataIntent?.getStringExtra("stateFlag").orEmpty()
            for (index in 0 until 7) {
                // A short or missing flag reads as not reminded, and any char but '1' is off. E.g.
                // "101" gives Sunday and Tuesday only.
                mDayStates[index] = stateFlag.getOrNull(index) == '1'
            }
            mDaysContainer = view(unnamed.R.id.llWeekDays)
            val dayNames = intArrayOf(
                R.string.common_sunday, R.string.common_monday, R.string.common_tuesday, R.string.common_wednesday,
                R.string.common_thursday, R.string.common_friday, R.string.common_saturday
            )
            dayNames.forEachIndexed { index, nameRes ->
                val dayView = TextView(mContext)
                dayView.text = getString(nameRes)
                dayView.isSelected = mDayStates[index]
                dayView.setOnClickListener {
                    // Only the array changes. Nothing is returned until Done.
                    mDayStates[index] = !mDayStates[index]
                    it.isSelected = mDayStates[index]
                }
                mDaysContainer.addView(dayView)
            }
            bindViewOnClickListener(unnamed.R.id.ivBackBtn)
            bindViewOnClickListener(unnamed.R.id.tvDone)
        }
    }

    /** the chosen days: seven chars from Sunday, '1' for a reminded day */
    fun currentStateFlag(): String = mDayStates.joinToString("") { if (it) "1" else "0" }

    override fun onClick(v: View?) {
        if (!ViewUtils.isValidClick(v)) return
        when (v?.id) {
            // Back finishes without a result, so the opener keeps its days.
            unnamed.R.id.ivBackBtn -> finish()
            unnamed.R.id.tvDone -> {
                // E.g. Monday to Friday give "0111110".
                activityResult(Activity.RESULT_OK, Intent().putExtra("result", currentStateFlag()))
                finish()
            }
        }
    }
}
