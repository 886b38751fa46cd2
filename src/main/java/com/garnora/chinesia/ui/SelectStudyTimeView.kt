/*
 * Lets the user pick a daily study time, either by tapping one of three preset time-of-day items
 * in a horizontal list or by turning a wheel time picker. Both paths end in
 * updateSelectedTimeInfo, which writes the time to the text view and to mSelectedHour and
 * mSelectedMinute. A preset sets the picker to its start hour at minute 0. Turning the picker
 * clears the preset marks. loadDatas fills the presets once and selects the first one by default.
 * Every click that reaches onClick is passed to mOutsideClickListener, which can then read the
 * stored hour and minute.
 */
package com.garnora.chinesia.ui

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.gzuliyujiang.wheelpicker.contract.OnTimeSelectedListener
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity
import com.quatelix.basiclib.mvx.v.CommonListViewDelegate
import com.garnora.chinesia.R
import com.garnora.chinesia.model.TimeNodeDesc
import unnamed.StudyTimeAdapter
import unnamed.StudyTimeBinding
import unnamed.ViewUtils
import unnamed.TimeUtils.pad

class SelectStudyTimeView(
    context: Context
) : CommonListViewDelegate<TimeNodeDesc>(context), OnTimeSelectedListener {
    private lateinit var mVB: StudyTimeBinding

    private val mAdapter: StudyTimeAdapter by lazy {
        createAdapter()
    }

    /**
     * Both stay -1 until loadDatas sets the default; after that, every preset tap or picker change
     * updates them.
     */
    var mSelectedHour: Int = -1
    var mSelectedMinute: Int = -1

    /**
     * Receives every view passed to onClick, with no id check and no ViewUtils.isValidClick
     * filter.
     */
    var mOutsideClickListener: View.OnClickListener? = null

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            mVB = StudyTimeBinding.bind(mContentView)
            bindOnClickListener(mVB.confirmView)

            // Manual picker changes come back through onTimeSelected.
            mVB.timePicker.setOnTimeSelectedListener(this)
        }
    }

    override fun initRecyclerView() {
        // The list scrolls horizontally.
        mRecyclerView.layoutManager = LinearLayoutManager(
            mContext,
            RecyclerView.HORIZONTAL,
            false
        )
    }

    override fun loadDatas(triggerFrom: String) {
        // The guard means presets and the default time are set only once, while the adapter is
        // still empty.
        if (mAdapter.getDefItemCount() < 1) {
            val emsg = null
            // Start and end hours are 9 to 12, 12 to 16 and 20 to 20; only the start hour is used
            // in this class.
            val datas = listOf(
                buildTimePlanItem(9, 12, R.string.time_noon),
                buildTimePlanItem(12, 16, R.string.time_afternoon),
                buildTimePlanItem(20, 20, R.string.time_night),
            )

            handleLoadDataResult(1, datas, emsg)

            // The first preset is the default: start hour 9, so mSelectedHour becomes 9,
            // mSelectedMinute 0, and the picker is set to 9:00:00.
            val defTimeDesc = datas[0]
            // The adapter marks the preset by its text resource id.
            mAdapter.markSelected(defTimeDesc.descTextResId)
            val defTimeHour = defTimeDesc.nodeStartHour
            updateSelectedTimeInfo(defTimeHour, 0)
            mVB.timePicker.setDefaultValue(TimeEntity.target(defTimeHour, 0, 0))
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)

        mOutsideClickListener?.onClick(v)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // For example, tapping the last preset sets the picker, the text and the stored values to
        // hour 20, minute 0, then scrolls that item into view.
        mAdapter.theItemClicked(position, needScrollToCenter = false)
        val selectedObj = mAdapter.getItem(position)
        val selectedHour = selectedObj.nodeStartHour
        mVB.timePicker.setDefaultValue(TimeEntity.target(selectedHour, 0, 0))
        updateSelectedTimeInfo(selectedHour, 0)
        mVB.recyclerView.scrollToPosition(position)
    }

    override fun onTimeSelected(hour: Int, minute: Int, second: Int) {
        i(msg = "--> onTimeSelected() hour = $hour, minute = $minute")
        updateSelectedTimeInfo(hour, minute)
        // A manual time may match no preset, so all preset marks are cleared; seconds are ignored.
        mAdapter.clearMarks(true)
    }

    private fun updateSelectedTimeInfo(hour: Int, minute: Int) {
        // The text is the padded hour and padded minute joined by a colon.
        mVB.selectedTimeText.text = String.format("%s:%s", pad(hour), pad(minute))
        mSelectedHour = hour
        mSelectedMinute = minute
    }

    override fun provideAdapter(): BaseQuickAdapter<*, *> {
        return mAdapter
    }

    override fun provideVLayoutRes(): Int {
        return R.layout.ac_study_time
    }

    private fun buildTimePlanItem(startHour: Int, endHour: Int, descTexResId: Int): TimeNodeDesc {
        return TimeNodeDesc().also {
            it.descTextResId = descTexResId
            it.nodeStartHour = startHour
            it.nodeEndHour = endHour
        }
    }

    private fun createAdapter(): StudyTimeAdapter {
        return StudyTimeAdapter()
    }

    init {
        mIsEnableAdapterLoadMore = false
        // Load-more and pull-to-refresh are off because the three presets are built locally.
        mIsEnablePullRefresh = false
    }
}
