package com.garnora.aicourses.ui

import android.content.Context
import com.garnora.aicourses.model.AiCourseData
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.BaseViewDelegate

class AiChatRoomView(context: Context) : BaseViewDelegate(context) {
    override fun provideVLayoutRes(): Int = 0

    companion object {
        fun start(context: Context, courseType: String, course: AiCourseData) {
            CommonViewDelegateActivity.newIntent(context, AiChatRoomView::class.java)
                .putExtra("courseType", courseType).putExtra("courseId", course.courseId)
                .putExtra("title", course.title).start(context)
        }
    }
}
