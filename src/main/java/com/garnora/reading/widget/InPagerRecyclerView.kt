package com.garnora.reading.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/** A horizontal list inside a page of a ViewPager2: while a finger is on it, the pager does not take the swipe. */
class InPagerRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    var mParentViewPager2: ViewPager2? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> mParentViewPager2?.isUserInputEnabled = false
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> mParentViewPager2?.isUserInputEnabled = true
        }
        return super.dispatchTouchEvent(ev)
    }
}
