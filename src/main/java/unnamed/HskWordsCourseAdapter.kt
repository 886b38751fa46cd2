package unnamed

import android.content.res.ColorStateList
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quatelix.maincourse.hsk.model.HskWordsCourseData

/**
 * The word courses of an HSK level: each course's names and its learned/total words; the course to learn next is
 * lit in the level's active colour, finished courses take the finish colour.
 */
class HskWordsCourseAdapter : BaseQuickAdapter<HskWordsCourseData, BaseViewHolder>(R.layout.hsk_words_course_item) {

    /**
     * -1 means no course is marked as the one to learn next.
     */
    private var mHintLearnIndex = -1
    private var mFinishStateColor = 0
    private var mActiveItemColor = 0
    private var mThemeColor = 0
    private var mProgressTextColors: ColorStateList? = null

    fun getHintLearnIndex(): Int = mHintLearnIndex

    /**
     * This does not redraw anything. The new mark shows only after a notify or refreshItem.
     */
    fun setHintLearnIndex(index: Int) {
        mHintLearnIndex = index
    }

    fun setFinishStateColor(color: Int) {
        mFinishStateColor = color
    }

    fun setActiveItemColor(color: Int) {
        mActiveItemColor = color
    }

    fun setThemeColor(color: Int) {
        mThemeColor = color
    }

    /** redraws the course at [position] (after its counts changed) */
    fun refreshItem(position: Int) {
        // Converts a data index to an adapter position by adding the header count. Indices outside
        // the data are ignored.
        if (position in data.indices) notifyItemChanged(position + headerLayoutCount)
    }

    fun clearDatas() {
        setList(null)
    }

    override fun convert(holder: BaseViewHolder, item: HskWordsCourseData) {
        val position = holder.bindingAdapterPosition - headerLayoutCount
        holder.getView<TextView>(R.id.tvCourseTitle).text = item.zhTitle
        holder.getView<TextView>(R.id.tvCourseSubtitle).text = item.translateTitle
        holder.getView<TextView>(R.id.tvCourseProgress).apply {
            text = "${item.learnedWordsCount}/${item.totalWordsCount}"
            // The layout's own progress colours are taken from the first bound view and kept. A
            // recycled view that showed the finish colour can then get its normal colours back.
            val defaultColors = mProgressTextColors ?: textColors.also { mProgressTextColors = it }
            // A finish colour of 0 counts as unset, so finished courses keep the default colours.
            if (item.isFinish && mFinishStateColor != 0) setTextColor(mFinishStateColor) else setTextColor(defaultColors)
        }
        holder.itemView.isSelected = position == mHintLearnIndex
        // Colour 0 is transparent, which clears the highlight a recycled view may still carry.
        holder.itemView.setBackgroundColor(if (position == mHintLearnIndex) mActiveItemColor else 0)
    }
}
