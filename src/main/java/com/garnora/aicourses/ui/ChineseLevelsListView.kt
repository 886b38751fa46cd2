package com.garnora.aicourses.ui

import android.content.Context
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.BaseViewDelegate

/** The Chinese levels the AI tutor can talk at (its content is not in this code base: an empty page). */
class ChineseLevelsListView(context: Context) : BaseViewDelegate(context) {

    override fun provideVLayoutRes(): Int = 0

    object Enter {
        /** opens the page, with the level [curLevelId] marked, telling [from] where it was opened from */
        fun start(context: Context, curLevelId: String?, from: String?) {
            CommonViewDelegateActivity.newIntent(context, ChineseLevelsListView::class.java)
                .putExtra("levelId", curLevelId).putExtra("from", from).start(context)
        }
    }
}
