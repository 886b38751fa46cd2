/*
 * Shows the AI tutors from AiCourseViewModel as a single page and marks the tutor whose id matches
 * the current tutor in the shared AiCourseConfigStore config. Tapping a row saves that tutor
 * through saveTutorOrLevel. If the server accepts it, the store is updated and the page finishes.
 * Otherwise the error is shown as a centred toast.
 */
package com.garnora.aicourses.ui

import android.content.Context
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnora.aicourses.AiCourseConfigStore
import com.garnora.aicourses.R
import com.garnora.aicourses.model.AiTutorData
import com.garnora.aicourses.viewmodel.AiCourseViewModel
import com.quatelix.basiclib.mvx.v.CommonListViewDelegate
import unnamed.ViewUtils

/** The AI tutors to choose from, the user's marked; a tap chooses one and goes back. */
class AiTutorListView(context: Context) : CommonListViewDelegate<AiTutorData>(context) {

    private val mViewModel by lazy { getViewModel(AiCourseViewModel::class.java) }

    private val mAdapter = object : BaseQuickAdapter<AiTutorData, BaseViewHolder>(R.layout.ai_tutor_infos_item_view) {
        override fun convert(holder: BaseViewHolder, item: AiTutorData) {
            holder.setText(R.id.tvDesc, item.tutorDesc)
            commonLoadImgData(holder.getView(R.id.ivImg), ViewUtils.completeUrl(item.avatarUrl))
            // The store is read on every bind, so the mark follows whatever saveTutorOrLevel last
            // stored. With no config loaded, the tutor id is compared against null.
            holder.itemView.isSelected = item.tutorId == AiCourseConfigStore.Companion().getInstance().getConfig()?.curAiTutorId
        }
    }

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            mIsEnablePullRefresh = false
            view<View>(R.id.ivHeadBack).setOnClickListener(this)
            view<TextView>(R.id.tvHeadCenterTitle).setText(com.quatelix.languagelib.R.string.choose_your_ai_tutor)
        }
    }

    override fun loadDatas(triggerFrom: String) {
        // Every tutor arrives in one request, so any later page index gets an empty result here
        // instead of a second request.
        if (mCurPageIndex > 1) {
            handleLoadDataResult(mCurPageIndex, emptyList(), null)
            return
        }
        // The result is always reported as page 1. On failure, tutors is null and the server
        // message or "error" is passed on.
        mViewModel.loadTutors { tutors, error -> handleLoadDataResult(1, tutors, error) }
    }

    override fun provideAdapter(): BaseQuickAdapter<*, *> = mAdapter

    override fun provideVLayoutRes(): Int = com.quatelix.basiclib.R.layout.common_vertical_list_data_view

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val tutor = mAdapter.getItem(position)
        // A null level id saves the tutor alone, and its description becomes the tutor text kept
        // in the store's config.
        mViewModel.saveTutorOrLevel(tutor.tutorId, null, tutor.tutorDesc) { error ->
            if (error == null) finish() else toastCenter(error)
        }
    }
}
