package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quatelix.basiclib.adapter.MenuDatasAdapter
import com.quatelix.maincourse.hsk.model.HskWordData

/**
 * The words of an HSK word course to choose from: each with its pinyin, meaning, a speaker (its clicks reach the
 * item click listener with the speaker as the view) and a check mark; the selection is told to [SelectedCallback].
 */
class HskWordAdapter : BaseQuickAdapter<HskWordData, BaseViewHolder>(R.layout.hsk_word_item) {

    /**
     * Membership follows HskWordData equality, so equal words in the list count as one choice.
     */
    private val mSelectedDatas = LinkedHashSet<HskWordData>()

    private var mSelectedCallback: MenuDatasAdapter.SelectedCallback? = null

    private var mPlayingUrl = ""

    fun setSelectedCallback(callback: MenuDatasAdapter.SelectedCallback?) {
        mSelectedCallback = callback
    }

    fun getSelectedCount(): Int = mSelectedDatas.size

    /** the chosen words, in the list's order */
    fun pickOutSelectedDatas(): List<HskWordData> = data.filter { mSelectedDatas.contains(it) }

    /**
     * Clears first, so selecting all replaces the choice rather than adding to it.
     */
    fun selectAllOrCancelAll(isSelectAll: Boolean) {
        mSelectedDatas.clear()
        if (isSelectAll) mSelectedDatas.addAll(data)
        notifyDataSetChanged()
        notifySelected()
    }

    /** a tap on the row at [position] chooses the word or drops it */
    fun theItemClicked(position: Int, isMeItemLongClicked: Boolean) {
        val item = getItemOrNull(position) ?: return
        // remove returns false when the word was not chosen, and it is then added, so each tap
        // toggles it.
        if (!mSelectedDatas.remove(item)) mSelectedDatas.add(item)
        // position is a data index; the header count turns it into an adapter position.
        notifyItemChanged(position + headerLayoutCount)
        notifySelected()
    }

    /** marks the word whose audio is [playingUrl] playing ("" for none) */
    fun updatePlayingUrl(playingUrl: String, refreshedFrom: String) {
        // An unchanged url skips the full redraw.
        if (mPlayingUrl == playingUrl) return
        mPlayingUrl = playingUrl
        notifyDataSetChanged()
    }

    private fun notifySelected() {
        val count = mSelectedDatas.size
        // count > 0 keeps an empty list from reporting all chosen, since there 0 == 0.
        mSelectedCallback?.onSelected(this, count, count > 0 && count == data.size)
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        viewHolder.getView<View>(R.id.ivIcon).setOnClickListener { v ->
            val position = viewHolder.bindingAdapterPosition - headerLayoutCount
            // A holder that is not bound gives a negative position, so the click is dropped rather
            // than passed on with a bad index.
            if (position >= 0) setOnItemClick(v, position)
        }
    }

    override fun convert(holder: BaseViewHolder, item: HskWordData) {
        holder.getView<TextView>(R.id.tvTitle).text = item.title
        holder.getView<TextView>(R.id.tvSpell).text = item.formatSpellText
        holder.getView<TextView>(R.id.tvSubtitle).text = item.subtitle
        // A blank url never counts as playing, so "" as "none" does not mark words that have no
        // audio.
        holder.getView<ImageView>(R.id.ivIcon).isSelected = item.audioUrl.isNotBlank() && item.audioUrl == mPlayingUrl
        holder.getView<View>(R.id.checkBox).isSelected = mSelectedDatas.contains(item)
    }
}
