package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnora.chinesia.model.StudyPlanTimeInfo

/** The daily study plans to choose from, each by its description; the chosen plan is marked. */
class StudyPlanAdapter : BaseQuickAdapter<StudyPlanTimeInfo, BaseViewHolder>(R.layout.study_plan_time_infos_item) {
    /**
     * Counted among the plans only, without header rows; -1 marks no plan.
     */
    private var mSelectedPosition = -1

    public override fun getDefItemCount(): Int = super.getDefItemCount()

    /** marks the plan at [position]; [needScrollToCenter] also brings it into view */
    fun theItemClicked(position: Int, needScrollToCenter: Boolean) {
        mSelectedPosition = position
        // Every row is redrawn so the mark leaves the plan chosen before.
        notifyDataSetChanged()
        if (needScrollToCenter) {
            // Nothing scrolls while the adapter is not attached to a RecyclerView.
            recyclerViewOrNull?.scrollToPosition(position)
        }
    }

    override fun convert(holder: BaseViewHolder, item: StudyPlanTimeInfo) {
        holder.setText(R.id.tvPlanDesc, item.descTextResId)
        // Header rows are subtracted so the row's place matches mSelectedPosition.
        holder.itemView.isSelected = holder.layoutPosition - headerLayoutCount == mSelectedPosition
    }
}
