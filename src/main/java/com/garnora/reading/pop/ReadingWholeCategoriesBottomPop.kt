package com.garnora.reading.pop

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.garnora.reading.R
import com.garnora.reading.model.ReadingCategoryData
import com.lxj.xpopup.core.BottomPopupView

/**
 * All reading categories, from the bottom; a tap on one hands its view (tag: its index in the list) to
 * mOutsideClickListener.
 */
class ReadingWholeCategoriesBottomPop(context: Context) : BottomPopupView(context) {

    var mOutsideClickListener: ((View) -> Unit)? = null

    private var mCategories: List<ReadingCategoryData>? = null
    private var mSelectedIndex = -1

    override fun getImplLayoutId(): Int = R.layout.reading_category_whole_show_view

    /** shows [categories] (rebuilt when [isChanged]) with the one at [selectedIndex] selected */
    fun showCategories(categories: List<ReadingCategoryData>?, isChanged: Boolean, selectedIndex: Int) {
        // Without isChanged the earlier list stays and only the selection changes. The first call
        // always takes the list it is given.
        if (isChanged || mCategories == null) mCategories = categories
        mSelectedIndex = selectedIndex
        // refresh looks up the container and does nothing when it is not found, so the pop is
        // shown first.
        show()
        refresh()
    }

    /** the category rows again (texts of the current language) */
    fun refresh() {
        val container = findViewById<LinearLayout>(R.id.llContainer) ?: return
        container.removeAllViews()
        mCategories?.forEachIndexed { index, category ->
            container.addView(TextView(context).apply {
                text = category.title
                // The tag is the position in the list, not a category id.
                tag = index
                isSelected = index == mSelectedIndex
                setOnClickListener { mOutsideClickListener?.invoke(it) }
            })
        }
    }
}
