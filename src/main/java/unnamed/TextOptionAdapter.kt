package unnamed

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quatelix.maincourse.model.AnswerOption

/** A listen-and-choose subject's word options: the option touched and found right is marked; options can be locked. */
class TextOptionAdapter : BaseQuickAdapter<AnswerOption, BaseViewHolder>(R.layout.text_option_item) {
    private var mClickedPos = -1
    private var mIsClickable = true

    override fun convert(holder: BaseViewHolder, item: AnswerOption) {
        holder.getView<TextView>(R.id.tvOption).apply {
            text = item.zhText
            // The adapter position minus headers gives a data index from 0, the same index
            // mClickedPos holds; -1 means nothing is marked.
            isSelected = holder.bindingAdapterPosition - headerLayoutCount == mClickedPos
        }
        // Disabling the item view is what locks the options; a marked option stays marked.
        holder.itemView.isEnabled = mIsClickable
    }

    /** marks the item at [position] as the one touched */
    fun theItemClicked(position: Int, isNotifyAll: Boolean) {
        val old = mClickedPos
        mClickedPos = position
        // Without isNotifyAll, only the old and new rows redraw; the old row is skipped while it
        // is -1.
        if (isNotifyAll) notifyDataSetChanged() else { if (old >= 0) notifyItemChanged(old); notifyItemChanged(position) }
    }

    fun clearMarks(isNotify: Boolean) {
        mClickedPos = -1
        if (isNotify) notifyDataSetChanged()
    }

    fun setOptionsClickable(isClickable: Boolean) {
        mIsClickable = isClickable
        notifyDataSetChanged()
    }
}
