package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnora.chinesia.model.SurveyOptionData

/**
 * The options of a survey page, each by its icon and title; a touched option is marked. Mode 1 takes several
 * options (an option that is a choice of its own clears the others), any other mode one.
 */
class PromotionChannelAdapter : BaseQuickAdapter<SurveyOptionData, BaseViewHolder>(R.layout.promotion_channel_item) {
    private var mMode = 0
    /**
     * Data positions of the marked options; a set, so an option is marked at most once, kept in
     * the order marked.
     */
    private val mSelected = LinkedHashSet<Int>()

    fun setCurAdapterMode(mode: Int) {
        mMode = mode
    }

    /** the marked options, in list order; null when none is */
    fun getSelectedItems(): List<SurveyOptionData>? =
        data.filterIndexed { index, _ -> index in mSelected }.takeIf { it.isNotEmpty() }

    /** marks (or, in mode 1, unmarks) the option at [position]; [needScrollToCenter] also brings it into view */
    fun theItemClicked(position: Int, needScrollToCenter: Boolean) {
        val item = getItemOrNull(position) ?: return
        // Outside mode 1, or for a single-choice option, the touch replaces every mark, even if
        // the option was already marked.
        if (mMode != 1 || item.isSingleChoice) {
            mSelected.clear()
            mSelected.add(position)
        } else {
            // Picking a plain option first drops any single-choice mark; touching a marked one
            // again unmarks it.
            mSelected.removeAll { data[it].isSingleChoice }
            if (!mSelected.remove(position)) mSelected.add(position)
        }
        notifyDataSetChanged()
        if (needScrollToCenter) {
            recyclerViewOrNull?.scrollToPosition(position)
        }
    }

    override fun convert(holder: BaseViewHolder, item: SurveyOptionData) {
        holder.setText(R.id.tvOption, item.titleRes)
        if (item.iconRes != 0) holder.setImageResource(R.id.ivOption, item.iconRes)
        // Marks are keyed by data position, hence the header count is taken off.
        holder.itemView.isSelected = holder.layoutPosition - headerLayoutCount in mSelected
    }
}
