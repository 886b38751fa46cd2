/*
 * Forwards each scroll's vertical delta from a RecyclerView to the page's onScrollToTop.
 */
package com.quatelix.maincourse.ui

import androidx.recyclerview.widget.RecyclerView

class ScrollToTopListener(private val page: NewVipPageView) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        page.onScrollToTop(dy)
    }
}
