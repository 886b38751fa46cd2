package com.garnora.aicourses.ui

import android.content.Context
import com.quatelix.basiclib.mvx.v.BaseViewDelegate

/** The AI tutors to choose from (its content is not in this code base: an empty page). */
class AiTutorListView(context: Context) : BaseViewDelegate(context) {
    override fun provideVLayoutRes(): Int = 0
}
