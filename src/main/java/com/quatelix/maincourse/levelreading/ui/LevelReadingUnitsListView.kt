/*
 * Unit picker screen for graded reading. It lists the units held in
 * LevelReadingViewModel.allUnitInfos as one page with no refresh or load more, and marks the unit
 * passed in as the current one. A tap reports the unit through a static listener in Enter, then
 * asks the host to finish.
 */
package com.quatelix.maincourse.levelreading.ui

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.CommonListViewDelegate
import com.quatelix.languagelib.R as LanguageR
import com.quatelix.maincourse.R
import com.quatelix.maincourse.levelreading.model.LevelReadingUnitInfoData
import com.quatelix.maincourse.levelreading.viewmodel.LevelReadingViewModel
import unnamed.LifecycleAware

/**
 * 分级阅读的单元选择页：列出全部单元，点击一个单元告知监听者并关闭。
 */
class LevelReadingUnitsListView(context: Context) : CommonListViewDelegate<LevelReadingUnitInfoData>(context) {

    object Enter {
        /**
         * Held statically, so it outlives the screen; callers set it before entering and can clear
         * it by passing null.
         */
        private var sOnUnitSelectListener: LifecycleAware? = null

        fun setOnUnitSelectListener(listener: LifecycleAware?) {
            sOnUnitSelectListener = listener
        }

        internal fun notifyUnitSelected(theUnitInfo: LevelReadingUnitInfoData) {
            sOnUnitSelectListener?.onUnitSelect(theUnitInfo)
        }

        /** 打开单元列表，[curUnitId] 为当前显示的单元 */
        fun enter(context: Context, curUnitId: Int) {
            CommonViewDelegateActivity.newIntent(context, LevelReadingUnitsListView::class.java)
                .putExtra("unitId", curUnitId).start(context)
        }
    }

    /**
     * Read lazily from the launch intent; it is 0 when the extra is absent.
     */
    private val mCurUnitId: Int by lazy { mDataIntent?.getIntExtra("unitId", 0) ?: 0 }

    private val mAdapter = object : BaseQuickAdapter<LevelReadingUnitInfoData, BaseViewHolder>(R.layout.level_reading_unit_item_view) {
        override fun convert(holder: BaseViewHolder, item: LevelReadingUnitInfoData) {
            holder.setText(R.id.tvTitle, "${getString(LanguageR.string.unit)} ${item.unitIndex}")
            holder.setText(R.id.tvSubTitle, item.title)
            // The lock icon is gone for unlocked units and shown for locked ones; the current
            // unit's row is drawn as selected.
            holder.setGone(R.id.ivLockState, item.isUnlocked)
            holder.itemView.isSelected = item.id == mCurUnitId
        }
    }

    override fun provideAdapter(): BaseQuickAdapter<*, *> {
        // Turned off because the whole list comes from memory at once.
        mIsEnablePullRefresh = false
        mIsEnableAdapterLoadMore = false
        return mAdapter
    }

    override fun loadDatas(triggerFrom: String) {
        handleLoadDataResult(1, LevelReadingViewModel.allUnitInfos, null)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val theUnitInfo = mAdapter.getItemOrNull(position) ?: return
        Enter.notifyUnitSelected(theUnitInfo)
        reqHostFinish()
    }
}
