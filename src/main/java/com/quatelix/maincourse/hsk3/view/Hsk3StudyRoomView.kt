/*
 * Runs an HSK3 level's study room on top of HskSubjectsRoomView, with Hsk3StudyViewModel as its
 * view model. On the first init it copies the level id and name from the bundle into the view
 * model, and subjects then load for that id. Each subject's server type maps to a page key, and
 * each key maps to a page view. Listen-and-read pages get this view as their permission router,
 * which passes requests on to the microphone permission request.
 */
package com.quatelix.maincourse.hsk3.view

import android.content.Context
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.maincourse.hsk.view.HskSubjectsRoomView
import com.quatelix.maincourse.hsk3.subjects.Hsk3SubjectBaseIconChooseOptionView
import com.quatelix.maincourse.hsk3.subjects.Hsk3SubjectListenAndReadView
import com.quatelix.maincourse.hsk3.viewmodel.Hsk3StudyViewModel
import com.quatelix.maincourse.model.SubjectItem
import unnamed.PermissionRequestRouter

/**
 * The HSK3 study room of a level (extras "levelId", "levelName"; opened from a level of Hsk3LevelsUnitsView):
 * an HSK study room of the level's subjects, the choice subjects (server types 1001-1003, 1005, 1012, 1013) in
 * Hsk3SubjectBaseIconChooseOptionView and listen-and-read (1004) in Hsk3SubjectListenAndReadView; other types are
 * passed over.
 */
class Hsk3StudyRoomView(context: Context) : HskSubjectsRoomView(context), PermissionRequestRouter {

    override val mStudyViewModel: Hsk3StudyViewModel by lazy { getViewModelOfOwner(Hsk3StudyViewModel::class.java) }

    override val isInHskV2Mode = false

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            // The level id is stored as the view model's course id; missing extras become empty
            // strings.
            mStudyViewModel.mCourseId = mDataBundle?.getString("levelId") ?: ""
            mStudyViewModel.mLevelName = mDataBundle?.getString("levelName") ?: ""
        }
        super.initViews(isInitState)
    }

    override fun loadSubjects(callback: (String?) -> Unit) {
        // Uses the id copied at the first init, so that init must have run before subjects load.
        mStudyViewModel.loadSubjects(mStudyViewModel.mCourseId, callback)
    }

    /**
     * Null for any other server type; for example, 1006 gets no page.
     */
    override fun pageKeyOf(item: SubjectItem): String? = when (item.serverType) {
        1001, 1002, 1003, 1005, 1012, 1013 -> PAGE_CHOOSE_OPTION
        1004 -> PAGE_LISTEN_AND_READ
        else -> null
    }

    /**
     * Any key other than PAGE_LISTEN_AND_READ, including an unexpected one, gets the choice page,
     * and only the listen-and-read page is given a permission router.
     */
    override fun createPage(pageKey: String): BaseViewDelegate = if (pageKey == PAGE_LISTEN_AND_READ) {
        Hsk3SubjectListenAndReadView(mContext).also { it.mPermissionReqRouter = this }
    } else Hsk3SubjectBaseIconChooseOptionView(mContext)

    override fun onReqPermissionRout(permission: String) {
        reqMicPermission(permission)
    }

    private companion object {
        const val PAGE_CHOOSE_OPTION = "choose_option"
        const val PAGE_LISTEN_AND_READ = "listen_and_read"
    }
}
