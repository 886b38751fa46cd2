/*
 * Checks that CommonLoadMoreView, used as the footer of a BaseQuickAdapter load-more module, shows
 * the right child view and text for each state. listWith builds a two-item list with the footer
 * view plugged in. footerOf lays the list out and returns its last child. State changes go through
 * loadMoreModule, and the footer is fetched again after each one.
 */
package com.quatelix.basiclib.widget

import android.view.View
import android.view.View.MeasureSpec
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quatelix.basiclib.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.quatelix.languagelib.R as LanguageR

@RunWith(RobolectricTestRunner::class)
class CommonLoadMoreViewTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * A minimal adapter whose only job is to expose loadMoreModule by implementing LoadMoreModule.
     * Each item is bound to text1.
     */
    private class WordsAdapter : BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1),
        LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(android.R.id.text1, item)
        }
    }

    private fun footerOf(list: RecyclerView): View {
        // RecyclerView creates its rows only during layout, so it has to be measured and laid out
        // at an exact 480×2000 before any footer child exists.
        list.measure(
            MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY)
        )
        list.layout(0, 0, 480, 2000)
        // The footer row comes after the two item rows, so it is the last child.
        return list.getChildAt(list.childCount - 1)
    }

    private fun listWith(loadMoreView: CommonLoadMoreView): Pair<RecyclerView, WordsAdapter> {
        val adapter = WordsAdapter()
        // The custom footer must be set before the list is attached to the adapter.
        adapter.loadMoreModule.loadMoreView = loadMoreView
        // Setting a listener, even an empty one, turns load-more on in the module.
        adapter.loadMoreModule.setOnLoadMoreListener { }
        adapter.setList(listOf("one", "two"))
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        // With no item animator, a state change is applied in the next layout pass without an
        // animation running.
        list.itemAnimator = null
        list.adapter = adapter
        return list to adapter
    }

    @Test
    fun endOfListShowsTheCustomHintWithoutIconWhenAsked() {
        val (list, adapter) = listWith(CommonLoadMoreView().apply {
            // A custom end text replaces the default end text, which the second test checks.
            mShowEndHintTextRes = LanguageR.string.loading
            mIsShowEndHintIcon = false
        })
        adapter.loadMoreModule.loadMoreEnd()
        val footer = footerOf(list)
        assertEquals(View.VISIBLE, footer.findViewById<View>(R.id.load_more_load_end_view).visibility)
        assertEquals(View.GONE, footer.findViewById<View>(R.id.load_more_loading_view).visibility)
        assertEquals(View.GONE, footer.findViewById<ImageView>(R.id.ivFlag).visibility)
        assertEquals(context.getString(LanguageR.string.loading),
            footer.findViewById<TextView>(R.id.tvNoMoreDatas).text.toString())
    }

    @Test
    fun failureAndDefaultEndShowTheirOwnViewsAndTexts() {
        // With this flag set, the fail text and the end text are both written into their views
        // when their state is shown.
        val (list, adapter) = listWith(CommonLoadMoreView().apply { mIsAlwaysSetStateText = true })
        adapter.loadMoreModule.loadMoreFail()
        var footer = footerOf(list)
        assertEquals(View.VISIBLE, footer.findViewById<View>(R.id.load_more_load_fail_view).visibility)
        assertEquals(context.getString(LanguageR.string.load_failure),
            footer.findViewById<TextView>(R.id.tv_prompt).text.toString())

        // The same footer moves from the fail state to the end state. footerOf is called again
        // because the footer child can be rebound during the new layout.
        adapter.loadMoreModule.loadMoreEnd()
        footer = footerOf(list)
        assertEquals(View.VISIBLE, footer.findViewById<View>(R.id.load_more_load_end_view).visibility)
        // With the icon flag left at its default, the end view shows its icon.
        assertEquals(View.VISIBLE, footer.findViewById<ImageView>(R.id.ivFlag).visibility)
        assertEquals(context.getString(LanguageR.string.in_the_end),
            footer.findViewById<TextView>(R.id.tvNoMoreDatas).text.toString())
    }
}
