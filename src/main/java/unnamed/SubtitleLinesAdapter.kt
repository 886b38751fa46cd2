package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** A video's subtitle lines, one of which (the line played) is selected; the subclass binds a line's texts. */
abstract class SubtitleLinesAdapter<T : Any>(layoutRes: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutRes) {

    /** the selected (played) line; -1: none */
    var selectedPos = -1
        private set

    override fun convert(holder: BaseViewHolder, item: T) {
        // Selection is tied to the position, not the item, so inserting or removing lines shifts
        // which line is marked.
        holder.itemView.isSelected = holder.layoutPosition == selectedPos
        bindLine(holder, item)
    }

    protected abstract fun bindLine(holder: BaseViewHolder, item: T)

    fun markSelected(pos: Int) {
        val lastPos = selectedPos
        // Selecting the same line again causes no redraw.
        if (lastPos == pos) return
        selectedPos = pos
        // The old line is redrawn to remove its mark; -1 means there was none.
        if (lastPos >= 0) notifyItemChanged(lastPos)
        notifyItemChanged(pos)
    }

    /** the touched line becomes the selected one; the list is redrawn only when [doNotifyAdapt] */
    fun theItemClicked(pos: Int, doNotifyAdapt: Boolean) {
        // Without notify only the field changes; rows keep their old look until they are next
        // bound.
        if (doNotifyAdapt) markSelected(pos) else selectedPos = pos
    }
}
