/*
 * Shows a list of promotion-channel options from SurveyViewModel, lets the user pick from it, and
 * submits the picks as a survey answer. initViews binds the layout and leaves the submit button
 * disabled. initDatasAndListeners fills the adapter, and the first item click enables submit. A
 * submit click runs commit, which shows loading, builds one SurveyCommitData from the adapter's
 * selected items and passes it to the view model. The callback then hides loading and either
 * closes the page or shows an error toast. mVB is set only in initViews, so both click handlers
 * rely on that call having run first.
 */
package com.garnora.chinesia.ui

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.basiclib.utils.EventMap
import com.garnora.chinesia.R
import com.garnora.chinesia.model.SurveyCommitData
import com.garnora.chinesia.viewmodel.SurveyViewModel
import unnamed.BackgroundHelper
import unnamed.ColorStateSpec
import com.chad.library.adapter.base.listener.OnItemClickListener
import unnamed.PromotionChannelAdapter
import unnamed.PromotionChannelsBinding
import unnamed.ThemeManager
import unnamed.ViewUtils

class PromotionChannelsView(context: Context) : BaseViewDelegate(context), OnItemClickListener {
    /**
     * Created through getViewModel on first access; commit and initDatasAndListeners both use this
     * same instance.
     */
    private val mViewModel: SurveyViewModel by lazy { createViewModel() }
    /**
     * Built once; the page-enter track and the submit-click track both start from this instance,
     * the latter chaining withEventId and withEventName before trackMe.
     */
    private val mEvent: EventMap by lazy { createEnterEvent() }
    private val mAdapter: PromotionChannelAdapter by lazy { createAdapter() }
    /**
     * Assigned only when initViews runs with isInitState true; onClick and onItemClick read it and
     * throw if that has not happened.
     */
    private lateinit var mVB: PromotionChannelsBinding

    private fun commit() {
        showLoading()

        val data = SurveyCommitData()
        data.pageId = 5
        // Each selected item contributes its id in the order the adapter returns them; a null
        // result becomes an empty list, so a submission with no ids is still sent.
        data.selectedOptionIds = mAdapter.getSelectedItems()?.map { it.id } ?: emptyList()

        // The loading shown above stays up until this callback reaches handleCommitResult.
        mViewModel.submitSurvey(listOf(data)) { isSuccess, msg ->
            handleCommitResult(isSuccess, msg)
        }
    }

    /**
     * Loading is dismissed in both outcomes; on failure the page stays open with a generic toast,
     * so the user can press submit again.
     */
    private fun handleCommitResult(isSuccess: Boolean, err: String?) {
        dismissLoading()
        if (isSuccess) {
            finish()
        } else {
            toastCenter(R.string.save_err)
        }
    }

    private fun createAdapter(): PromotionChannelAdapter =
        PromotionChannelAdapter().apply {
            // Item taps are routed back to this delegate's onItemClick.
            setOnItemClickListener(this@PromotionChannelsView)
            setCurAdapterMode(1)
        }

    private fun createEnterEvent(): EventMap = EventMap
        .create("enter")
        .withEventName("enter_source_page")

    private fun createViewModel(): SurveyViewModel = getViewModel(SurveyViewModel::class.java)

    override fun initDatasAndListeners() {
        // Reading mAdapter here creates it, with its click listener and mode, if nothing touched
        // it earlier.
        mAdapter.setList(mViewModel.getOptions())
    }

    override fun initViews(isInitState: Boolean) {
        // All setup runs only on the initial call; later calls with false change nothing.
        if (isInitState) {
            // rootView!! throws if the root view does not exist yet.
            mVB = PromotionChannelsBinding.bind(rootView!!).apply {
                paddingStatusBarHeight()
                ViewUtils.setVisible(statusBarSpace, true)
                titleView.setText(R.string.promotion_channels_title)
                ViewUtils.setVisible(hintView, false)
                submitContainer.mIsEqualMarginInDisableState = true
                bindOnClickListener(
                    backButton, submitContainer
                )

                recyclerView.layoutManager = LinearLayoutManager(mContext)
                recyclerView.adapter = mAdapter

                // Starts disabled; only onItemClick enables it, and nothing in this class disables
                // it again.
                ViewUtils.setEnabled(submitContainer, false)
                val bg = ThemeManager.instance.colorSpec(0xFF180705.toInt())
                // The cast throws ClassCastException if colorSpec returns a spec of another type.
                val selectedBg = (bg as ColorStateSpec)
                    .withFocusColor(0xFFB5ABAA.toInt())
                // return@apply only leaves the lambda; apply still returns the binding, so mVB is
                // assigned even when the title view is null and the text colour is skipped.
                val btnView = submitContainer.mTvTitleView ?: return@apply
                BackgroundHelper.applyTextColor(selectedBg, btnView)
            }

            // The enter event is tracked once, after the views are bound.
            mEvent.trackMe()
        }
    }

    override fun onClick(v: View?) {
        if (ViewUtils.isValidClick(v)) {
            val actualId = v?.id
            // Comparing nullable ids means a null view matches neither branch and is ignored.
            if (actualId == mVB.backButton.id) {
                finish()
            } else if (actualId == mVB.submitContainer.id) {
                commit()
                // Tracking runs right after commit starts, so it is recorded whatever the submit
                // result is.
                mEvent.withEventId("click").withEventName("click_submit_btn").trackMe()
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Any item click enables submit, even if the click leaves nothing selected in the adapter.
        mAdapter.theItemClicked(position, needScrollToCenter = false)
        ViewUtils.setEnabled(mVB.submitContainer, true)
    }

    override fun provideVLayoutRes(): Int {
        // The status bar is set up as a side effect of supplying the layout, and only when the
        // context is an activity.
        peekContextAsActivity()?.let {
            ViewUtils.setupStatusBar(it, true, true, true, true)
        }

        return R.layout.ac_promotion_channels
    }
}
