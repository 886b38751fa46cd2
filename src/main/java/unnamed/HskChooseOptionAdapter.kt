package unnamed

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quatelix.maincourse.model.AnswerOption

/** The options of an HSK choose-the-word subject: each a word; once chosen, the choice is marked right or wrong. */
class HskChooseOptionAdapter : BaseQuickAdapter<AnswerOption, BaseViewHolder>(R.layout.hsk_choose_option_item) {

    /**
     * When false, every option and its row are disabled, so taps are ignored.
     */
    private var mIsOptionsEnabled = true

    /** the option chosen and whether it was right (-1: none chosen) */
    var mChosenPosition = -1
        private set

    var mIsChosenRight = false
        private set

    fun setOptionsEnabled(isEnabled: Boolean) {
        mIsOptionsEnabled = isEnabled
        notifyDataSetChanged()
    }

    /**
     * position is an index into the data; the header count turns it into an adapter position. Only
     * that row is redrawn, so a row chosen earlier keeps its marks until it is bound again.
     */
    fun showChooseResult(position: Int, isRight: Boolean) {
        mChosenPosition = position
        mIsChosenRight = isRight
        notifyItemChanged(position + headerLayoutCount)
    }

    /**
     * A new list clears the choice and enables the options, so the marks of the last subject do
     * not carry over.
     */
    override fun setList(list: Collection<AnswerOption>?) {
        mChosenPosition = -1
        mIsOptionsEnabled = true
        super.setList(list)
    }

    override fun convert(holder: BaseViewHolder, item: AnswerOption) {
        val position = holder.bindingAdapterPosition - headerLayoutCount
        holder.getView<TextView>(R.id.tvOption).apply {
            text = item.zhText
            isEnabled = mIsOptionsEnabled
            // selected marks the chosen row; activated is added only when that choice was right.
            isSelected = position == mChosenPosition
            isActivated = position == mChosenPosition && mIsChosenRight
        }
        holder.itemView.isEnabled = mIsOptionsEnabled
    }
}
