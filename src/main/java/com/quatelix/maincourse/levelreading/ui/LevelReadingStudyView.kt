/*
 * Graded reading study screen. On start it asks the view model to begin the lesson named by the
 * intent's courseId, and it closes if that fails. It then follows mCurSubjectIndex and shows each
 * subject in one of two lazily created subject views. When the index passes the last subject, it
 * submits completion and closes. Subject views route their permission requests through this
 * screen, and the denied permissions are passed back to the subject view being shown.
 */
package com.quatelix.maincourse.levelreading.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quatelix.basiclib.mvx.activity.CommonViewDelegateActivity
import com.quatelix.basiclib.mvx.v.BaseViewDelegate
import com.quatelix.languagelib.R as LanguageR
import com.quatelix.maincourse.R
import com.quatelix.maincourse.levelreading.model.LevelReadingSubjectItem
import com.quatelix.maincourse.levelreading.subjects.ReadingSubjectKnowledgeReadView
import com.quatelix.maincourse.levelreading.subjects.ReadingSubjectListenOrSpeechView
import com.quatelix.maincourse.levelreading.viewmodel.LevelReadingStudyViewModel
import unnamed.PermissionRequestRouter
import unnamed.SubjectItemShowable

/**
 * 分级阅读学习页：开始学习取得课程的题目，依次显示（看图听/说题、知识点跟读题），做完后提交课程完成并关闭。
 */
class LevelReadingStudyView(context: Context) : BaseViewDelegate(context), PermissionRequestRouter {

    /**
     * Launches the screen with courseId and unitId extras; only courseId is read on this screen.
     */
    object Enter {
        fun enter(context: Context, courseId: Int, unitId: Int) {
            CommonViewDelegateActivity.newIntent(context, LevelReadingStudyView::class.java)
                .putExtra("courseId", courseId).putExtra("unitId", unitId).start(context)
        }
    }

    private val mViewModel: LevelReadingStudyViewModel by lazy {
        getViewModelOfOwner(LevelReadingStudyViewModel::class.java)
    }

    private lateinit var mTvProgress: TextView
    private lateinit var mSubjectContainer: ViewGroup

    /**
     * Created on first use, so each kind of subject view is inflated into the container at most
     * once.
     */
    private val mImgSubjectView by lazy {
        addSubjectView(ReadingSubjectListenOrSpeechView(mContext).also { it.mPermissionRouter = this })
    }
    private val mKnowledgeSubjectView by lazy {
        addSubjectView(ReadingSubjectKnowledgeReadView(mContext).also { it.mPermissionRouter = this })
    }
    private var mCurSubjectView: BaseViewDelegate? = null

    override fun provideVLayoutRes(): Int = R.layout.level_reading_study_view

    override fun initViews(isInitState: Boolean) {
        if (isInitState) {
            mTvProgress = view(R.id.tvProgress)
            mSubjectContainer = view(R.id.flContainer)
            bindViewOnClickListener(R.id.ivExit)
        }
    }

    override fun initDatasAndListeners() {
        showLoading()
        mViewModel.startLearn(mDataIntent?.getIntExtra("courseId", 0) ?: 0) { subjects, _ ->
            dismissLoading()
            if (subjects == null) {
                toastCenter(LanguageR.string.request_data_fail_retry)
                finish()
            }
        }
        // The view model sets the index only after it has stored the subjects, so showSubjectAt
        // reads a loaded list.
        observeLiveData(mViewModel.mCurSubjectIndex) { showSubjectAt(it) }
    }

    /**
     * Inflates the delegate into the container, initializes it and registers it through
     * synergicViewDelegate.
     */
    private fun <V : BaseViewDelegate> addSubjectView(subjectView: V): V {
        mSubjectContainer.addView(subjectView.onCreateView(mSubjectContainer, null))
        subjectView.initViews(true, null, null)
        synergicViewDelegate(subjectView)
        return subjectView
    }

    private fun showSubjectAt(index: Int) {
        val subjects = mViewModel.mSubjects
        val item = subjects.getOrNull(index)
        // An index past the end means every subject is done, so completion is submitted; for
        // example, index 5 with five subjects after moveToNextSubject.
        if (item == null) {
            finishCourse()
            return
        }
        // The progress is shown one-based; for example, index 0 of 5 reads 1/5.
        mTvProgress.text = "${index + 1}/${subjects.size}"
        // Types 3 and 4 (look at a picture and listen or speak) use the image view; every other
        // type goes to the knowledge read view.
        val subjectView: BaseViewDelegate = if (item.serverType == 3 || item.serverType == 4) mImgSubjectView else mKnowledgeSubjectView
        // Visibility and hidden callbacks are swapped only when the view kind changes, so
        // consecutive subjects of the same kind reuse the visible view.
        if (subjectView !== mCurSubjectView) {
            mCurSubjectView?.let {
                it.rootView.visibility = View.GONE
                it.onHiddenChanged(true)
            }
            subjectView.rootView.visibility = View.VISIBLE
            subjectView.onHiddenChanged(false)
            mCurSubjectView = subjectView
        }
        @Suppress("UNCHECKED_CAST")
        (subjectView as SubjectItemShowable<LevelReadingSubjectItem>).showSubjectItem(item)
    }

    private fun finishCourse() {
        showLoading()
        // The screen closes whether or not the submit succeeds; a failure only adds a toast.
        mViewModel.finishCourse { _, error ->
            dismissLoading()
            if (error != null) {
                toastCenter(LanguageR.string.request_data_fail_retry)
            }
            finish()
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.ivExit) {
            finish()
        }
    }

    override fun onReqPermissionRout(permission: String) {
        reqPermissions(REQ_CODE_PERMISSION, permission)
    }

    override fun onPermissionResult(reqCode: Int, permissionStates: Map<String, Boolean>) {
        super.onPermissionResult(reqCode, permissionStates)
        if (reqCode == REQ_CODE_PERMISSION) {
            // Collects the denied permissions and hands them to the subject view currently shown.
            val leftPermissions = permissionStates.filterValues { !it }.keys.toMutableList()
            (mCurSubjectView as? SubjectItemShowable<*>)?.onPermissonHandleResult(false, leftPermissions)
        }
    }

    private companion object {
        const val REQ_CODE_PERMISSION = 17
    }
}
