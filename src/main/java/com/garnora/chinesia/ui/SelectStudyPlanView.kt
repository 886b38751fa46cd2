/*
 * Offers a fixed list of three study-plan durations and reports confirm or reset clicks to an
 * outside listener. loadDatas builds the three items only while the adapter is empty. A tap on an
 * item highlights it, stores it in mSelectedTimeInfo and enables confirm. Confirm forwards the
 * click only when a plan is stored, while reset clears the stored plan and then always forwards.
 * mVB is bound in initViews, and the click handlers depend on that having run.
 */
package com.garnora.chinesia.ui

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quatelix.basiclib.mvx.v.CommonListViewDelegate
import com.garnora.chinesia.R
import com.garnora.chinesia.model.StudyPlanTimeInfo
import unnamed.DimenHelper
import unnamed.StudyPlanAdapter
import unnamed.StudyPlanBinding
import unnamed.ViewUtils

class SelectStudyPlanView(
    context: Context
) : CommonListViewDelegate<StudyPlanTimeInfo>(context) {
    /**
     * Bound from mContentView in initViews; onClick and onItemClick throw if they run before that.
     */
    private lateinit var mVB: StudyPlanBinding

    private val mAdapter: StudyPlanAdapter by lazy {
        createAdapter()
    }

    /**
     * Set by an item tap and cleared by reset; confirm is forwarded only while it is non-null.
     */
    var mSelectedTimeInfo: StudyPlanTimeInfo? = null
    /**
     * Receives the clicked view for both confirm and reset, so it has to tell them apart by id.
     */
    var mOutsideClickListener: View.OnClickListener? = null

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            paddingStatusBarHeight()
            mVB = StudyPlanBinding.bind(mContentView)
            bindOnClickListener(
                mVB.confirmContainer, mVB.resetContainer
            )

            DimenHelper.buttonStyle().applyTo(
                mVB.resetContainer, true
            )

            // Confirm stays disabled until the first item tap.
            mVB.confirmContainer.isEnabled = false
        }
    }

    override fun loadDatas(triggerFrom: String) {
        // The guard keeps repeated loads from adding the three items again once the adapter holds
        // them.
        if (mAdapter.getDefItemCount() < 1) {
            // Items get timeCount 5, 10 and 15 in that order, each with its own text resource.
            handleLoadDataResult(1,
                listOf(
                    buildTimePlanItem(5, R.string.plan_five_mins_text),
                    buildTimePlanItem(10, R.string.plan_ten_mins_text),
                    buildTimePlanItem(15, R.string.plan_fivteen_mins_text),
                ), null)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (ViewUtils.isValidClick(v)) {
            when (v?.id) {
                mVB.confirmContainer.id -> {
                    if (null != mSelectedTimeInfo) {
                        mOutsideClickListener?.onClick(v)
                    }
                }
                mVB.resetContainer.id -> {
                    // Reset clears only the stored plan; the adapter highlight and confirm's
                    // enabled state stay as they are, so a later confirm does nothing until
                    // another item is tapped.
                    mSelectedTimeInfo = null
                    mOutsideClickListener?.onClick(v)
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The base handler runs first; then the item is highlighted, stored and confirm is
        // enabled.
        super.onItemClick(adapter, view, position)
        mAdapter.theItemClicked(position, needScrollToCenter = false)
        // The cast throws if the item is not a StudyPlanTimeInfo.
        mSelectedTimeInfo = mAdapter.getItem(position) as StudyPlanTimeInfo
        mVB.confirmContainer.isEnabled = true
    }

    override fun provideAdapter(): BaseQuickAdapter<*, *> {
        return mAdapter
    }

    override fun provideVLayoutRes(): Int {
        return R.layout.ac_study_plan
    }

    private fun buildTimePlanItem(time: Int, descTexResId: Int): StudyPlanTimeInfo {
        return StudyPlanTimeInfo().also {
            it.timeCount = time
            it.descTextResId = descTexResId
        }
    }

    private fun createAdapter(): StudyPlanAdapter {
        return StudyPlanAdapter()
    }

    init {
        // Load-more and pull-to-refresh are off because the list is fixed and built locally.
        mIsEnableAdapterLoadMore = false
        mIsEnablePullRefresh = false
    }
}
