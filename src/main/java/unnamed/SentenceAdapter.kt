/*
 * Lists a lesson's sentences and keeps track of which ones the user has ticked. The ticks live in
 * mSelected, apart from the list data, so they survive rebinding. convert reads them to check each
 * row's box. Every method that changes the ticks redraws rows and then reports through
 * onSelectionChanged to the callback set by setSelectedCallback.
 */
package unnamed

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quatelix.basiclib.adapter.MenuDatasAdapter
import com.quatelix.maincourse.model.SentenceData

/** A lesson's sentences (Chinese and translation); in mode 2 the user ticks the ones to study. */
class SentenceAdapter : BaseQuickAdapter<SentenceData, BaseViewHolder>(R.layout.study_sentence_item) {

    private var mCurAdapterMode = 0
    private var mSelectedCallback: MenuDatasAdapter.SelectedCallback? = null
    private val mSelected = LinkedHashSet<SentenceData>()

    public override fun getDefItemCount(): Int = super.getDefItemCount()

    fun setCurAdapterMode(mode: Int) { mCurAdapterMode = mode; notifyDataSetChanged() }

    fun setSelectedCallback(callback: MenuDatasAdapter.SelectedCallback?) { mSelectedCallback = callback }

    override fun convert(holder: BaseViewHolder, item: SentenceData) {
        holder.setText(R.id.tvTitle, item.subTitle).setText(R.id.tvSubtitle, item.title)
        holder.getView<CheckBox>(R.id.cbSelected).apply {
            // Boxes show only in mode 2. Other modes hide them but keep the selection.
            visibility = if (mCurAdapterMode == 2) android.view.View.VISIBLE else android.view.View.GONE
            isChecked = item in mSelected
        }
    }

    /** the ticked sentences, in list order */
    fun pickOutSelectedDatas(): List<SentenceData> = data.filter { it in mSelected }

    fun theItemClicked(position: Int, isNotify: Boolean) {
        val item = getItemOrNull(position) ?: return
        // Toggles the tick: remove fails only for an unticked item, which is then added. A
        // position with no item is ignored.
        if (!mSelected.remove(item)) mSelected.add(item)
        notifyItemChanged(position)
        onSelectionChanged()
    }

    fun selectAllOrCancelAll(isSelectAll: Boolean) {
        mSelected.clear()
        if (isSelectAll) mSelected.addAll(data)
        notifyDataSetChanged()
        onSelectionChanged()
    }

    fun markItemDatasSelectedOrNot(isSelected: Boolean, items: List<SentenceData>) {
        if (isSelected) mSelected.addAll(items) else mSelected.removeAll(items.toSet())
        notifyDataSetChanged()
        onSelectionChanged()
    }

    private fun onSelectionChanged() {
        // Passes the count and whether all rows are ticked. For example, 3 of 3 gives true, while
        // an empty list gives false even with 0 ticked.
        mSelectedCallback?.onSelected(this, mSelected.size, data.isNotEmpty() && mSelected.size == data.size)
    }
}
