/*
 * Opens the HSK word-group study room and feeds it the course's exercises. The companion keeps the
 * bring-infos in a static field and starts the activity with the level and course ids as extras.
 * On the first init the view passes those infos to HskWordGroupViewModel. When subjects load, the
 * view reads the ids back from the intent and asks the view model for the course's group
 * exercises.
 */
package com.quatelix.maincourse.hsk.view

import android.content.Context
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.maincourse.hsk.model.HSKStudyBringInfosData
import com.quatelix.maincourse.hsk.viewmodel.HskWordGroupViewModel

/** The HSK word-group study room (the level's AB-test mode): a whole course's exercises (HskWordGroupViewModel). */
class HskWordGroupStudyView(context: Context) : HskSubjectsRoomView(context) {

    companion object Enter {
        private const val EXTRA_LEVEL_ID = "hskLevelId"
        private const val EXTRA_COURSE_ID = "courseId"

        /**
         * Static, so it outlives the call to start and reaches the new view. Whatever is set when
         * a room first inits is what that room takes.
         */
        private var sBringInfos: HSKStudyBringInfosData? = null

        fun setBringInfos(infos: HSKStudyBringInfosData?) {
            sBringInfos = infos
        }

        fun start(context: Context, hskLevelId: String, courseId: String) {
            CommonViewDelegateActivity.newIntent(context, HskWordGroupStudyView::class.java)
                .putExtra(EXTRA_LEVEL_ID, hskLevelId)
                .putExtra(EXTRA_COURSE_ID, courseId)
                .launch(context)
        }
    }

    override val mStudyViewModel: HskWordGroupViewModel by lazy { getViewModelOfOwner(HskWordGroupViewModel::class.java) }

    override val isInHskV2Mode: Boolean = true

    override fun initViews(isInitState: Boolean) {
        // Only on the first init, so a later init keeps the infos the view model already holds;
        // the copy happens before super.initViews runs.
        if (isInitState) mStudyViewModel.mBringInfos = sBringInfos
        super.initViews(isInitState)
    }

    override fun loadSubjects(callback: (String?) -> Unit) {
        // A missing intent or extra becomes an empty id, and the request still goes out with it.
        val levelId = mDataIntent?.getStringExtra(EXTRA_LEVEL_ID) ?: ""
        val courseId = mDataIntent?.getStringExtra(EXTRA_COURSE_ID) ?: ""
        mStudyViewModel.loadGroupSubjects(levelId, courseId, callback)
    }
}
