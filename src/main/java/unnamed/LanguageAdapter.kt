package unnamed

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quatelix.basiclib.model.CountryInfosData
import java.util.Locale

/** The app languages to choose from: each shown by its own name; the chosen language is marked. */
class LanguageAdapter : BaseQuickAdapter<CountryInfosData, BaseViewHolder>(R.layout.language_item_view) {
    private var mSelectedLanguageCode: String? = null

    /** marks the item whose language is [languageCode] */
    fun markSelected(languageCode: String?) {
        mSelectedLanguageCode = languageCode
        notifyDataSetChanged()
    }

    /** marks the item at [position]; [needScrollToCenter] also brings it to the middle of the list */
    fun theItemClicked(position: Int, needScrollToCenter: Boolean) {
        // A position outside the data gives a null language, which clears the mark.
        markSelected(getItemOrNull(position)?.language)
        if (needScrollToCenter) {
            // Nothing scrolls before the adapter is attached or when the layout manager is not
            // linear.
            val rv = recyclerViewOrNull ?: return
            val lm = rv.layoutManager as? LinearLayoutManager ?: return
            // The offset is half the list height, which puts the item's top edge, not its centre,
            // at the middle.
            lm.scrollToPositionWithOffset(position, rv.height / 2)
        }
    }

    override fun convert(holder: BaseViewHolder, item: CountryInfosData) {
        // Each language is named in itself, e.g. "de" as "Deutsch". Null codes become "" so Locale
        // accepts them.
        val locale = Locale(item.language ?: "", item.countryBriefCode ?: "")
        holder.setText(R.id.tvLanguageName, locale.getDisplayName(locale))
        // An item with a null language is never marked, even when no language is selected.
        holder.itemView.isSelected = item.language != null && item.language == mSelectedLanguageCode
    }
}
