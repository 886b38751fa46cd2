/*
 * Shows the HSK3 course's levels in a list and opens a level's study room on tap. initViews sets
 * up the back button, the list and the item click. initDatasAndListeners queries the levels in the
 * view's scope and fills the adapter, and shows a retry toast when the request throws a
 * NetException. Each tap launches Hsk3StudyRoomView with the level's id and title as the extras
 * "levelId" and "levelName", which that room reads back from its bundle.
 */
package com.quatelix.maincourse.hsk3.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.drake.net.exception.NetException
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.languagelib.R as LanguageR
import com.quatelix.maincourse.R
import com.quatelix.maincourse.hsk.model.HskItemData
import com.quatelix.maincourse.hsk.viewmodel.queryHskDatas

/**
 * The HSK3 course's levels (Hsk3LevelsUnitsActivity): each level the backend lists (queryHskDatas,
 * /api/study-home/v1/hsk/listLevelV2) as a row with its name, grade and description; a row opens the level's
 * study room (Hsk3StudyRoomView).
 */
class Hsk3LevelsUnitsView(context: Context) : BaseViewDelegate(context) {

    private val mLevelsAdapter = LevelsAdapter()

    override fun provideVLayoutRes(): Int = R.layout.hsk3_levels_units_view

    override fun initViews(isInitState: Boolean) {
        // Later inits return at once, so the listeners and the adapter are not set up twice.
        if (!isInitState) return
        paddingStatusBarHeight()
        bindViewOnClickListener(R.id.ivHeadBack)
        view<RecyclerView>(R.id.rvCourses).run {
            layoutManager = LinearLayoutManager(mContext)
            adapter = mLevelsAdapter
        }
        // The extras' keys must match the ones Hsk3StudyRoomView reads in its initViews.
        mLevelsAdapter.setOnItemClickListener { _, _, position ->
            val level = mLevelsAdapter.getItem(position)
            CommonViewDelegateActivity.newIntent(mContext, Hsk3StudyRoomView::class.java)
                .putExtra("levelId", level.id).putExtra("levelName", level.title).start(mContext)
        }
    }

    override fun initDatasAndListeners() {
        scopeLaunch {
            try {
                // The callback's second value is ignored, and setList replaces any rows shown
                // before.
                queryHskDatas { levels, _ -> mLevelsAdapter.setList(levels) }
            } catch (e: NetException) {
                toastCenter(LanguageR.string.request_fail_retry)
            }
        }
    }

    override fun onClick(v: View?) {
        // Only the back button is bound, so any other id does nothing.
        if (v?.id == R.id.ivHeadBack) finish()
    }

    /**
     * Stateless; it binds each level's title, grade description and subtitle into the item layout.
     */
    private class LevelsAdapter : BaseQuickAdapter<HskItemData, BaseViewHolder>(R.layout.hsk3_level_infos_item_view) {
        override fun convert(holder: BaseViewHolder, item: HskItemData) {
            holder.setText(R.id.tvTitle, item.title)
                .setText(R.id.tvGradeInfo, item.hskGradeDesc)
                .setText(R.id.tvSubtitle, item.subtitle)
        }
    }
}
