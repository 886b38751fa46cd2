package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quatelix.maincourse.scenecourse.model.QuestionOption

/** A practice question's options: the text (or a speaker for an audio option); the picked one is marked selected. */
class OptionAdapter : BaseQuickAdapter<QuestionOption, BaseViewHolder>(R.layout.scene_option_item_view) {
    private var mClickedPos = -1
    private var mSelectedText = ""

    override fun convert(holder: BaseViewHolder, item: QuestionOption) {
        // An audio option shows its 1-based row number instead of its text: the third row reads
        // "3".
        holder.setText(R.id.tvOptionText, if (item.isAudioOption) "${holder.bindingAdapterPosition + 1}" else item.text)
        holder.setGone(R.id.ivOptionAudio, !item.isAudioOption)
        // Being picked follows the row position, while the playing mark follows the text, so two
        // options with equal text both show as playing.
        holder.itemView.isSelected = holder.bindingAdapterPosition == mClickedPos
        holder.getView<android.view.View>(R.id.ivOptionAudio).isActivated = item.text == mSelectedText
    }

    /** marks the item at [position] as the picked one */
    fun theItemClicked(position: Int, isNotifyAll: Boolean) {
        val old = mClickedPos
        mClickedPos = position
        // Without notifying all, only the previously picked row and the new one rebind.
        if (isNotifyAll) notifyDataSetChanged() else { notifyItemChanged(old); notifyItemChanged(position) }
    }

    /** the option whose audio plays ("" for none) */
    fun setSelectedText(text: String) {
        mSelectedText = text
        notifyDataSetChanged()
    }

    /** no option picked, no audio playing */
    fun clearMarks(isNotify: Boolean) {
        mClickedPos = -1
        mSelectedText = ""
        if (isNotify) notifyDataSetChanged()
    }
}
