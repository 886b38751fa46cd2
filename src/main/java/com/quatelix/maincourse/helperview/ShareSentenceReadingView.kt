/*
 * Ties a BaseViewDelegate subclass to the share_reading_result layout by returning its resource id
 * from provideVLayoutRes.
 */
package com.quatelix.maincourse.helperview

import android.content.Context
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.maincourse.R

class ShareSentenceReadingView(context: Context) : BaseViewDelegate(context) {
    override fun provideVLayoutRes(): Int {
        return R.layout.share_reading_result
    }
}
