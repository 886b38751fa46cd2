package com.quatelix.maincourse.hsk3.view

import android.view.View
import android.content.Context
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.maincourse.hsk.subjects.AbsHskSubjectShowView
import com.quatelix.maincourse.hsk3.subjects.Hsk3SubjectBaseIconChooseOptionView
import com.quatelix.maincourse.hsk3.subjects.Hsk3SubjectListenAndReadView
import com.quatelix.maincourse.hsk3.viewmodel.Hsk3StudyViewModel
import unnamed.HskStudyRoomViewBinding
import unnamed.PermissionRequestRouter
import unnamed.R

/**
 * The HSK3 study room of a level (extras "levelId", "levelName"; opened from a level of Hsk3LevelsUnitsView):
 * loads the level's subjects and shows them one after the other, the choice subjects (server types 1001-1003,
 * 1005, 1012, 1013) in Hsk3SubjectBaseIconChooseOptionView and listen-and-read (1004) in
 * Hsk3SubjectListenAndReadView; other types are passed over. Ends with "well done" and a finish button.
 */
class Hsk3StudyRoomView(context: Context) : BaseViewDelegate(context), PermissionRequestRouter {

    private lateinit var mVB: HskStudyRoomViewBinding

    private val mViewModel by lazy { getViewModelOfOwner(Hsk3StudyViewModel::class.java) }

    private val mPages = HashMap<Boolean, AbsHskSubjectShowView>()

    private var mShownPage: AbsHskSubjectShowView? = null

    private var mIsLoadFailed = false

    override fun provideVLayoutRes(): Int = R.layout.hsk_study_room_view

    override fun isPageHasNavigationBar(): Boolean = false

    override fun initViews(isInitState: Boolean) {
        if (!isInitState) return
        mVB = HskStudyRoomViewBinding.bind(rootView)
        mVB.btnAction.setOnClickListener(this)
        mViewModel.mCourseId = mDataBundle?.getString("levelId") ?: ""
        mViewModel.mLevelName = mDataBundle?.getString("levelName") ?: ""
        val activity = peekContextAsAppCompatActivity() ?: return
        mViewModel.mCurSubjectIndex.observe(activity) { showSubjectAt(it ?: -1) }
    }

    override fun initDatasAndListeners() {
        startLoad()
    }

    private fun startLoad() {
        mIsLoadFailed = false
        showState(R.string.hsk_study_loading, 0)
        mViewModel.loadSubjects(mViewModel.mCourseId) { error ->
            if (error == null) {
                mViewModel.showNextSubject()
            } else {
                mIsLoadFailed = true
                showState(R.string.hsk_study_load_failed, R.string.hsk_study_retry)
            }
        }
    }

    private fun showState(stateRes: Int, actionRes: Int) {
        mVB.tvState.visibility = View.VISIBLE
        mVB.tvState.setText(stateRes)
        mVB.btnAction.visibility = if (actionRes == 0) View.GONE else View.VISIBLE
        if (actionRes != 0) mVB.btnAction.setText(actionRes)
    }

    private fun showSubjectAt(index: Int) {
        val subjects = mViewModel.mSubjects
        if (index < 0) return
        mShownPage?.rootView?.visibility = View.GONE
        mShownPage = null
        if (index >= subjects.size) {
            mVB.tvProgress.text = "${subjects.size}/${subjects.size}"
            showState(R.string.hsk_study_done, R.string.hsk_study_finish)
            return
        }
        mVB.tvProgress.text = "${index + 1}/${subjects.size}"
        mVB.tvState.visibility = View.GONE
        mVB.btnAction.visibility = View.GONE
        val item = subjects[index]
        val page = when (item.serverType) {
            1001, 1002, 1003, 1005, 1012, 1013 -> obtainPage(false)
            1004 -> obtainPage(true)
            else -> null
        }
        if (page == null || !page.showSubjectItem(item)) {
            mViewModel.showNextSubject()
            return
        }
        page.rootView.visibility = View.VISIBLE
        mShownPage = page
    }

    /** the choice page, or the listen-and-read page ([isListenAndRead]), made on first use */
    private fun obtainPage(isListenAndRead: Boolean): AbsHskSubjectShowView = mPages.getOrPut(isListenAndRead) {
        val page = if (isListenAndRead) {
            Hsk3SubjectListenAndReadView(mContext).also { it.mPermissionReqRouter = this }
        } else Hsk3SubjectBaseIconChooseOptionView(mContext)
        mVB.subjectContainer.addView(page.onCreateView(mVB.subjectContainer, null))
        page.initViews(true, null, null)
        synergicViewDelegate(page)
        page
    }

    override fun onReqPermissionRout(permission: String) {
        reqPermissions(REQ_MIC, permission)
    }

    override fun onPermissionResult(reqCode: Int, permissionStates: Map<String, Boolean>) {
        if (reqCode != REQ_MIC) return super.onPermissionResult(reqCode, permissionStates)
        val left = permissionStates.filterValues { !it }.keys.toMutableList()
        (mPages[true] as? Hsk3SubjectListenAndReadView)?.onPermissonHandleResult(false, left)
    }

    override fun onClick(v: View?) {
        if (v?.id != mVB.btnAction.id) return
        if (mIsLoadFailed) startLoad() else finish()
    }

    companion object {
        private const val REQ_MIC = 0x3a
    }
}
