package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnora.chinesia.model.StudyItemData

/** The drawer's study counts: each item's number (the "time" item's seconds as a learned time) and what it counts. */
class StudyItemAdapter : BaseQuickAdapter<StudyItemData, BaseViewHolder>(R.layout.study_item_view) {
    override fun convert(holder: BaseViewHolder, item: StudyItemData) {
        holder.setText(R.id.tvStudyItemCount,
            if (item.itemType == "time") TimeUtils.formatDuration(item.dataCount * 1000L) else item.dataCount.toString())
        // A set string resource (non-zero) wins over the plain itemName.
        if (item.itemNameTextRes != 0) {
            holder.setText(R.id.tvStudyItemName, item.itemNameTextRes)
        } else {
            holder.setText(R.id.tvStudyItemName, item.itemName)
        }
    }
}
