/*
 * Binds each picture option with Glide and draws two pieces of adapter state. The clicked position
 * becomes the image's selected state, and a clickable flag becomes every row's enabled state.
 */
package unnamed

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quatelix.maincourse.model.AnswerOption

/** A listen-and-choose subject's picture options; options can be locked. */
class ImageOptionAdapter : BaseQuickAdapter<AnswerOption, BaseViewHolder>(R.layout.image_option_item) {
    private var mClickedPos = -1
    private var mIsClickable = true

    override fun convert(holder: BaseViewHolder, item: AnswerOption) {
        val iv = holder.getView<ImageView>(R.id.ivOption)
        Glide.with(iv).load(item.imgUrl).into(iv)
        // Positions count from the first data row, so header rows are subtracted. The value -1
        // matches no row.
        iv.isSelected = holder.bindingAdapterPosition - headerLayoutCount == mClickedPos
        holder.itemView.isEnabled = mIsClickable
    }

    /**
     * With isNotify false the mark is cleared but the rows only redraw on their next bind.
     */
    fun clearMarks(isNotify: Boolean) {
        mClickedPos = -1
        if (isNotify) notifyDataSetChanged()
    }

    fun setOptionsClickable(isClickable: Boolean) {
        mIsClickable = isClickable
        notifyDataSetChanged()
    }
}
