/*
 * Lays items out in a horizontal row but reports that horizontal scrolling is impossible, so the
 * user cannot drag the row.
 */
package com.garnora.reading.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 禁止RV水平方向滑动的LayoutManager
 */
class ReadingHomeViewSetRecommendedReadingClosure(context:Context):LinearLayoutManager(context, HORIZONTAL, false) {
    override fun canScrollHorizontally(): Boolean {
        return false
    }
}
