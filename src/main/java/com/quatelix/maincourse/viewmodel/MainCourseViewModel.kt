package com.quatelix.maincourse.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.drake.net.utils.scopeNetLife
import com.quatelix.basiclib.utils.ReqRepoMarkAppHintMsgReadClosure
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

    private val mHintMsgLiveData = MutableLiveData<HintMsgData?>()

    /** the hint dialog waiting to be shown (by default every one the server says is waiting) */
    var hintDialogHandler: HintDialogHandler? = HintDialogHandler { mHintMsgLiveData.postValue(it) }

    fun getHintMsgLiveData(): LiveData<HintMsgData?> = mHintMsgLiveData

    /** asks again which hint dialogs wait for the user (when the course home shows again) */
    fun refresh() {
        // No callback is passed, so the result reaches the page only through hintDialogHandler.
        queryHintDialogInfos(null)
    }

    /** tells the server the hint dialog now shown has been seen */
    fun requestHintMsg() {
        // There is nothing to mark when no dialog is waiting. A dialog that was posted but not yet
        // delivered is not visible here, because postValue sets the value later.
        val messageType = mHintMsgLiveData.value?.msgType ?: return
        scopeNetLife { ReqRepoMarkAppHintMsgReadClosure(messageType).invoke(this) }
    }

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
        // The flag is set before the request and cleared here when it fails.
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
