package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garnora.reading.R
import com.garnora.reading.model.ReadingBookData
import com.garnora.reading.model.ReadingCategoryData
import com.garnora.reading.view.ReadingSubtitleData

/** A reading's row or card: its title, translated title and how far it was read. */
abstract class ReadingBookItemAdapter(layoutRes: Int) : BaseQuickAdapter<ReadingBookData, BaseViewHolder>(layoutRes) {
    override fun convert(holder: BaseViewHolder, item: ReadingBookData) {
        holder.setText(R.id.tvTitle, item.title)
        holder.setText(R.id.tvSubtitle, item.translateTitle)
        // tvProgress is optional per layout: a layout without it shows no progress, and the call
        // is skipped.
        holder.getViewOrNull<android.widget.TextView>(R.id.tvProgress)?.text = "${item.readProgress}%"
    }
}

/** the reading history, page by page */
class ReadingHistoryAdapter : ReadingBookItemAdapter(R.layout.read_history_item_view), LoadMoreModule

/** a category's readings, page by page */
class ReadingListAdapter : ReadingBookItemAdapter(R.layout.under_category_book_infos_item_view), LoadMoreModule {
    /** the rows again: the read progress may have changed while another page was open */
    fun refreshOnResume() {
        // Rebinds every row, because which rows' progress changed is not known here.
        notifyDataSetChanged()
    }
}

/** the readings of one level */
class ReadingGradingAdapter : ReadingBookItemAdapter(R.layout.reading_infos_item_view)

/** the readings read lately (a last item without a translated title is the "more records" item) */
class RecentlyReadingAdapter : ReadingBookItemAdapter(R.layout.recently_reading_info_item_view)

/** the readings recommended on the play page */
class RecommendedReadingAdapter : ReadingBookItemAdapter(R.layout.reading_infos_in_recommended_item_view)

/** the daily picks: cards of one width, side by side */
class DailyBooksAdapter : ReadingBookItemAdapter(R.layout.daily_recommended_book_item_view) {
    private var mItemWidth = 0

    fun getItemWidth(): Int = mItemWidth

    fun setItemWidth(widthPx: Int) {
        mItemWidth = widthPx
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        // A width of 0 or less means "not set", and the layout's own width stands. Only holders
        // created after setItemWidth take the width; existing holders keep theirs.
        if (mItemWidth > 0) {
            // A view with no layout params yet gets new ones with WRAP_CONTENT height. Otherwise
            // only the width of the existing params changes.
            viewHolder.itemView.layoutParams = (viewHolder.itemView.layoutParams
                ?: ViewGroup.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)).also { it.width = mItemWidth }
        }
    }
}

/** the category strip; one category is marked selected */
class ReadingCategoryAdapter : BaseQuickAdapter<ReadingCategoryData, BaseViewHolder>(R.layout.reading_category_tab_view) {
    private var mSelectedCategoryId: String? = null

    fun isEmpty(): Boolean = data.isEmpty()

    /** the number of categories the strip shows (open to the pages that hold the strip) */
    public override fun getDefItemCount(): Int = super.getDefItemCount()

    fun markSelected(categoryId: String?) {
        mSelectedCategoryId = categoryId
        // Rebinds all rows so the previously selected row is cleared as well.
        notifyDataSetChanged()
    }

    fun insertCategory(index: Int, category: ReadingCategoryData) {
        // An out-of-range index is clamped. For example, with 3 items, index 7 appends at 3 and
        // index -1 inserts first.
        addData(index.coerceIn(0, data.size), category)
    }

    override fun convert(holder: BaseViewHolder, item: ReadingCategoryData) {
        holder.setText(R.id.tvCategory, item.title)
        holder.itemView.isSelected = item.categoryId == mSelectedCategoryId
    }
}

/**
 * The subtitles of a reading: the Chinese line and (switchable) its translation; in audio mode the line playing
 * is marked.
 */
class SubtitlesAdapter : BaseQuickAdapter<ReadingSubtitleData, BaseViewHolder>(R.layout.reading_subtitle_item_view) {
    private var mIsMarkEnable = false
    private var mIsShowTranslation = true
    private var mIsAudioMode = false
    private var mMarkedSubtitleId: String? = null

    fun setMarkEnable(isEnable: Boolean) {
        mIsMarkEnable = isEnable
    }

    fun setShowTranslation(isShow: Boolean) {
        // An unchanged value returns early, so repeated calls do not rebind the list.
        if (mIsShowTranslation == isShow) return
        mIsShowTranslation = isShow
        notifyDataSetChanged()
    }

    fun setAudioMode(isAudioMode: Boolean) {
        mIsAudioMode = isAudioMode
        // Leaving audio mode drops the mark without a notify of its own; the one notify below
        // covers both changes.
        if (!isAudioMode) clearMarks(false)
        notifyDataSetChanged()
    }

    /**
     * A null id is never marked, even when nothing is marked.
     */
    fun isMarked(subtitleId: String?): Boolean = subtitleId != null && subtitleId == mMarkedSubtitleId

    /** marks the subtitle [subtitleId] (null: none) */
    fun markSelected(subtitleId: String?) {
        // Ignored while marking is off (the default) and when the id is already marked. To drop a
        // mark while marking is off, use clearMarks.
        if (!mIsMarkEnable || subtitleId == mMarkedSubtitleId) return
        mMarkedSubtitleId = subtitleId
        notifyDataSetChanged()
    }

    fun clearMarks(isNeedNotify: Boolean) {
        mMarkedSubtitleId = null
        if (isNeedNotify) notifyDataSetChanged()
    }

    /** a tap on the subtitle at [position]: it is marked (in audio mode, or with [isForceMark]) */
    fun theItemClicked(position: Int, isForceMark: Boolean) {
        // An out-of-range position gives a null id, which clears the mark when marking is on.
        if (mIsAudioMode || isForceMark) markSelected(getItemOrNull(position)?.id)
    }

    override fun convert(holder: BaseViewHolder, item: ReadingSubtitleData) {
        holder.setText(R.id.tvTitle, item.zhSubtitle)
        holder.setText(R.id.tvSubtitle, item.translateSubtitle)
        // Hidden when translations are switched off or when this line's translation is blank.
        holder.setGone(R.id.tvSubtitle, !mIsShowTranslation || item.translateSubtitle.isBlank())
        holder.itemView.isSelected = isMarked(item.id)
    }
}

/** the reading home's category pages */
class ReadingListPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    private val mFragments = mutableListOf<Fragment>()

    fun addFragment(fragment: Fragment) {
        mFragments.add(fragment)
        // Notifies only the new last position, so existing pages are not rebuilt.
        notifyItemInserted(mFragments.size - 1)
    }

    fun clear() {
        mFragments.clear()
        // After a clear, the old ids no longer pass containsItem, so the adapter drops their
        // fragments.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mFragments.size

    /**
     * Returns the held instance, not a new one. Each fragment in the list must be a distinct
     * instance.
     */
    override fun createFragment(position: Int): Fragment = mFragments[position]

    /**
     * Ids come from each fragment's identity, so a page keeps its id when positions shift.
     * containsItem must use the same rule, or pages get dropped or restored wrongly.
     */
    override fun getItemId(position: Int): Long = System.identityHashCode(mFragments[position]).toLong()

    override fun containsItem(itemId: Long): Boolean = mFragments.any { System.identityHashCode(it).toLong() == itemId }
}
