package com.garnora.reading.pop

import android.content.Context
import com.garnora.reading.R
import com.lxj.xpopup.core.BottomPopupView

/** Readings recommended after one is read, from the bottom. */
class RecommendedReadingBottomPop(context: Context) : BottomPopupView(context) {
    /**
     * Layout only; no data is bound here.
     */
    override fun getImplLayoutId(): Int = R.layout.recommended_readings_bottom_view
}
