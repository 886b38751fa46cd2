package com.quatelix.maincourse.viewmodel

import com.drake.net.utils.scopeNetLife
import com.quatelix.maincourse.model.HintMsgData
import com.quatelix.maincourse.model.MainCourseThemeListData
import com.quatelix.maincourse.model.SubjectLessonListData
import unnamed.BaseViewModel

/** The course home's requests: the theme courses, a theme's lessons and the hint dialogs waiting for the user. */
class MainCourseViewModel : BaseViewModel() {

    /** shows the hint dialog that the server says is waiting */
    fun interface HintDialogHandler {
        fun show(data: HintMsgData)
    }

    var hintDialogHandler: HintDialogHandler? = null

    /** true while a theme's lessons are being refreshed or paged */
    var isRefreshOrLoadMore: Boolean = false

    /** the theme courses of the course home; [callback] gets null when they could not be had */
    fun loadThemeList(callback: (data: MainCourseThemeListData?) -> Unit) {
        scopeNetLife {
            MainCourseViewModelQueryThemeCourseDatasClosure(callback).invoke(this)
        }.catch { callback(null) }
    }

    /** the lessons of the theme [themeItemId], page [pageNum] */
    fun querySubjectCourseLessons(themeItemId: String, pageNum: Int, callback: (data: SubjectLessonListData?, exception: Any?) -> Unit) {
        isRefreshOrLoadMore = true
        scopeNetLife {
            MainCourseViewModelQuerySubjectCourseLessonsClosure(callback, this@MainCourseViewModel, themeItemId, pageNum).invoke(this)
        }.catch {
            isRefreshOrLoadMore = false
            callback(null, it)
        }
    }

    /** the hint dialogs waiting for the user; the one to show goes to [hintDialogHandler] */
    fun queryHintDialogInfos(callback: ((data: HintMsgData?) -> Unit)?) {
        scopeNetLife {
            MainCourseViewModelQueryHintDialogInfosClosure2(callback, this@MainCourseViewModel).invoke(this)
        }.catch { callback?.invoke(null) }
    }
}
