/*
 * Opens the word study room for a word course: the callers store the course id and bring infos in
 * companion fields, then launch with the level id and the chosen words. On the first initViews,
 * the room copies those fields into HskStudyViewModel. loadSubjects then reads the level id and
 * word ids back from the intent.
 */
package com.quatelix.maincourse.hsk.view

import android.content.Context
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.maincourse.hsk.model.HSKStudyBringInfosData
import com.quatelix.maincourse.hsk.model.HskWordData
import com.quatelix.maincourse.hsk.viewmodel.HskStudyViewModel

/** The HSK word study room: the subjects of the words chosen in a word course (HskStudyViewModel). */
class HskNewStudyView(context: Context) : HskSubjectsRoomView(context) {

    /** how the room is opened: the course and level infos are set, then [launch] with the words */
    companion object Helper {
        private const val EXTRA_LEVEL_ID = "hskLevelId"
        private const val EXTRA_WORD_IDS = "wordIds"

        /**
         * These fields are static and are not cleared after use, so a launch without calling the
         * setters reuses the previous room's values.
         */
        private var sBringInfos: HSKStudyBringInfosData? = null
        private var sCourseId = ""

        fun setBringInfos(infos: HSKStudyBringInfosData?) {
            sBringInfos = infos
        }

        fun setCourseId(courseId: String) {
            sCourseId = courseId
        }

        fun launch(context: Context, hskLevelId: String, words: List<HskWordData>) {
            CommonViewDelegateActivity.newIntent(context, HskNewStudyView::class.java)
                .putExtra(EXTRA_LEVEL_ID, hskLevelId)
                .putExtra(EXTRA_WORD_IDS, ArrayList(words.map { it.id }))
                .launch(context)
        }
    }

    override val mStudyViewModel: HskStudyViewModel by lazy { getViewModelOfOwner(HskStudyViewModel::class.java) }

    /**
     * Subject pages made by this room work outside the word-group mode.
     */
    override val isInHskV2Mode: Boolean = false

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            // These values are copied before super.initViews, so they are set before the inherited
            // initDatasAndListeners starts loading.
            mStudyViewModel.mCourseId = sCourseId
            mStudyViewModel.mBringInfos = sBringInfos
        }
        super.initViews(isInitState)
    }

    @Suppress("UNCHECKED_CAST")
    override fun loadSubjects(callback: (String?) -> Unit) {
        val levelId = mDataIntent?.getStringExtra(EXTRA_LEVEL_ID) ?: ""
        // A missing extra, or one of another type, yields an empty list. The element type is not
        // checked by the cast.
        val wordIds = mDataIntent?.getSerializableExtra(EXTRA_WORD_IDS) as? ArrayList<String> ?: arrayListOf()
        mStudyViewModel.loadSubjects(levelId, wordIds, callback)
    }
}
