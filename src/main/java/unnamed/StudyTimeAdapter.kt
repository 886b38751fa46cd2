package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnora.chinesia.model.TimeNodeDesc

/** The times of day to study at (noon, afternoon, night), each by its description; the chosen one is marked. */
class StudyTimeAdapter : BaseQuickAdapter<TimeNodeDesc, BaseViewHolder>(R.layout.study_time_node_item) {
    /**
     * 0 means "none marked": convert never marks an item whose description id is 0, so clearing to
     * 0 unmarks every row.
     */
    private var mSelectedDescResId = 0

    public override fun getDefItemCount(): Int = super.getDefItemCount()

    /** marks the time whose description is [descTextResId] */
    fun markSelected(descTextResId: Int) {
        mSelectedDescResId = descTextResId
        notifyDataSetChanged()
    }

    /** marks the time at [position]; [needScrollToCenter] also brings it into view */
    fun theItemClicked(position: Int, needScrollToCenter: Boolean) {
        // A position outside the list yields 0, which clears the mark instead of selecting a row.
        markSelected(getItemOrNull(position)?.descTextResId ?: 0)
        if (needScrollToCenter) {
            recyclerViewOrNull?.scrollToPosition(position)
        }
    }

    /** no time is marked; [isNotify] redraws the list */
    fun clearMarks(isNotify: Boolean) {
        mSelectedDescResId = 0
        if (isNotify) {
            notifyDataSetChanged()
        }
    }

    override fun convert(holder: BaseViewHolder, item: TimeNodeDesc) {
        holder.setText(R.id.tvTimeNodeDesc, item.descTextResId)
        holder.itemView.isSelected = item.descTextResId != 0 && item.descTextResId == mSelectedDescResId
    }
}
