/*
 * Lists the Chinese levels from AiCourseViewModel as a single page and marks the level whose id
 * came in the opening intent. Enter.start opens the page with that id under the "levelId" extra.
 * Tapping a row saves the level through saveTutorOrLevel. On success the page finishes; on failure
 * the error is toasted.
 */
package com.garnora.aicourses.ui

import android.content.Context
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnora.aicourses.R
import com.garnora.aicourses.model.AiChineseLevelData
import com.garnora.aicourses.viewmodel.AiCourseViewModel
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.CommonListViewDelegate

/** The Chinese levels the AI tutor can talk at, the user's marked; a tap chooses one and goes back. */
class ChineseLevelsListView(context: Context) : CommonListViewDelegate<AiChineseLevelData>(context) {

    private val mViewModel by lazy { getViewModel(AiCourseViewModel::class.java) }

    private val mAdapter = object : BaseQuickAdapter<AiChineseLevelData, BaseViewHolder>(R.layout.ai_chinese_level_infos_item_view) {
        override fun convert(holder: BaseViewHolder, item: AiChineseLevelData) {
            holder.setText(R.id.tvTitle, item.levelName)
            holder.setText(R.id.tvDesc, item.levelDesc)
            // The mark comes from the extra passed at opening, not from the store. It stays on the
            // level given by the caller, and with no extra the comparison is against null.
            holder.itemView.isSelected = item.levelId == mDataIntent?.getStringExtra("levelId")
        }
    }

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            mIsEnablePullRefresh = false
            view<View>(R.id.ivHeadBack).setOnClickListener(this)
            view<TextView>(R.id.tvHeadCenterTitle).setText(com.quatelix.languagelib.R.string.choose_your_chinese_level)
        }
    }

    override fun loadDatas(triggerFrom: String) {
        // The levels come in one request, so a later page index reports an empty list and the
        // server is not asked again.
        if (mCurPageIndex > 1) {
            handleLoadDataResult(mCurPageIndex, emptyList(), null)
            return
        }
        // The result is always delivered as page 1. On failure, levels is null with the error
        // text.
        mViewModel.loadLevels { levels, error -> handleLoadDataResult(1, levels, error) }
    }

    override fun provideAdapter(): BaseQuickAdapter<*, *> = mAdapter

    override fun provideVLayoutRes(): Int = com.quatelix.basiclib.R.layout.common_vertical_list_data_view

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val level = mAdapter.getItem(position)
        // A null tutor id makes saveTutorOrLevel save only the level and store levelName as the
        // user's level text.
        mViewModel.saveTutorOrLevel(null, level.levelId, level.levelName) { error ->
            if (error == null) finish() else toastCenter(error)
        }
    }

    object Enter {
        /** opens the page, with the level [curLevelId] marked, telling [from] where it was opened from */
        fun start(context: Context, curLevelId: String?, from: String?) {
            // The adapter reads "levelId" back from mDataIntent, so this key must match it.
            CommonViewDelegateActivity.newIntent(context, ChineseLevelsListView::class.java)
                .putExtra("levelId", curLevelId).putExtra("from", from).start(context)
        }
    }
}
